package com.prisario.appwall.display.picker;

import com.prisario.appwall.GiftEntity;

import java.util.Iterator;
import java.util.List;

/**
 * 优先级礼物展示
 */
public class PriorityGiftPicker extends GiftPicker {
    /**
     * -1 means there is no upper bound on a gift's order.
     */
    private int maxOrder = -1;

    public PriorityGiftPicker(int order, int maxOrder) {
        super(order);
        this.maxOrder = maxOrder;
    }

    @Override
    protected boolean pickNext(int order, List gifts) {
        for (Iterator iterator = gifts.iterator(); iterator.hasNext(); ) {
            GiftEntity entity = (GiftEntity) iterator.next();
            if (entity.isAvailable()) {
                if (entity.getOrder() < order || entity.isExpired() || entity.isInstalled()) {
                    continue;
                }
                // Takes the first match in list order, not the lowest order. With maxOrder 5, an
                // order-4 gift qualifies and an order-5 one does not.
                boolean eligible = this.maxOrder == -1 || entity.getOrder() < this.maxOrder;
                if (eligible) {
                    show(entity);
                    return true;
                }
            }
        }
        return false;
    }
}
