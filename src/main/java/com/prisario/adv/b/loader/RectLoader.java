/*
 * Keeps one rectangle banner agent taken from the factory's agent for 0, logging its events
 * through RectCallback. preload starts a load when the current agent is missing or idle;
 * getRectAgent swaps in a freshly loading agent whenever the current one is not mid-load and
 * returns the previous agent only if it had finished loading.
 */
package com.prisario.adv.b.loader;

import com.prisario.adv.AdLog;
import com.prisario.adv.admob.AdmobBannerAdAgent;
import com.prisario.adv.b.agent.AdFactory;
import com.prisario.adv.b.agent.BannerAgent;

public class RectLoader implements RectSite {
    private BannerAgent agent;
    private AdFactory factory;
    /**
     * False until setEnabled(true); while false, preload and getRectAgent do nothing and the agent
     * is dropped.
     */
    private boolean enabled;

    public RectLoader(AdFactory factory) {
        this.factory = factory;
    }

    @Override // com.prisario.adv.b.loader.AdPlacement
    public int getType() {
        return 1;
    }

    @Override // com.prisario.adv.b.loader.AdPlacement
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!this.enabled) {
            this.agent = null;
        }
    }

    @Override // com.prisario.adv.b.loader.RectSite
    public void preload() {
        AdLog.info("CompanyLibrary", "DefaultRectLoader--> preloadAd ");
        if (this.enabled) {
            // Idle means neither loading nor loaded, so a loaded agent waiting to be taken is
            // kept.
            if (this.agent == null || (!((AdmobBannerAdAgent) this.agent).isLoading() && !((AdmobBannerAdAgent) this.agent).isLoaded())) {
                AdLog.info("CompanyLibrary", "DefaultRectLoader--> preloadAd getNewAgent");
                BannerAgent first = (BannerAgent) this.factory.getAgent(0);
                ((AdmobBannerAdAgent) first).loadAd();
                ((AdmobBannerAdAgent) first).setListener(new RectCallback(this));
                this.agent = first;
                return;
            }
            AdLog.info("CompanyLibrary", "DefaultRectLoader--> preloadAd loading");
        }
    }

    @Override // com.prisario.adv.b.loader.RectSite
    public BannerAgent getRectAgent() {
        AdLog.info("CompanyLibrary", "DefaultRectLoader--> getRectAdAgent");
        if (!this.enabled) {
            return null;
        }
        // For example, the first call finds no agent, starts one and returns null; a later call
        // after that load finishes returns it and starts the next.
        if (this.agent == null || !((AdmobBannerAdAgent) this.agent).isLoading()) {
            BannerAgent old = this.agent;
            BannerAgent next = (BannerAgent) this.factory.getAgent(0);
            ((AdmobBannerAdAgent) next).loadAd();
            ((AdmobBannerAdAgent) next).setListener(new RectCallback(this));
            this.agent = next;
            if (old != null && ((AdmobBannerAdAgent) old).isLoaded()) {
                return old;
            }
            AdLog.info("CompanyLibrary", "DefaultRectLoader--> getRectAdAgent failed");
            return null;
        }
        // Reached only while the current agent is still loading, which leaves it untouched.
        AdLog.info("CompanyLibrary", "DefaultRectLoader--> getRectAdAgent failed because loading");
        return null;
    }
}
