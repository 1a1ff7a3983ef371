// Stand-in for Google Play services' ImageManager: no image server here, so the image for a uri is
// a plain 96x96 square in a colour taken from the uri, handed over on the main looper.
package com.google.android.gms.common.images;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class ImageManager {
    private static final int SIZE_PX = 96;

    public static ImageManager create(Context context) {
        return new ImageManager();
    }

    public void loadImage(final OnImageLoadedListener listener, final Uri uri) {
        new Handler(Looper.getMainLooper()).post(() -> {
            GradientDrawable image = new GradientDrawable();
            image.setColor(0xFF000000 | uri.hashCode());
            image.setSize(SIZE_PX, SIZE_PX);
            // Always true here; the library passes false when it hands over a placeholder instead
            // of the requested image.
            listener.onImageLoaded(uri, image, true);
        });
    }

    public interface OnImageLoadedListener {
        void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable);
    }
}
