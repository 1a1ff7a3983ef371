/*
 * Handles events from an interstitial agent started by InterstitialLoader: a failure of the
 * loader's current agent swaps in the factory's agent for 2 and loads it, while a failure of an
 * agent the loader has already moved past just clears its loading flag.
 */
package com.prisario.adv.b.loader;

import com.prisario.adv.AdLog;
import com.prisario.adv.admob.AdmobInterstitialAdAgent;
import com.prisario.adv.core.AdCallback;
import com.prisario.adv.b.agent.InterstitialAgent;

class InterstitialCallback extends AdCallback {
    final InterstitialAgent agent;
    final InterstitialLoader loader;

    @Override // com.prisario.adv.core.AdCallback
    public void onFailed(String msg) {
        String log;
        AdLog.info("CompanyLibrary", "DefaultInterstitialLoader--> loadNewAgent first failed : " + msg);
        // Compared by identity, so only the agent still held as current can trigger the fallback.
        if (this.loader.agent == this.agent) {
            InterstitialAgent second = (InterstitialAgent) this.loader.factory.getAgent(2);
            if (second != null) {
                log = "DefaultInterstitialLoader--> loadNewAgent second";
                AdLog.info("CompanyLibrary", log);
                this.loader.agent = second;
                ((AdmobInterstitialAdAgent) second).loadAd();
                return;
            }
            log = "DefaultInterstitialLoader--> loadNewAgent no second";
        } else {
            // Clearing the flag lets the next loadNewAgent begin again even when preloading is not
            // pending.
            this.loader.loading = false;
            log = "DefaultInterstitialLoader--> loadNewAgent second interrupt";
        }
        AdLog.info("CompanyLibrary", log);
    }

    @Override // com.prisario.adv.core.AdCallback
    public void onLoaded() {
        super.onLoaded();
        AdLog.info("CompanyLibrary", "DefaultInterstitialLoader--> loadNewAgent first succeed");
    }

    InterstitialCallback(InterstitialLoader loader, InterstitialAgent agent) {
        this.loader = loader;
        this.agent = agent;
    }
}
