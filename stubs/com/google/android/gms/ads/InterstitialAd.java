// Stand-in for Google Mobile Ads (an ad service not rebuilt here): a full-screen ad whose load
// answers on the main looper; show opens a loaded ad at once and closes it on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Has no isLoaded(), unlike the library's InterstitialAd, and the context is ignored.
 */
public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener != null ? adListener : new AdListener() {
        };
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * The request is ignored, unlike the library; only MobileAds.isFilled for the unit id decides
     * the answer.
     */
    public void loadAd(AdRequest adRequest) {
        loading = true;
        final String unitId = adUnitId;
        handler.post(() -> {
            loading = false;
            loaded = MobileAds.isFilled(unitId);
            if (loaded) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        final AdListener shown = adListener;
        // Nothing is drawn: opened fires inside show, with no full-screen activity as in the
        // library.
        shown.onAdOpened();
        handler.post(shown::onAdClosed);
    }
}
