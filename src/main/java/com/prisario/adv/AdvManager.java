/*
 * Singleton front of the ad SDK; init must run before any other call, since only it sets the
 * config and builds the LoaderManager. Banner, rect and interstitial calls pass that LoaderManager
 * and a placement type to a strategy's resolvePlacement and cast the answer to the interface the
 * type needs. Interstitial shows go through the private show, which sets a close listener before
 * showing, and may fall back to the app wall. Rewarded ads skip placements and load straight
 * through MobileAds.
 */
package com.prisario.adv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.lb.library.AppContext;
import com.lb.library.DelayedTaskRunner;
import com.prisario.adv.admob.AdRequestFactory;
import com.prisario.adv.admob.AdmobAdProvider;
import com.prisario.adv.admob.AdmobInterstitialAdAgent;
import com.prisario.adv.b.agent.BannerAgent;
import com.prisario.adv.b.agent.InterstitialAgent;
import com.prisario.adv.b.loader.InterstitialSite;
import com.prisario.adv.b.loader.LoaderManager;
import com.prisario.adv.b.loader.RectSite;
import com.prisario.adv.b.loader.ViewLoader;
import com.prisario.adv.core.AdCallback;
import com.prisario.adv.strategy.DefaultAdvRequestParams;
import com.prisario.adv.strategy.TrafficStrategy;
import com.prisario.appwall.AppWallManager;

/**
 * The SDK's front. Every call works on the placement that its strategy resolves from the loaders
 * init registered: 1 = rect, 2 = banner, 3 = interstitial.
 */
public class AdvManager {
    private static AdvManager manager;
    private TrafficStrategy strategy;
    private TrafficStrategy interstitialStrategy;
    private LoaderManager loaderManager;
    private AdConfig config;
    private boolean enterAdvExecuted;

    /**
     * Returns the one manager; the next call works on the given strategy. Interstitial calls keep
     * the last strategy given to them, and one made with null works on that, whatever banner, rect
     * or rewarded call came between.
     */
    public static AdvManager getManager(TrafficStrategy strategy) {
        if (manager == null) {
            manager = new AdvManager();
        }
        // Even a null strategy replaces the previous one, so a banner or rect call needs a
        // getManager call with a real strategy first.
        manager.strategy = strategy;
        return manager;
    }

    public void init(Context context, AdConfig config) {
        // The app context is set first, so code that reads AppContext, such as AdvNetworkCheck,
        // finds it once loading starts below.
        AppContext.getInstance().setContext(context);
        AdLog.setEnabled(config.isLogEnabled());
        AdLog.setDebug(config.isDebugMode());
        this.config = config;
        // Until an interstitial strategy is given, an empty one answers that none is ready.
        interstitialStrategy = new DefaultAdvRequestParams();
        // Each init builds a new LoaderManager, so calling init again drops the loaders the first
        // call registered.
        loaderManager = new LoaderManager();
        loaderManager.load(context, config, false);
    }

    /**
     * The type 2 placement must be a ViewLoader, or the cast throws ClassCastException.
     */
    public void showBanner(ViewGroup container) {
        ((ViewLoader) strategy.resolvePlacement(2, loaderManager)).load(container, null);
    }

    /**
     * Shows a ready rect agent in a dialog with a close button; with none ready no dialog shows.
     * org.cocos2dx.cpp.advDialog shows its rect ad through here too.
     */
    public void showRectAd(Activity activity, boolean cancelable) {
        // The type 1 placement must likewise be a RectSite; its null answer is the no-ad case
        // handled just below.
        BannerAgent agent = ((RectSite) strategy.resolvePlacement(1, loaderManager)).getRectAgent();
        if (agent == null) {
            AdLog.info("CompanyLibrary", "AdvManager--> showRectAd no rect ad");
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageButton close = new ImageButton(activity);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
        FrameLayout container = new FrameLayout(activity);
        layout.addView(container);
        agent.show(container);
        dialog.setContentView(layout);
        // With cancelable false, back presses and outside taps leave the dialog open, and only the
        // close button dismisses it.
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /**
     * Also makes the current strategy, when not null, the interstitial strategy, through
     * getInterstitialSite.
     */
    public boolean isInterstitialLoaded() {
        return getInterstitialSite().isReady();
    }

    public boolean canShowInterstitial() {
        return isInterstitialLoaded();
    }

    public void showInterstitial(Activity activity, boolean useWall) {
        showInterstitial(activity, useWall, null);
    }

    /**
     * Shows a ready interstitial and runs onDone when it closes. With none ready the app wall
     * shows instead when useWall is set and the wall is loaded, and onDone runs once the wall
     * closes; otherwise onDone runs at once.
     */
    public void showInterstitial(Activity activity, boolean useWall, Runnable onDone) {
        if (show(getInterstitialSite(), onDone)) {
            return;
        }
        // The wall stands in only once it has loaded gifts; otherwise onDone runs at once, so a
        // caller such as showExitAdv is never left waiting.
        if (useWall && AppWallManager.getInstance().getLoader().isLoaded()) {
            AppWallManager.getInstance().showWall(activity, onDone);
        } else if (onDone != null) {
            onDone.run();
        }
    }

    /**
     * Preloads, then after the delay shows a ready interstitial; isEnterAdvExecuted tells whether
     * the last delayed show ran.
     */
    public void showInterstitialWithDelay(Activity activity, long delay) {
        // The site is resolved now, so the delayed show uses this call's strategy even if
        // getManager is called again during the delay.
        final InterstitialSite site = getInterstitialSite();
        // Cleared at once; a task still pending from an earlier call can set it again.
        enterAdvExecuted = false;
        // Loading starts before the wait so the delay gives the ad time to arrive; if it is not
        // ready when the task runs, nothing is shown.
        site.preload();
        DelayedTaskRunner.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (show(site, null)) {
                    enterAdvExecuted = true;
                }
            }
        }, delay);
    }

    public boolean isEnterAdvExecuted() {
        return enterAdvExecuted;
    }

    public boolean hasExitAdv() {
        return isInterstitialLoaded();
    }

    /**
     * Exit ads never fall back to the wall; exit runs when the ad closes, or at once when none is
     * ready.
     */
    public void showExitAdv(Activity activity, Runnable exit) {
        showInterstitial(activity, false, exit);
    }

    public void showExitFullAdv(Activity activity, Runnable exit, boolean useWall) {
        showInterstitial(activity, useWall, exit);
    }

    public RewardedVideoAd getRewardedVideoAd(Activity activity) {
        return MobileAds.getRewardedVideoAdInstance(activity);
    }

    /**
     * Loads the rewarded ad with the unit id of the first entry, in iteration order, of the rewarded
     * unit ids (putRewardedUnitId) of the first provider that has one.
     */
    public void loadAd(Activity activity) {
        // Starts empty, so with no providers, or none holding a rewarded id, the ad is loaded with
        // an empty unit id.
        String unitId = "";
        for (Object provider : config.getProviders()) {
            // Each provider must be an AdmobAdProvider or the cast throws, and the id it returns
            // must not be null since isEmpty is called on it.
            unitId = ((AdmobAdProvider) provider).getFirstRewardedUnitId();
            if (!unitId.isEmpty()) {
                break;
            }
        }
        getRewardedVideoAd(activity).loadAd(unitId, AdRequestFactory.buildRequest());
    }

    private InterstitialSite getInterstitialSite() {
        if (strategy != null) {
            interstitialStrategy = strategy;
        }
        return (InterstitialSite) interstitialStrategy.resolvePlacement(3, loaderManager);
    }

    /**
     * Shows the site's ready interstitial, if any, with onDone run when it closes. Asking the site
     * also starts the loads of its units that hold no ad.
     */
    private boolean show(InterstitialSite site, final Runnable onDone) {
        InterstitialAgent agent = site.getInterstitialAd();
        if (agent == null) {
            return false;
        }
        ((AdmobInterstitialAdAgent) agent).setListener(new AdCallback() {
            @Override
            public void onAdClosed() {
                if (onDone != null) {
                    onDone.run();
                }
            }
        });
        // The listener is set before show so that the closing of this showing reaches onDone; the
        // agent must be an AdmobInterstitialAdAgent for that cast.
        agent.show();
        return true;
    }
}
