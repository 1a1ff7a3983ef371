/*
 * Shared base of InterstitialSite and RectSite; getType answers one of these codes.
 */
package com.prisario.adv.b.loader;

/**
 * A site or chain of sites of one ad type: 1 = rect, 2 = banner, 3 = interstitial.
 */
public interface AdPlacement {
    int getType();

    void setEnabled(boolean enabled);
}
