/*
 * Loads one banner into a container: it hides the container, shows the agent the factory returns
 * for 0, and leaves fallback and visibility to FirstBannerCallback, which may switch to the
 * factory's agent for 2.
 */
package com.prisario.adv.b.loader;

import android.view.View;
import android.view.ViewGroup;

import com.prisario.adv.AdLog;
import com.prisario.adv.admob.AdmobBannerAdAgent;
import com.prisario.adv.core.AdCallback;
import com.prisario.adv.b.agent.AdFactory;
import com.prisario.adv.b.agent.BannerAgent;

public class BannerLoader implements ViewLoader {
    AdFactory factory;
    /**
     * Starts true, so a loader that is never configured still loads banners.
     */
    private boolean enabled = true;

    public BannerLoader(AdFactory factory) {
        this.factory = factory;
    }

    @Override // com.prisario.adv.b.loader.AdPlacement
    public int getType() {
        return 2;
    }

    @Override // com.prisario.adv.b.loader.AdPlacement
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override // com.prisario.adv.b.loader.ViewLoader
    public void load(ViewGroup container, AdCallback callback) {
        AdLog.info("CompanyLibrary", "DefaultBannerLoader--> loadBannerAD first");
        // A disabled loader or a missing container returns before the callback is touched, so the
        // caller hears nothing.
        if (!this.enabled || container == null) {
            AdLog.info("CompanyLibrary", "DefaultBannerLoader loadBannerAD interrupt");
            return;
        }
        try {
            // Stays hidden until a banner callback reports a successful load and makes it visible.
            container.setVisibility(View.GONE);
            BannerAgent first = (BannerAgent) this.factory.getAgent(0);
            AdmobBannerAdAgent agent = (AdmobBannerAdAgent) first;
            agent.setListener(new FirstBannerCallback(this, callback, container, first, callback));
            first.show(container);
            agent.loadAd();
        } catch (Exception e) {
            AdLog.error("CompanyLibrary", "DefaultBannerLoader loadBannerAD error : " + e.getMessage());
        }
    }
}
