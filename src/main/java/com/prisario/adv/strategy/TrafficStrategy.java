/*
 * Builds and caches one chained ad placement for a requested type. The chain holds a main site,
 * looked up by siteName, and weighted extra sites registered through addSite, all resolved from a
 * LoaderManager. Each extra site becomes a LoaderEntry carrying its weight. The main site and the
 * entries go into a chain loader for banner, interstitial or rect. setSiteName and addSite only
 * fill fields, so they must run before resolvePlacement builds the chain.
 */
package com.prisario.adv.strategy;

import com.prisario.adv.AdLog;
import com.prisario.adv.core.LoaderEntry;
import com.prisario.adv.b.loader.AdPlacement;
import com.prisario.adv.b.loader.ViewLoader;
import com.prisario.adv.b.loader.ChainBannerLoader;
import com.prisario.adv.b.loader.ChainInterstitialLoader;
import com.prisario.adv.b.loader.ChainRectLoader;
import com.prisario.adv.b.loader.InterstitialSite;
import com.prisario.adv.b.loader.LoaderManager;
import com.prisario.adv.b.loader.RectSite;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class TrafficStrategy {
    protected String siteName;
    /**
     * Holds SiteWeight entries in the order addSite added them; the loop in each branch casts
     * every element to SiteWeight.
     */
    protected final List sites = new ArrayList(2);
    private AdPlacement placement;

    // The placement is cached and rebuilt when a different ad type is requested.
    // Types: 1 = rect, 2 = banner, 3 = interstitial; 4 and 5 get no placement.
    public AdPlacement resolvePlacement(int type, LoaderManager manager) {
        // Example: a banner chain (type 2) is cached and type 3 is requested, so the banner chain
        // is dropped and an interstitial chain is built; asking for type 2 again rebuilds the
        // banner chain.
        if(placement != null && placement.getType() != type) {
            placement = null;
        }

        if(placement == null) {
            List loaders;
            Iterator iterator;
            if(type == 2) {
                ViewLoader site = manager.getBannerLoader(siteName);
                if(site == null) {
                    AdLog.error("RandomTrafficStrategy", "cannot find banner main ad site:" + siteName);
                }

                loaders = new ArrayList(sites.size());
                iterator = sites.iterator();

                for(; iterator.hasNext(); ) {
                    SiteWeight weight = (SiteWeight)iterator.next();

                    // Sites with no banner loader, or whose loader reports another type, are
                    // logged and left out, so loaders can be shorter than sites.
                    AdPlacement loader = manager.getBannerLoader(weight.getName());
                    if(loader != null && loader.getType() == 2) {
                        loaders.add(new LoaderEntry(loader, weight.getWeight()));
                    } else {
                        AdLog.error("RandomTrafficStrategy", "cannot find banner ad site:" + weight.getName());
                    }
                }

                placement = new ChainBannerLoader(site, loaders, true);
            }  else if(type == 3) {
                InterstitialSite site = manager.getInterstitialLoader(siteName);
                if(site == null) {
                    AdLog.error("RandomTrafficStrategy", "cannot find interstitial main ad site:" + siteName);
                }

                loaders = new ArrayList(sites.size());
                iterator = sites.iterator();

                for(; iterator.hasNext(); ) {
                    SiteWeight weight = (SiteWeight)iterator.next();

                    AdPlacement loader = manager.getInterstitialLoader(weight.getName());
                    if(loader != null && loader.getType() == 3) {
                        loaders.add(new LoaderEntry(loader, weight.getWeight()));
                    } else {
                        AdLog.error("RandomTrafficStrategy", "cannot find interstitial ad site:" + weight.getName());
                    }
                }

                placement = new ChainInterstitialLoader(site, loaders, true);
            } else if (type == 4 || type == 5) {
                placement = null;
            } else if(type == 1) {
                RectSite site = manager.getRectLoader(siteName);
                if(site == null) {
                    AdLog.error("RandomTrafficStrategy", "cannot find rect main ad site:" + siteName);
                }

                loaders = new ArrayList(sites.size());
                iterator = sites.iterator();

                for(; iterator.hasNext(); ) {
                    SiteWeight weight = (SiteWeight)iterator.next();

                    AdPlacement loader = manager.getRectLoader(weight.getName());
                    if(loader != null && loader.getType() == 1) {
                        loaders.add(new LoaderEntry(loader, weight.getWeight()));
                    } else {
                        AdLog.error("RandomTrafficStrategy", "cannot find rect ad site:" + weight.getName());
                    }
                }

                placement = new ChainRectLoader(site, loaders, true);
            }
        }

        return placement;
    }

    /**
     * A cached placement keeps the old name; only a change of requested type makes
     * resolvePlacement rebuild it.
     */
    public TrafficStrategy setSiteName(String name) {
        siteName = name;
        return this;
    }

    public TrafficStrategy addSite(String name, int weight) {
        sites.add(new SiteWeight(name, weight));
        return this;
    }
}
