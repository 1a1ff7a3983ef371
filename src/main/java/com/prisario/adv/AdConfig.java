/*
 * A mutable bag of settings filled through setters before AdvManager.init receives it.
 * AdvManager.init hands the log and debug switches to AdLog, and AdvManager.loadAd walks the
 * provider list for rewarded unit ids. Every field starts false or 0 until its setter runs.
 */
package com.prisario.adv;

import com.prisario.adv.config.AdConfigSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings AdvertisementFactory.init gives AdvManager.init. The switches nothing sets answer
 * the value that lets ads run: ads, rects and interstitials enabled and showable, no priority
 * during an upgrade, not preload-only.
 */
public class AdConfig {
    /**
     * Raw list of the AdConfigSource objects added through setAdsConfig, in order of adding;
     * getProviders returns this list itself, so a caller that changes it changes the config, and
     * AdvManager.loadAd casts each entry to AdmobAdProvider.
     */
    private final List providers = new ArrayList();
    private boolean debugMode;
    private boolean testMode;
    private boolean cacheEnabled;
    private boolean preloadEnabled;
    private boolean refresh;
    private boolean landscape;
    private boolean persistent;
    private boolean retry;
    private boolean fullscreen;
    private boolean logEnabled;
    private int timeout;

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setPreloadEnabled(boolean preloadEnabled) {
        this.preloadEnabled = preloadEnabled;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Each call adds one provider's unit ids; LoaderManager registers the loaders of every one.
     */
    public void setAdsConfig(AdConfigSource adsConfig) {
        // Nothing checks for duplicates: adding the same source twice lists it twice.
        providers.add(adsConfig);
    }

    public List getProviders() {
        return providers;
    }

    /**
     * Package-private, so only code in com.prisario.adv, such as AdvManager.init, reads the debug
     * and log switches.
     */
    boolean isDebugMode() {
        return debugMode;
    }

    boolean isLogEnabled() {
        return logEnabled;
    }

    /**
     * Answers the preloadEnabled field, false unless setPreloadEnabled(true) has run.
     */
    public boolean shouldPreload() {
        return preloadEnabled;
    }

    public boolean isAdEnabled() {
        return true;
    }

    public boolean isRectEnabled() {
        return true;
    }

    public boolean isRectPriority() {
        return false;
    }

    public boolean isInterstitialEnabled() {
        return true;
    }

    public boolean isInterstitialPriority() {
        return false;
    }

    public boolean isInterstitialShowable() {
        return true;
    }

    public boolean isPreloadOnly() {
        return false;
    }
}
