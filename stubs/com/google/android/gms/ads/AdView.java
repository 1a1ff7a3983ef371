// Stand-in for Google Mobile Ads (an ad service not rebuilt here): a banner view whose load
// answers on the main looper and, once loaded, shows a plain grey placeholder of the ad's height.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener = new AdListener() {
    };
    private boolean loading;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener != null ? adListener : new AdListener() {
        };
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * The request is ignored here, unlike the library, which sends its targeting with the load.
     * Only MobileAds.isFilled for the unit id decides fill. Nothing checks that the size and unit
     * id were set first, where the library throws IllegalStateException.
     */
    public void loadAd(AdRequest adRequest) {
        loading = true;
        final String unitId = adUnitId;
        handler.post(() -> {
            loading = false;
            if (!MobileAds.isFilled(unitId)) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                return;
            }
            setBackgroundColor(Color.LTGRAY);
            setMinimumHeight(adSize.getHeightInPixels(getContext()));
            adListener.onAdLoaded();
        });
    }
}
