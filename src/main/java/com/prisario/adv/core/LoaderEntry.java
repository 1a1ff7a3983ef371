/*
 * Weight is package-private for LoaderOrder; an entry of weight 0 is never drawn while any
 * positive weight remains.
 */
package com.prisario.adv.core;

import com.prisario.adv.b.loader.AdPlacement;

/**
 * A secondary site of a chain with its weight.
 */
public class LoaderEntry {
    public final AdPlacement loader;
    final int weight;

    public LoaderEntry(AdPlacement loader, int weight) {
        this.loader = loader;
        this.weight = weight;
    }
}
