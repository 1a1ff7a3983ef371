/*
 * Placement that loads an ad into a given container, reporting through a callback.
 */
package com.prisario.adv.b.loader;

import android.view.ViewGroup;

import com.prisario.adv.core.AdCallback;

public interface ViewLoader extends AdPlacement {
    void load(ViewGroup container, AdCallback callback);
}
