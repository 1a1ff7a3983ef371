/*
 * Keeps one interstitial agent taken from the factory's agent for 0: preload starts a load when
 * the current agent is missing or idle, and getInterstitialAd hands out the current agent only if
 * it has loaded, after asking for a replacement load. loadNewAgent guards new loads with the
 * loading and preloadPending flags, which setReady resets, and InterstitialCallback reacts to
 * failures by swapping in a fallback agent.
 */
package com.prisario.adv.b.loader;

import com.prisario.adv.AdLog;
import com.prisario.adv.admob.AdmobInterstitialAdAgent;
import com.prisario.adv.b.agent.AdFactory;
import com.prisario.adv.b.agent.InterstitialAgent;

public class InterstitialLoader implements InterstitialSite {
    InterstitialAgent agent;
    /**
     * Starts false, so nothing loads until setEnabled(true); disabling also drops the current
     * agent.
     */
    private boolean enabled;
    AdFactory factory;
    boolean loading;
    private boolean preloadPending;

    public InterstitialLoader(AdFactory factory) {
        this.factory = factory;
    }

    @Override // com.prisario.adv.b.loader.AdPlacement
    public int getType() {
        return 3;
    }

    @Override // com.prisario.adv.b.loader.AdPlacement
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!this.enabled) {
            this.agent = null;
        }
    }

    @Override // com.prisario.adv.b.loader.InterstitialSite
    public void setReady(boolean ready) {
        // Resetting loading here lets the next loadNewAgent start even if an earlier load never
        // cleared the flag.
        this.preloadPending = ready;
        this.loading = false;
    }

    @Override // com.prisario.adv.b.loader.InterstitialSite
    public boolean isReady() {
        return this.agent != null && ((AdmobInterstitialAdAgent) this.agent).isLoaded();
    }

    @Override // com.prisario.adv.b.loader.InterstitialSite
    public void preload() {
        AdLog.info("CompanyLibrary", "DefaultInterstitialLoader--> preloadAd");
        if (!this.enabled) {
            return;
        }
        if (this.agent == null || (!((AdmobInterstitialAdAgent) this.agent).isLoading() && !((AdmobInterstitialAdAgent) this.agent).isLoaded())) {
            loadNewAgent();
        }
    }

    @Override // com.prisario.adv.b.loader.InterstitialSite
    public InterstitialAgent getInterstitialAd() {
        AdLog.info("CompanyLibrary", "DefaultInterstitialLoader--> getInterstitialAd");
        if (!this.enabled) {
            return null;
        }
        // An agent still loading is neither returned nor replaced.
        if (this.agent != null && ((AdmobInterstitialAdAgent) this.agent).isLoading()) {
            return null;
        }
        InterstitialAgent old = this.agent;
        loadNewAgent();
        // loadNewAgent has already run, so a first call with no agent returns null but may have
        // started a load.
        if (old == null || !((AdmobInterstitialAdAgent) old).isLoaded()) {
            return null;
        }
        return old;
    }

    private void loadNewAgent() {
        AdLog.info("CompanyLibrary", "DefaultInterstitialLoader--> loadNewAgent");
        // With preloadPending true every call starts a load; otherwise one begins only while
        // loading is false, and it stays true until setReady or InterstitialCallback resets it.
        if (this.preloadPending || !this.loading) {
            AdLog.info("CompanyLibrary", "DefaultInterstitialLoader--> loadNewAgent begin");
            this.loading = true;
            InterstitialAgent first = (InterstitialAgent) this.factory.getAgent(0);
            InterstitialCallback adCallback = new InterstitialCallback(this, first);
            ((AdmobInterstitialAdAgent) first).setListener(adCallback);
            ((AdmobInterstitialAdAgent) first).loadAd();
            this.agent = first;
            AdLog.info("CompanyLibrary", "DefaultInterstitialLoader--> loadNewAgent first");
        }
    }
}
