/*
 * Wraps one AdMob interstitial. loadAd resets the loaded flag and requests through
 * AdRequestFactory, the listener from setListener tracks load and open events, and show displays
 * the ad.
 */
package com.prisario.adv.admob;

import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.ads.InterstitialAd;
import com.prisario.adv.AdLog;
import com.prisario.adv.AdUtils;
import com.prisario.adv.core.AdCallback;
import com.prisario.adv.b.agent.InterstitialAgent;

public class AdmobInterstitialAdAgent extends InterstitialAgent {
    final InterstitialAd interstitialAd;
    /**
     * True between a successful load and the ad opening; reset at each loadAd.
     */
    boolean loaded;

    public AdmobInterstitialAdAgent(Context context, String unitId) {
        super(context);
        interstitialAd = new InterstitialAd(context);
        AdUtils.checkUnitId(unitId);
        interstitialAd.setAdUnitId(unitId);
    }

    @Override
    public void show() {
        interstitialAd.show();
    }

    public void setListener(AdCallback callback) {
        interstitialAd.setAdListener(new AdmobInterstitialListener(this, callback));
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return interstitialAd != null && interstitialAd.isLoading();
    }

    /**
     * Unlike the banner agent, this does not skip calls while a load is in progress.
     */
    public void loadAd() {
        loaded = false;
        long startTime = SystemClock.elapsedRealtime();
        interstitialAd.loadAd(AdRequestFactory.buildRequest());
        AdLog.debug("AdmobInterstitialAdAgent", "loadAd:" + (SystemClock.elapsedRealtime() - startTime));
    }
}
