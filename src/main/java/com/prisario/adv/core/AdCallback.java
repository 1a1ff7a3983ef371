/*
 * Callbacks form a chain: the no-argument constructor ends it, and a subclass that overrides a
 * method should call super to keep the wrapped callback informed, as AppWallManager.showWall does.
 */
package com.prisario.adv.core;

/**
 * Receives the events of an ad; each one is passed on to the wrapped callback, if any.
 */
public class AdCallback {
    private final AdCallback callback;

    public AdCallback() {
        this(null);
    }

    public AdCallback(AdCallback callback) {
        this.callback = callback;
    }

    public void onLoaded() {
        if (callback != null) {
            callback.onLoaded();
        }
    }

    public void onFailed(String msg) {
        if (callback != null) {
            callback.onFailed(msg);
        }
    }

    public void onAdShown() {
        if (callback != null) {
            callback.onAdShown();
        }
    }

    public void onAdClosed() {
        if (callback != null) {
            callback.onAdClosed();
        }
    }

    /**
     * Separate from onFailed: AdmobAdListener sends only onFailed, while the wall's wrapper in
     * AppWallManager reacts only to this one.
     */
    public void onAdFailed(String msg) {
        if (callback != null) {
            callback.onAdFailed(msg);
        }
    }
}
