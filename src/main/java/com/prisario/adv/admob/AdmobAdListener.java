/*
 * Adapts the Mobile Ads AdListener events to AdCallback: load, load failure, open and close map to
 * onLoaded, onFailed, onAdShown and onAdClosed.
 */
package com.prisario.adv.admob;

import com.google.android.gms.ads.AdListener;
import com.prisario.adv.core.AdCallback;

/**
 * Passes the Mobile Ads events to an AdCallback; with a null callback the events are dropped.
 */
class AdmobAdListener extends AdListener {
    private final AdCallback callback;

    AdmobAdListener(AdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdLoaded() {
        if (callback != null) {
            callback.onLoaded();
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (callback != null) {
            // Load failures go to onFailed, never onAdFailed, and the integer code reaches the
            // callback only as text such as "errorCode:2".
            callback.onFailed("errorCode:" + errorCode);
        }
    }

    @Override
    public void onAdOpened() {
        if (callback != null) {
            callback.onAdShown();
        }
    }

    @Override
    public void onAdClosed() {
        if (callback != null) {
            callback.onAdClosed();
        }
    }
}
