/*
 * Covers the pickers made by GiftQueue.create, the ordering and listener calls of GiftQueue, and
 * the timing of ScheduledTask on the Robolectric main looper. The picker test feeds one list
 * through pickers of several modes and reads getLast after each refresh, and it changes clicked
 * flags on the shared entities between refreshes. The queue test records the list size at each
 * listener call. The task test moves the paused looper clock by set amounts and counts the runs.
 */
package com.prisario.appwall.display.picker;

import static org.junit.Assert.*;

import android.os.Looper;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GiftPickerTest {

    /**
     * order goes into index and available into iconCached; in the cases below, a gift without a
     * cached icon never qualifies.
     */
    private static GiftEntity gift(String name, int order, boolean available) {
        GiftEntity gift = new GiftEntity();
        gift.setPackageName(name);
        gift.setIndex(order);
        gift.setIconCached(available);
        return gift;
    }

    /**
     * getLast is read straight after refresh, so a refresh that picks nothing would throw
     * NullPointerException here; that is why the null cases call getLast directly.
     */
    private static String pick(GiftPicker picker, List gifts) {
        picker.refresh(gifts);
        return picker.getLast().getPackageName();
    }

    @Test
    public void eachModesPickerTakesItsQualifyingGift() {
        GiftEntity clicked = gift("clicked", 0, true);
        clicked.setClicked(true);
        // Qualifying: d, c and a; b has no cached icon, e is past order 5.
        List gifts = Arrays.asList(gift("d", 4, true), clicked, gift("c", 3, true), gift("b", 2, false),
                gift("a", 1, true), gift("e", 6, true));
        assertEquals("d", pick(GiftQueue.create(0, -1, 2), gifts));
        GiftPicker picker = GiftQueue.create(1, -1, 0);
        // The same mode 1 picker gives d and then c on the next refresh, which takes the
        // qualifying gifts in list order.
        assertEquals("d", pick(picker, gifts));
        assertEquals("c", pick(picker, gifts));
        // Mode 2 may return any qualifying gift, so only membership is checked.
        assertTrue(Arrays.asList("d", "c", "a").contains(pick(GiftQueue.create(2, -1, 0), gifts)));
        // Mode 5 with -1 gives a, the qualifying gift with the lowest order; with 4 and 2 it gives
        // c, and with 1 it picks nothing.
        assertEquals("a", pick(GiftQueue.create(5, -1, 0), gifts));
        assertEquals("c", pick(GiftQueue.create(5, 4, 2), gifts));
        picker = GiftQueue.create(5, 1, 0);
        picker.refresh(gifts);
        assertNull(picker.getLast());
        assertTrue(GiftQueue.create(3, -1, 0) instanceof SequentialGiftPicker);
        assertTrue(GiftQueue.create(4, -1, 0) instanceof PriorityGiftPicker);
        picker = GiftQueue.create(1, -1, 0);
        assertEquals("d", pick(picker, gifts));
        // subList(1, ...) skips d at index 0, so after this loop d is the only unclicked
        // qualifying gift and is picked again; once d is clicked too, the picker has nothing left.
        for (Object gift : gifts.subList(1, gifts.size())) {
            ((GiftEntity) gift).setClicked(true);
        }
        assertEquals("d", pick(picker, gifts));
        ((GiftEntity) gifts.get(0)).setClicked(true);
        picker.refresh(gifts);
        assertNull(picker.getLast());
    }

    @Test
    public void queueKeepsOrderAndNotifiesEachListenerOnce() {
        GiftQueue queue = new GiftQueue();
        List<Integer> sizes = new ArrayList<>();
        GiftListener listener = gifts -> sizes.add(gifts.size());
        queue.addListener(listener);
        // The listener is added twice, yet sizes shows one call per change, and the repeated
        // "three" adds no entry and no call: the sizes are 1, 2, 3 after four shows.
        queue.addListener(listener);
        queue.show(gift("three", 3, true));
        queue.show(gift("one", 1, true));
        queue.show(gift("three", 3, true));
        queue.show(gift("three again", 3, true));
        List<GiftEntity> gifts = queue.getGifts();
        // Gifts come back sorted by index; "three" and "three again" share index 3 and keep the
        // order in which they arrived.
        assertEquals(Arrays.asList("one", "three", "three again"),
                Arrays.asList(gifts.get(0).getPackageName(), gifts.get(1).getPackageName(), gifts.get(2).getPackageName()));
        assertEquals(Arrays.asList(1, 2, 3), sizes);
    }

    @Test
    public void scheduledTaskTicksPausesAndResumes() {
        int[] runs = {0};
        ScheduledTask task = new ScheduledTask(() -> runs[0]++, 1000);
        // With a 1000 ms period the first run comes one period after resume, not at once, so 2000
        // ms gives runs at 1000 and 2000.
        task.resume();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(2, runs[0]);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        task.pause();
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertEquals(2, runs[0]);
        // Paused 400 ms into a period, the task resumes with the remaining 600 ms: nothing at 599
        // ms, a run at 600.
        task.resume();
        ShadowLooper.idleMainLooper(599, TimeUnit.MILLISECONDS);
        assertEquals(2, runs[0]);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(3, runs[0]);
    }
}
