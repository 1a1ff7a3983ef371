/*
 * Unlike InterstitialSite it keeps no ready flag, so callers test getRectAgent for null.
 */
package com.prisario.adv.b.loader;

import com.prisario.adv.b.agent.BannerAgent;

/**
 * A rect placement: getRectAgent gives a loaded agent or null.
 */
public interface RectSite extends AdPlacement {
    void preload();

    BannerAgent getRectAgent();
}
