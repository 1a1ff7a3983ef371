/*
 * Counts clicks in memory only and logs each running total; the count restarts with every process.
 */
package com.prisario.appwall;

import android.util.Log;

/**
 * Records the gift clicks of this run.
 */
public class Analytics {
    private static int giftClicks;

    public static void onGiftClick() {
        giftClicks++;
        Log.i("Analytics", "gift click " + giftClicks);
    }
}
