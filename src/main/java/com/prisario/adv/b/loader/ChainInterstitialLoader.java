/*
 * Presents several interstitial sites as one: configuration calls fan out to first and every
 * entry, while isReady and getInterstitialAd search first and then the ordered entries. isReady
 * remembers the site it found ready in pending, so a following getInterstitialAd asks that same
 * site even if shuffling would order the list differently; preload clears that memory.
 */
package com.prisario.adv.b.loader;

import com.prisario.adv.core.LoaderEntry;
import com.prisario.adv.core.LoaderOrder;
import com.prisario.adv.b.agent.InterstitialAgent;

import java.util.Iterator;
import java.util.List;

public class ChainInterstitialLoader implements InterstitialSite {
    protected InterstitialSite first;
    protected final List<LoaderEntry> loaders;
    protected LoaderOrder order;
    /**
     * Site found ready by the last isReady call; cleared once used, on preload, or when it is no
     * longer ready.
     */
    private InterstitialSite pending;
    private boolean shuffle;

    public ChainInterstitialLoader(InterstitialSite first, List<LoaderEntry> loaders, boolean shuffle) {
        this.first = first;
        this.loaders = loaders;
        this.shuffle = shuffle;
        this.order = new LoaderOrder();
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (this.first != null) {
            this.first.setEnabled(enabled);
        }
        for (LoaderEntry entry : this.loaders) {
            ((InterstitialSite) entry.loader).setEnabled(enabled);
        }
    }

    @Override
    public void preload() {
        this.pending = null;
        if (this.first != null) {
            this.first.preload();
        }
        for (LoaderEntry entry : this.loaders) {
            ((InterstitialSite) entry.loader).preload();
        }
    }

    @Override
    public void setReady(boolean ready) {
        if (this.first != null) {
            this.first.setReady(ready);
        }
        for (LoaderEntry entry : this.loaders) {
            ((InterstitialSite) entry.loader).setReady(ready);
        }
    }

    @Override
    public InterstitialAgent getInterstitialAd() {
        InterstitialAgent ad;
        // The remembered site is asked first and forgotten either way; a null from it falls
        // through to a full search.
        if (this.pending != null) {
            ad = this.pending.getInterstitialAd();
            this.pending = null;
        } else {
            ad = null;
        }
        if (ad != null) {
            return ad;
        }
        // Asking a site can start a new load on it, as InterstitialLoader.getInterstitialAd does,
        // so only sites up to the first one that returns an ad are touched.
        List list = this.order.order(this.loaders, this.shuffle);
        if (this.first != null) {
            list.add(0, this.first);
        }
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ad = ((InterstitialSite) it.next()).getInterstitialAd();
            if (ad != null) {
                return ad;
            }
        }
        return ad;
    }

    @Override
    public boolean isReady() {
        if (this.pending != null && this.pending.isReady()) {
            return true;
        }
        // Dropped before rescanning so a site that stopped being ready is not kept; the scan stops
        // at the first ready site.
        this.pending = null;
        List<InterstitialSite> list = this.order.order(this.loaders, this.shuffle);
        if (this.first != null) {
            list.add(0, this.first);
        }
        for (InterstitialSite site : list) {
            if (site.isReady()) {
                this.pending = site;
                return true;
            }
        }
        return false;
    }
}
