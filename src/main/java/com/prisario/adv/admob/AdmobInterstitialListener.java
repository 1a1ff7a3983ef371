/*
 * Extends the base AdMob listener for an interstitial agent, keeping the agent's loaded flag in
 * step with load and open events.
 */
package com.prisario.adv.admob;

import com.prisario.adv.AdLog;
import com.prisario.adv.core.AdCallback;

class AdmobInterstitialListener extends AdmobAdListener {
    final AdmobInterstitialAdAgent interstitialAgent;

    AdmobInterstitialListener(AdmobInterstitialAdAgent admobInterstitialAdAgent, AdCallback callback) {
        super(callback);
        interstitialAgent = admobInterstitialAdAgent;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // The listener is detached after close and after a failed load, so setListener must be
        // called again before the next loadAd, or its events reach no callback.
        interstitialAgent.interstitialAd.setAdListener(null);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        interstitialAgent.interstitialAd.setAdListener(null);
        AdLog.debug("AdmobInterstitialAdAgent", "onAdFailedToLoad:" + errorCode);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        interstitialAgent.loaded = true;
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        interstitialAgent.loaded = false;
    }
}
