// Stand-in for Google Mobile Ads' AdMob adapter (an ad service not rebuilt here): only the key
// under which a request keeps its AdMob network extras.
package com.google.ads.mediation.admob;

/**
 * Empty here; the library's adapter implements the mediation adapter interfaces.
 */
public class AdMobAdapter {
}
