/*
 * Immutable name and weight pair; nothing checks the weight, so zero or negative values are kept
 * as given.
 */
package com.prisario.adv.strategy;

/**
 * A secondary site name with its weight in the chain's order.
 */
public class SiteWeight {
    private final String name;
    private final int weight;

    public SiteWeight(String name, int weight) {
        this.name = name;
        this.weight = weight;
    }

    public String getName() {
        return name;
    }

    public int getWeight() {
        return weight;
    }
}
