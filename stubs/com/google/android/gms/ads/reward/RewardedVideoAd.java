// Stand-in for Google Mobile Ads (an ad service not rebuilt here): the rewarded ad. A load answers
// on the main looper (held back while paused); show plays a loaded ad through to its reward and
// closes it on the main looper.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

/**
 * A concrete class with a public constructor here; in the library RewardedVideoAd is an interface.
 */
public class RewardedVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> heldAnswers = new ArrayList<>();
    private RewardedVideoAdListener listener;
    private String adUnitId;
    private boolean loaded;
    private boolean paused;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * The request is ignored, unlike the library; fill comes only from MobileAds.isFilled for the
     * unit id.
     */
    public void loadAd(final String adUnitId, AdRequest adRequest) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    heldAnswers.add(this);
                    return;
                }
                RewardedVideoAd.this.adUnitId = adUnitId;
                loaded = MobileAds.isFilled(adUnitId);
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        final RewardedVideoAdListener shown = listener;
        if (shown == null) {
            return;
        }
        // No video plays: opened, started, rewarded and completed all fire inside show, and only
        // closed comes later. The library reports these as the video plays in its own activity.
        shown.onRewardedVideoAdOpened();
        shown.onRewardedVideoStarted();
        shown.onRewarded(MobileAds.getReward(adUnitId));
        shown.onRewardedVideoCompleted();
        handler.post(shown::onRewardedVideoAdClosed);
    }

    public void pause(Context context) {
        paused = true;
    }

    public void resume(Context context) {
        paused = false;
        for (Runnable answer : heldAnswers) {
            handler.post(answer);
        }
        heldAnswers.clear();
    }

    public void destroy(Context context) {
        handler.removeCallbacksAndMessages(null);
        heldAnswers.clear();
        listener = null;
        loaded = false;
        paused = false;
    }
}
