/*
 * Subclasses implement show and must keep any context they need themselves, since this base stores
 * none.
 */
package com.prisario.adv.b.agent;

import android.content.Context;

/**
 * Base for interstitial agents. The constructor keeps nothing from its context.
 */
public abstract class InterstitialAgent implements Agent {
    public InterstitialAgent(Context context) {
    }

    public abstract void show();
}
