/*
 * Wraps one AdMob AdView as a banner agent. loadAd requests through AdRequestFactory, the listener
 * installed by setListener marks the agent loaded on success, and show moves the view into a given
 * container.
 */
package com.prisario.adv.admob;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.prisario.adv.AdLog;
import com.prisario.adv.AdUtils;
import com.prisario.adv.core.AdCallback;
import com.prisario.adv.b.agent.BannerAgent;

public class AdmobBannerAdAgent extends BannerAgent {
    private final AdView adView;
    /**
     * Cleared at each accepted loadAd and set true by AdmobBannerListener on success.
     */
    boolean loaded;

    public AdmobBannerAdAgent(Context context, String unitId, int size) {
        super(context);
        adView = new AdView(context);
        AdUtils.checkUnitId(unitId);
        adView.setAdUnitId(unitId);
        // A size of 0 selects a smart banner; any other value, such as 1, gives a medium
        // rectangle.
        adView.setAdSize(size == 0 ? AdSize.SMART_BANNER : AdSize.MEDIUM_RECTANGLE);
    }

    public void loadAd() {
        // A call made while a request is in flight is dropped rather than restarting it.
        if (adView.isLoading()) {
            AdLog.info("CompanyLibrary", "AdmobBannerAdAgent->loadAd canceled");
            return;
        }
        AdLog.info("CompanyLibrary", "AdmobBannerAdAgent->loadAd");
        loaded = false;
        long startTime = SystemClock.elapsedRealtime();
        adView.loadAd(AdRequestFactory.buildRequest());
        AdLog.info("AdmobBannerAdAgent", "loadAd:" + (SystemClock.elapsedRealtime() - startTime));
    }

    @Override
    public View getView() {
        return this.adView;
    }

    @Override
    public void show(ViewGroup parent) {
        if (parent != null) {
            parent.removeAllViews();
            // A view can have only one parent, so the banner leaves any earlier container before
            // being added; a null parent changes nothing.
            if (adView.getParent() != null) {
                ViewGroup adviewParent = (ViewGroup) adView.getParent();
                adviewParent.removeView(adView);
            }
            parent.addView(adView);
        }
    }

    public void setListener(AdCallback callback) {
        adView.setAdListener(new AdmobBannerListener(this, callback));
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return adView.isLoading();
    }
}
