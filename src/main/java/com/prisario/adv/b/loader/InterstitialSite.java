/*
 * Besides the agent lookup it keeps a ready flag, set through setReady and read by
 * AdvManager.isInterstitialLoaded.
 */
package com.prisario.adv.b.loader;

import com.prisario.adv.b.agent.InterstitialAgent;

/**
 * An interstitial placement: getInterstitialAd gives a loaded agent or null.
 */
public interface InterstitialSite extends AdPlacement {
    void preload();

    void setReady(boolean ready);

    boolean isReady();

    InterstitialAgent getInterstitialAd();
}
