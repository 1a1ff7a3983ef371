/*
 * Each put returns an AdConfig so puts can be chained; AdvManager.loadAd reads the rewarded ids
 * back through AdmobAdProvider.
 */
package com.prisario.adv.config;

/**
 * The ad unit ids of one provider, each put under the site name that the strategies use.
 */
public interface AdConfigSource {
    AdConfig putNativeUnitId(String siteName, String unitId);

    AdConfig putBannerUnitId(String siteName, String unitId);

    AdConfig putInterstitialUnitId(String siteName, String unitId);

    AdConfig putRectUnitId(String siteName, String unitId);

    AdConfig putRewardedUnitId(String siteName, String unitId);
}
