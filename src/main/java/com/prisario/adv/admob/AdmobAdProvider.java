package com.prisario.adv.admob;

import android.content.Context;

import com.prisario.adv.config.AdConfig;
import com.prisario.adv.b.loader.BannerLoader;
import com.prisario.adv.b.loader.InterstitialLoader;
import com.prisario.adv.b.loader.LoaderManager;
import com.prisario.adv.b.loader.RectLoader;

import java.util.Map;

public class AdmobAdProvider extends AdConfig {
    private String contentRating;

    public String getName() {
        return "ADMOB";
    }

    /**
     * Configures the shared request factory first, then registers one loader per entry. The rect,
     * banner and interstitial unit ids each give a loader of their kind, under the site name.
     */
    public void registerLoaders(Context context, LoaderManager loaderManager) {
        AdRequestFactory.addTestDevices(testDevices);
        // The rating is static, so the last call, including one with null, applies to every later
        // request.
        AdRequestFactory.setMaxAdContentRating(contentRating);
        for (Map.Entry<String, String> entry : rectUnitIds.entrySet()) {
            String unitId = entry.getValue();
            loaderManager.putRectLoader(entry.getKey(), new RectLoader(new AdmobRectSite(context, unitId)));
        }
        for (Map.Entry<String, String> entry : bannerUnitIds.entrySet()) {
            String unitId = entry.getValue();
            loaderManager.putBannerLoader(entry.getKey(), new BannerLoader(new AdmobBannerSite(context, unitId)));
        }
        for (Map.Entry<String, String> entry : interstitialUnitIds.entrySet()) {
            String unitId = entry.getValue();
            loaderManager.putInterstitialLoader(entry.getKey(), new InterstitialLoader(new AdmobInterstitialSite(context, unitId)));
        }
    }

    public String getFirstNativeUnitId() {
        // Returns the value of the first entry in iteration order, or an empty string when there is
        // none.
        for (Map.Entry<String, String> entry : nativeUnitIds.entrySet()) {
            return entry.getValue();
        }
        return "";
    }

    /**
     * Same rule as above, applied to the rewarded unit ids.
     */
    public String getFirstRewardedUnitId() {
        for (Map.Entry<String, String> entry : rewardedUnitIds.entrySet()) {
            return entry.getValue();
        }
        return "";
    }
}
