/*
 * Abstract banner agent: subclasses place their ad into a container and expose its view; the
 * context is ignored here.
 */
package com.prisario.adv.b.agent;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class BannerAgent implements Agent {
    public BannerAgent(Context context) {
    }

    public abstract void show(ViewGroup container);
    public abstract View getView();
}
