/*
 * Keeps the last featured gift. refresh hands the list to pickNext, the gift pickNext picks goes
 * through show into last, and a failed pick clears it. Subclasses replace pickNext but reuse
 * qualifies.
 */
package com.prisario.appwall.display.picker;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.util.GiftUtils;

import java.util.Iterator;
import java.util.List;

/**
 * Picks the gift to feature. The base picker takes the first available, showable gift at or past
 * its order; subclasses choose another among the same qualifying gifts.
 */
public class GiftPicker {
    private final int order;
    /**
     * Null until a pick succeeds, and null again after a refresh that picks nothing.
     */
    private GiftEntity last;

    public GiftPicker(int order) {
        this.order = order;
    }

    /**
     * With no qualifying gift, none is picked.
     */
    public void refresh(List gifts) {
        if (!pickNext(order, gifts)) {
            last = null;
        }
    }

    protected boolean pickNext(int order, List gifts) {
        for (Iterator iterator = gifts.iterator(); iterator.hasNext(); ) {
            GiftEntity entity = (GiftEntity) iterator.next();
            if (qualifies(order, entity)) {
                show(entity);
                return true;
            }
        }
        return false;
    }

    protected boolean qualifies(int order, GiftEntity gift) {
        // With order 3, an available, showable gift at index 5 qualifies and one at index 2 does
        // not.
        return gift.isAvailable() && GiftUtils.isShowable(gift) && gift.getOrder() >= order;
    }

    public void show(GiftEntity gift) {
        last = gift;
    }

    public GiftEntity getLast() {
        return last;
    }

    public GiftEntity findFirst(List gifts) {
        // The head of the list whether or not it qualifies, or null for an empty list.
        return gifts.isEmpty() ? null : (GiftEntity) gifts.get(0);
    }
}
