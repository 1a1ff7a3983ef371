/*
 * Picks in list order but moves away from the gift shown last.
 */
package com.prisario.appwall.display.picker;

import com.prisario.appwall.GiftEntity;

import java.util.Iterator;
import java.util.List;

/**
 * Default picker: the first qualifying gift other than the one shown last; that one again only
 * when no other qualifies.
 */
public class DefaultGiftPicker extends GiftPicker {

    public DefaultGiftPicker(int order) {
        super(order);
    }

    @Override
    protected boolean pickNext(int order, List gifts) {
        for (Iterator iterator = gifts.iterator(); iterator.hasNext(); ) {
            GiftEntity entity = (GiftEntity) iterator.next();
            // equals compares package names, so the last gift is skipped even when the list holds
            // a fresh object for it.
            if (qualifies(order, entity) && !entity.equals(getLast())) {
                show(entity);
                return true;
            }
        }
        // Nothing else qualified, so the base scan returns the first qualifying gift, which can
        // only be the last one, or returns false.
        return super.pickNext(order, gifts);
    }
}
