/*
 * Holds banner, interstitial and rectangle loaders by name and configures them from an AdConfig:
 * load first lets each provider register loaders through the put methods, then pushes enable,
 * ready and preload settings to every registered loader. Lookups return null for names never
 * registered, and putting under an existing name replaces the earlier loader.
 */
package com.prisario.adv.b.loader;

import android.content.Context;

import com.prisario.adv.AdConfig;
import com.prisario.adv.admob.AdmobAdProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LoaderManager {
    private final Map<String, ViewLoader> viewLoaders;
    private final Map<String, InterstitialSite> interstitialLoaders;
    private final Map<String, RectSite> rectLoaders;

    public LoaderManager(){
        viewLoaders = new HashMap<>();
        interstitialLoaders = new HashMap<>();
        rectLoaders = new HashMap<>();
    }

    public void load(Context context, AdConfig config, boolean shouldUpgrade) {
        // Registration must come first; loaders added after load get no settings from the config
        // and keep their own defaults, which are disabled for InterstitialLoader and RectLoader.
        Iterator it = config.getProviders().iterator();
        while (it.hasNext()) {
            ((AdmobAdProvider) it.next()).registerLoaders(context, this);
        }

        // For example, with shouldUpgrade true and rect priority false, rectangles are off even
        // when both enable flags are set.
        boolean rectEnabled = config.isRectEnabled() && config.isAdEnabled()
                && (config.isRectPriority() || !shouldUpgrade);
        for (Map.Entry<String, RectSite> entry : rectLoaders.entrySet()) {
            entry.getValue().setEnabled(rectEnabled);
        }

        boolean bannerEnabled = config.isAdEnabled();
        for (Map.Entry<String, ViewLoader> entry : viewLoaders.entrySet()) {
            entry.getValue().setEnabled(bannerEnabled);
        }

        boolean interstitialEnabled = config.isAdEnabled() && config.isInterstitialEnabled()
                && (config.isInterstitialPriority() || !shouldUpgrade);
        boolean interstitialReady = config.isAdEnabled() && config.isInterstitialShowable()
                && (!shouldUpgrade || config.isPreloadOnly());
        for (String str : interstitialLoaders.keySet()) {
            InterstitialSite loader = interstitialLoaders.get(str);
            // Enabled before readiness and preload, since InterstitialLoader.preload does nothing
            // while disabled and setReady resets its loading flag before the preload call.
            loader.setEnabled(interstitialEnabled);
            loader.setReady(interstitialReady);
            // Preload runs right after each loader is configured, and only when the config asks
            // for it.
            if (config.shouldPreload()) {
                loader.preload();
            }
        }
    }

    public InterstitialSite getInterstitialLoader(String str) {
        return interstitialLoaders.get(str);
    }

    public RectSite getRectLoader(String str) {
        return rectLoaders.get(str);
    }

    public ViewLoader getBannerLoader(String str) {
        return viewLoaders.get(str);
    }

    public void putInterstitialLoader(String str, InterstitialSite loader) {
        interstitialLoaders.put(str, loader);
    }

    public void putRectLoader(String str, RectSite loader) {
        rectLoaders.put(str, loader);
    }

    public void putBannerLoader(String str, ViewLoader loader) {
        viewLoaders.put(str, loader);
    }
}
