/*
 * Listens to BannerLoader's first banner agent: a successful load makes the container visible, and
 * a failure brings in the factory's agent for 2, shows it in the same container under a
 * SecondBannerCallback, and reports failure onward only when no such agent exists.
 */
package com.prisario.adv.b.loader;

import android.view.View;
import android.view.ViewGroup;

import com.prisario.adv.AdLog;
import com.prisario.adv.admob.AdmobBannerAdAgent;
import com.prisario.adv.core.AdCallback;
import com.prisario.adv.b.agent.BannerAgent;

class FirstBannerCallback extends AdCallback {
    /**
     * Handed on to SecondBannerCallback so the second agent reports to the same outer callback.
     */
    final AdCallback callback;
    final ViewGroup container;
    final BannerAgent firstAgent;
    final BannerLoader loader;

    @Override // com.prisario.adv.core.AdCallback
    public void onFailed(String msg) {
        AdLog.info("CompanyLibrary", "DefaultBannerLoader loadBannerAD first failed :" + msg);
        BannerAgent second = (BannerAgent) this.loader.factory.getAgent(2);
        if (second != null) {
            AdLog.info("CompanyLibrary", "DefaultBannerLoader loadBannerAD second");
            ((AdmobBannerAdAgent) this.firstAgent).setListener(null);
            SecondBannerCallback adCallback = new SecondBannerCallback(this, this.callback);
            ((AdmobBannerAdAgent) second).setListener(adCallback);
            second.show(this.container);
            ((AdmobBannerAdAgent) second).loadAd();
            return;
        }
        AdLog.info("CompanyLibrary", "DefaultBannerLoader loadBannerAD no second");
        // Base failure handling runs only here; when a second agent exists, its own callback
        // reports the result instead.
        super.onFailed(msg);
    }

    @Override // com.prisario.adv.core.AdCallback
    public void onLoaded() {
        super.onLoaded();
        AdLog.info("CompanyLibrary", "DefaultBannerLoader loadBannerAD first succeed");
        this.container.setVisibility(View.VISIBLE);
    }

    FirstBannerCallback(BannerLoader loader, AdCallback adCallback, ViewGroup container, BannerAgent firstAgent, AdCallback secondCallback) {
        super(adCallback);
        this.loader = loader;
        this.container = container;
        this.firstAgent = firstAgent;
        this.callback = secondCallback;
    }
}
