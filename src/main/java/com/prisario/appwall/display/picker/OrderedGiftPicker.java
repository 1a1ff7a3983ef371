/*
 * Scans the whole list and features the qualifying gift with the lowest order, with an optional
 * cap on that order.
 */
package com.prisario.appwall.display.picker;

import com.prisario.appwall.GiftEntity;

import java.util.Iterator;
import java.util.List;

/**
 * Ordered picker: the qualifying gift with the lowest order below maxOrder.
 */
public class OrderedGiftPicker extends GiftPicker {
    /**
     * -1 means there is no upper bound on a gift's order.
     */
    private int maxOrder = -1;

    public OrderedGiftPicker(int order, int maxOrder) {
        super(order);
        this.maxOrder = maxOrder;
    }

    @Override
    protected boolean pickNext(int order, List gifts) {
        GiftEntity best = null;
        for (Iterator iterator = gifts.iterator(); iterator.hasNext(); ) {
            GiftEntity entity = (GiftEntity) iterator.next();
            // With order 2 and maxOrder 5, gifts at orders 4, 3 and 7 yield the one at 3. When two
            // gifts have equal orders, the strict comparison keeps the earlier one.
            if (qualifies(order, entity) && (maxOrder == -1 || entity.getOrder() < maxOrder)
                    && (best == null || entity.getOrder() < best.getOrder())) {
                best = entity;
            }
        }
        // Returning false makes refresh clear the last gift.
        if (best == null) {
            return false;
        }
        show(best);
        return true;
    }
}
