// Stand-in for Google Mobile Ads (an ad service not rebuilt here): the ad events a banner or
// interstitial reports; every method does nothing until a caller overrides it.
package com.google.android.gms.ads;

/**
 * Lacks the library's onAdLeftApplication and onAdClicked events.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
