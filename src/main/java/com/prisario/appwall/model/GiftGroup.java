/*
 * Wraps one list of gifts.
 */
package com.prisario.appwall.model;

import java.util.List;

/**
 * The gifts of the current version, in wall order.
 */
public class GiftGroup {
    /**
     * Stored as given rather than copied, so later changes to the caller's list show up here.
     */
    private final List gifts;

    public GiftGroup(List gifts) {
        this.gifts = gifts;
    }

    public List getGifts() {
        return gifts;
    }
}
