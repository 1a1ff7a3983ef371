/*
 * Holds the ordered list of queued gifts and tells registered listeners whenever that list
 * changes. It also offers a factory that maps a numeric show mode to a GiftPicker strategy.
 * Listeners receive the live list itself, not a snapshot.
 */
package com.prisario.appwall.display.picker;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 礼物队列
 */
public class GiftQueue {

    private final List gifts = new LinkedList();
    private final List listeners = new ArrayList();

    /**
     * Mode 1 default, 2 random, 3 sequential, 4 priority, 5 ordered; any other value gets the base
     * GiftPicker. Only modes 4 and 5 use maxOrder.
     */
    public static GiftPicker create(int showMode, int maxOrder, int order) {
        if (showMode == 3) {
            return new SequentialGiftPicker(order);
        }
        if (showMode == 2) {
            return new RandomGiftPicker(order);
        }
        if (showMode == 1) {
            return new DefaultGiftPicker(order);
        }
        if (showMode == 4) {
            return new PriorityGiftPicker(order, maxOrder);
        }
        if (showMode == 5) {
            return new OrderedGiftPicker(order, maxOrder);
        }
        return new GiftPicker(order);
    }

    /**
     * Keeps only entities already flagged as queued, in the caller's order with no sorting, then
     * notifies once.
     */
    public void replaceGifts(List gifts) {
        this.gifts.clear();
        GiftEntity next;
        for (Iterator iterator = gifts.iterator(); iterator.hasNext(); ) {
            next = (GiftEntity) iterator.next();
            if (next.isQueued()) {
                next.setQueued(true);
                this.gifts.add(next);
            }
        }
        notifyListeners();
    }

    /**
     * Ignores an entity the list already contains, judged by equals.
     */
    public void show(GiftEntity e) {
        if (gifts.contains(e)) {
            return;
        }
        e.setQueued(true);
        int index = -1;
        // Inserts before the first gift with a strictly larger order, so ties go after existing
        // ones. Orders [1,3,5] plus a new 3 gives index 2, so [1,3,3,5]. With no larger order, the
        // new gift is appended.
        for (int i = 0; i < gifts.size(); i++) {
            if (e.getOrder() < ((GiftEntity) gifts.get(i)).getOrder()) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            gifts.add(index, e);
        } else {
            gifts.add(e);
        }
        notifyListeners();
    }

    /**
     * Returns the internal list, so any change a caller makes alters the queue without notifying
     * listeners.
     */
    public List getGifts() {
        return gifts;
    }

    private void notifyListeners() {
        for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
            GiftListener listener = (GiftListener) iterator.next();
            // Null entries are skipped rather than failing the loop.
            if (listener != null) {
                listener.onGiftsChanged(gifts);
            }
        }
    }

    /**
     * Registering the same listener twice has no effect, so each change reaches it once.
     */
    public void addListener(GiftListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(GiftListener listener) {
        listeners.remove(listener);
    }
}
