/*
 * Sizes and reveals a card's icon once the icon has a laid-out width.
 */
package com.prisario.appwall.display.card;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Runs once the icon is attached: gives it the height that keeps its image's proportions at the
 * width it got, then shows it.
 */
public class ImageShowTask implements Runnable {
    private final BaseGiftCard card;
    private final ImageView icon;

    public ImageShowTask(BaseGiftCard card, ImageView icon) {
        this.card = card;
        this.icon = icon;
    }

    @Override
    public void run() {
        Drawable drawable = icon.getDrawable();
        // Keeps the current height when there is no image, when the image has no width to divide
        // by, or when the icon has no width yet.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && icon.getWidth() > 0) {
            ViewGroup.LayoutParams params = icon.getLayoutParams();
            // Integer math that truncates: a 300 px wide icon showing a 200 x 100 image gets a
            // height of 300 * 100 / 200 = 150.
            params.height = icon.getWidth() * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            icon.setLayoutParams(params);
        }
        icon.setVisibility(View.VISIBLE);
        // Lays out the whole card again so it grows or shrinks with the icon.
        card.getView().requestLayout();
    }
}
