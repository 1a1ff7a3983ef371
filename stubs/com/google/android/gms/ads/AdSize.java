// Stand-in for Google Mobile Ads (an ad service not rebuilt here): an ad's size in dp; an
// auto height follows the screen's height.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Has no getWidth, getHeight or getWidthInPixels, unlike the library's AdSize.
 */
public class AdSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int heightDp = height;
        if (height == AUTO_HEIGHT) {
            float screenHeightDp = metrics.heightPixels / metrics.density;
            heightDp = screenHeightDp <= 400 ? 32 : screenHeightDp <= 720 ? 50 : 90;
        }
        return Math.round(heightDp * metrics.density);
    }
}
