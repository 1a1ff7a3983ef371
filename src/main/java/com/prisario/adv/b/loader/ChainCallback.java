/*
 * Failure hook for ChainBannerLoader: after the base failure handling it asks the loader to try
 * the next element of the shared remaining list, which loadNext has already shortened by one.
 */
package com.prisario.adv.b.loader;

import android.view.ViewGroup;

import com.prisario.adv.core.AdCallback;

import java.util.List;

class ChainCallback extends AdCallback {
    final ViewGroup container;
    final AdCallback callback;
    final ChainBannerLoader loader;
    final List remaining;

    ChainCallback(ChainBannerLoader loader, AdCallback adCallback, List remaining, ViewGroup container, AdCallback secondCallback) {
        super(adCallback);
        this.loader = loader;
        this.remaining = remaining;
        this.container = container;
        this.callback = secondCallback;
    }

    @Override
    public void onFailed(String msg) {
        super.onFailed(msg);
        this.loader.loadNext(this.remaining, this.container, this.callback);
    }
}
