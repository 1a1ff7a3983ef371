/*
 * Forwards AdMob banner events to the callback through the base listener, then records the outcome
 * on the agent: success sets its loaded flag, and failure is logged with the error code.
 */
package com.prisario.adv.admob;

import com.prisario.adv.AdLog;
import com.prisario.adv.core.AdCallback;

class AdmobBannerListener extends AdmobAdListener {
    final AdmobBannerAdAgent bannerAgent;

    AdmobBannerListener(AdmobBannerAdAgent admobBannerAdAgent, AdCallback callback) {
        super(callback);
        bannerAgent = admobBannerAdAgent;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        AdLog.info("AdmobBannerAdAgent", "onAdFailedToLoad:" + errorCode);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        bannerAgent.loaded = true;
    }
}
