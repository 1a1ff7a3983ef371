package com.prisario.adv.admob;

import android.content.Context;

import com.prisario.adv.config.AdConfig;
import com.prisario.adv.b.loader.BannerLoader;
import com.prisario.adv.b.loader.InterstitialLoader;
import com.prisario.adv.b.loader.LoaderManager;
import com.prisario.adv.b.loader.RectLoader;

import java.util.Map;
import java.util.Set;

public class AdmobAdProvider extends AdConfig {
    private String contentRating;

    public String getName() {
        return "ADMOB";
    }

    /**
     * Configures the shared request factory first, then registers one loader per entry. keys gives
     * rect loaders, labels gives banner loaders and values gives interstitial loaders, each under
     * the entry key with the value as unit ID.
     */
    public void registerLoaders(Context context, LoaderManager loaderManager) {
        AdRequestFactory.addTestDevices(records);
        // The rating is static, so the last call, including one with null, applies to every later
        // request.
        AdRequestFactory.setMaxAdContentRating(contentRating);
        for (Map.Entry entry : (Set<Map.Entry>) keys.entrySet()) {
            String unitId = (String) entry.getValue();
            loaderManager.putRectLoader((String) entry.getKey(), new RectLoader(new AdmobRectSite(context, unitId)));
        }
        for (Map.Entry entry : (Set<Map.Entry>) labels.entrySet()) {
            String unitId = (String) entry.getValue();
            loaderManager.putBannerLoader((String) entry.getKey(), new BannerLoader(new AdmobBannerSite(context, unitId)));
        }
        for (Map.Entry entry : (Set<Map.Entry>) values.entrySet()) {
            String unitId = (String) entry.getValue();
            loaderManager.putInterstitialLoader((String) entry.getKey(), new InterstitialLoader(new AdmobInterstitialSite(context, unitId)));
        }
    }

    public String getFirstPrimaryUnitId() {
        // Returns the value of the first entry in iteration order, or an empty string when urls is
        // empty.
        for (Map.Entry entry : (Set<Map.Entry>) urls.entrySet()) {
            return (String) entry.getValue();
        }
        return "";
    }

    /**
     * Same rule as above, applied to tags.
     */
    public String getFirstSecondaryUnitId() {
        for (Map.Entry entry : (Set<Map.Entry>) tags.entrySet()) {
            return (String) entry.getValue();
        }
        return "";
    }
}
