/*
 * Checks, under Robolectric, how a TrafficStrategy resolves ad placements from a LoaderManager.
 * Each test builds loaders for the sites "main" and "extra" with fake unit ids, drains the main
 * looper so the loads answer, then asks the strategy for placements by type number. The casts show
 * that 1 is rect, 2 is banner and 3 is interstitial. MobileAds.setFilled decides which unit ids
 * get an ad.
 */
package com.prisario.adv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MobileAds;
import com.prisario.adv.admob.AdmobAdProvider;
import com.prisario.adv.b.agent.BannerAgent;
import com.prisario.adv.b.loader.AdPlacement;
import com.prisario.adv.b.loader.InterstitialSite;
import com.prisario.adv.b.loader.LoaderManager;
import com.prisario.adv.b.loader.RectSite;
import com.prisario.adv.b.loader.ViewLoader;
import com.prisario.adv.strategy.DefaultAdvRequestParams;
import com.prisario.adv.strategy.TrafficStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdvRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * "main" is the primary site and "extra" is added after it, so each chain tries main first and
     * then extra.
     */
    private final TrafficStrategy strategy = new DefaultAdvRequestParams().setSiteName("main").addSite("extra", 1);

    /** Loaders for "main" and "extra" of each type, preloading interstitials. */
    private LoaderManager load() {
        AdConfig config = new AdConfig();
        // Preloading is on, so the interstitials already have ads by the time idle returns.
        config.setPreloadEnabled(true);
        config.setAdsConfig(new AdmobAdProvider().putRectUnitId("main", "r1").putRectUnitId("extra", "r2")
                .putBannerUnitId("main", "b1").putBannerUnitId("extra", "b2").putInterstitialUnitId("main", "i1").putInterstitialUnitId("extra", "i2"));
        LoaderManager manager = new LoaderManager();
        manager.load(context, config, false);
        idle();
        return manager;
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, so ad loads posted there answer before
        // the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A rect agent on the second ask, after the first ask's load answered. */
    private static BannerAgent rect(RectSite site) {
        // The first ask starts the load and may return nothing, idle lets the load answer, and the
        // second ask returns the loaded agent.
        site.getRectAgent();
        idle();
        return site.getRectAgent();
    }

    @Test
    public void chainsFallToTheExtraSiteAndEndWhenAllFail() {
        // r2 and i2 stay filled, so rect and interstitial each fall through to the extra site,
        // while both banner units stay empty.
        for (String unitId : new String[]{"r1", "b1", "b2", "i1"}) {
            MobileAds.setFilled(unitId, false);
        }
        LoaderManager manager = load();
        InterstitialSite interstitial = (InterstitialSite) strategy.resolvePlacement(3, manager);
        // main's i1 had no ad, so the readiness here comes from extra's i2.
        assertTrue(interstitial.isReady());
        assertNotNull(interstitial.getInterstitialAd());
        assertNotNull(rect((RectSite) strategy.resolvePlacement(1, manager)));
        FrameLayout container = new FrameLayout(context);
        ((ViewLoader) strategy.resolvePlacement(2, manager)).load(container, null);
        idle();
        // With b1 and b2 both unfilled, the banner chain runs out and the container is hidden.
        assertEquals(View.GONE, container.getVisibility());
        // Restores fill for these units so other tests see them filled.
        for (String unitId : new String[]{"r1", "b1", "b2", "i1"}) {
            MobileAds.setFilled(unitId, true);
        }
    }

    @Test
    public void strategyKeepsOnlyThePlacementOfTheLastType() {
        LoaderManager manager = load();
        // "missing" has no loaders, so this chain holds only main's placements.
        TrafficStrategy missingExtra = new DefaultAdvRequestParams().setSiteName("main").addSite("missing", 1);
        AdPlacement interstitial = missingExtra.resolvePlacement(3, manager);
        // Asking again for the same type returns the cached placement.
        assertSame(interstitial, missingExtra.resolvePlacement(3, manager));
        assertEquals(1, missingExtra.resolvePlacement(1, manager).getType());
        // Type 4 has no placement and resolves to null.
        assertNull(missingExtra.resolvePlacement(4, manager));
        // The rect and type 4 requests replaced the cache, so the interstitial placement is
        // rebuilt as a new object.
        assertNotSame(interstitial, missingExtra.resolvePlacement(3, manager));
    }
}
