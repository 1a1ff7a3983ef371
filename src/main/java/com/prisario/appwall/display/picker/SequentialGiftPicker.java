/*
 * Picks gifts in rising order, continuing after the last one shown and wrapping around when it
 * runs past the end. If the first gift in the list is missing, not showable or unavailable, the
 * choice is left to the base picker's refresh.
 */
package com.prisario.appwall.display.picker;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.util.GiftUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 顺序礼物展示
 */
public class SequentialGiftPicker extends GiftPicker {

    public SequentialGiftPicker(int order) {
        super(order);
    }

    @Override
    public void refresh(List gifts) {
        GiftEntity gift = findFirst(gifts);
        if (gift == null || !GiftUtils.isShowable(gift) || !gift.isAvailable()) {
            super.refresh(gifts);
            return;
        }
        GiftEntity last = getLast();
        // Example: last shown order 2 and orders [0,1,3] picks 3. After 3, the target is 4,
        // nothing matches, and the retry from 0 picks 1.
        int order = last != null ? last.getOrder() + 1 : 0;
        if (!pickNext(order, gifts)) {
            // No retry when already starting from 0, since that pass just failed.
            if (order != 0) {
                pickNext(0, gifts);
            }
        }
    }

    @Override
    protected boolean pickNext(int order, List gifts) {
        for (Iterator iterator = gifts.iterator(); iterator.hasNext(); ) {
            GiftEntity next = (GiftEntity) iterator.next();
            // Order-0 gifts are never picked here; the match is the first in list order, not the
            // smallest order.
            if (next.isAvailable() && next.getOrder() >= order && next.getOrder() != 0) {
                show(next);
                return true;
            }
        }
        return false;
    }

}
