/*
 * Collects every qualifying gift and features one chosen at random.
 */
package com.prisario.appwall.display.picker;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Random picker: any one of the qualifying gifts.
 */
public class RandomGiftPicker extends GiftPicker {
    /**
     * Each picker has its own generator, seeded by Random's default constructor.
     */
    private final Random random = new Random();

    public RandomGiftPicker(int order) {
        super(order);
    }

    @Override
    protected boolean pickNext(int order, List gifts) {
        List candidates = new ArrayList();
        for (Iterator iterator = gifts.iterator(); iterator.hasNext(); ) {
            GiftEntity entity = (GiftEntity) iterator.next();
            if (qualifies(order, entity)) {
                candidates.add(entity);
            }
        }
        // With no candidates the pick fails, so refresh clears the last gift.
        if (candidates.isEmpty()) {
            return false;
        }
        // nextInt(size) gives each candidate equal odds, so the last gift can come up again.
        show((GiftEntity) candidates.get(random.nextInt(candidates.size())));
        return true;
    }
}
