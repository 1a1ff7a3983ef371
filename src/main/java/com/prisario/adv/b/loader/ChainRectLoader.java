/*
 * Presents several rectangle sites as one: setEnabled and preload reach first and every entry, and
 * getRectAgent asks first and then the ordered entries, returning the first agent any of them
 * gives, or null.
 */
package com.prisario.adv.b.loader;

import com.prisario.adv.core.LoaderEntry;
import com.prisario.adv.core.LoaderOrder;
import com.prisario.adv.b.agent.BannerAgent;

import java.util.Iterator;
import java.util.List;

public class ChainRectLoader implements RectSite {
    private RectSite first;
    private LoaderOrder order;
    private boolean shuffle;
    private final List<LoaderEntry> loaders;

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (this.first != null) {
            this.first.setEnabled(enabled);
        }
        for (LoaderEntry entry : loaders) {
            ((RectSite) entry.loader).setEnabled(enabled);
        }
    }

    public ChainRectLoader(RectSite first, List<LoaderEntry> loaders, boolean shuffle) {
        this.first = first;
        this.loaders = loaders;
        this.shuffle = shuffle;
        this.order = new LoaderOrder();
    }

    @Override
    public void preload() {
        if (this.first != null) {
            this.first.preload();
        }
        for (LoaderEntry entry : loaders) {
            ((RectSite) entry.loader).preload();
        }
    }

    @Override
    public BannerAgent getRectAgent() {
        BannerAgent ad = null;
        // A non-null first is asked before the entries, whatever order LoaderOrder gives them.
        List list = order.order(loaders, shuffle);
        if (first != null) {
            list.add(0, first);
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            // RectLoader.getRectAgent starts a fresh load whenever it is not mid-load, so each
            // site asked before a hit may begin loading.
            ad = ((RectSite) it.next()).getRectAgent();
            if (ad != null) {
                return ad;
            }
        }
        return ad;
    }
}
