/*
 * Tries banner loaders one after another: load builds a list with first ahead of the ordered
 * entries, and loadNext starts the head while ChainCallback calls loadNext again on each failure,
 * consuming the same list until a load succeeds or nothing is left.
 */
package com.prisario.adv.b.loader;

import android.view.ViewGroup;

import com.prisario.adv.core.AdCallback;
import com.prisario.adv.core.LoaderEntry;
import com.prisario.adv.core.LoaderOrder;

import java.util.List;

public class ChainBannerLoader implements ViewLoader {
    private ViewLoader first;
    private LoaderOrder order;
    private boolean shuffle;
    private final List<LoaderEntry> loaders;

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabling or disabling reaches first and every entry's loader alike.
        if (this.first != null) {
            this.first.setEnabled(enabled);
        }
        for (LoaderEntry entry : loaders) {
            ((ViewLoader) entry.loader).setEnabled(enabled);
        }
    }

    public ChainBannerLoader(ViewLoader first, List<LoaderEntry> loaders, boolean shuffle) {
        this.first = first;
        this.loaders = loaders;
        this.shuffle = shuffle;
        this.order = new LoaderOrder();
    }

    @Override
    public void load(ViewGroup container, AdCallback callback) {
        // The elements returned here are used directly as loaders, and a non-null first is
        // inserted at index 0 so it is tried before them.
        List list = this.order.order(this.loaders, this.shuffle);
        if (this.first != null) {
            list.add(0, this.first);
        }
        loadNext(list, container, callback);
    }

    final void loadNext(List list, ViewGroup container, AdCallback callback) {
        // An empty list ends the chain with no further call; for [A, B] where both fail, the chain
        // stops after B's failure handling.
        if (!list.isEmpty()) {
            ((ViewLoader) list.remove(0)).load(container, new ChainCallback(this, callback, list, container, callback));
        }
    }
}
