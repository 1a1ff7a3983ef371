package com.prisario.adv.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base for ad settings filled by chained put calls. Each put replaces any earlier value under the
 * same site name in its map and returns this instance for further chaining.
 */
public abstract class AdConfig implements AdConfigSource {

    protected final Map<String, String> rectUnitIds = new HashMap<>();
    protected final Map<String, String> bannerUnitIds = new HashMap<>();
    protected final Map<String, String> interstitialUnitIds = new HashMap<>();
    protected final Map<String, String> nativeUnitIds = new HashMap<>();
    protected final Map<String, String> rewardedUnitIds = new HashMap<>();
    protected final List<String> testDevices = new ArrayList<>();

    public AdConfig putNativeUnitId(String siteName, String unitId) {
        nativeUnitIds.put(siteName, unitId);
        return this;
    }

    public AdConfig putBannerUnitId(String siteName, String unitId) {
        bannerUnitIds.put(siteName, unitId);
        return this;
    }

    public AdConfig putInterstitialUnitId(String siteName, String unitId) {
        interstitialUnitIds.put(siteName, unitId);
        return this;
    }

    public AdConfig putRectUnitId(String siteName, String unitId) {
        rectUnitIds.put(siteName, unitId);
        return this;
    }

    public AdConfig putRewardedUnitId(String siteName, String unitId) {
        rewardedUnitIds.put(siteName, unitId);
        return this;
    }
}
