/*
 * Draws a drawable into a bitmap at its natural size and saves bitmaps as PNG files.
 */
package org.cocos2dx.cpp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns the players' icons into PNG files the game reads from its writable path.
 */
public class FileUtil {

	/**
	 * Draws the drawable at its own size into a new bitmap.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		// Drawables without an intrinsic size report -1, and createBitmap throws on that, so the
		// drawable must have a positive width and height.
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// ARGB_8888 keeps the alpha channel, which the PNG then preserves.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Writes the bitmap as a PNG file at path, replacing any file there. A failed write is logged.
	 */
	public static void saveImage(Bitmap bitmap, String path) {
		try (FileOutputStream out = new FileOutputStream(path)) {
			// PNG is lossless and ignores the quality value of 100. The try-with-resources block
			// closes the stream even when compress fails.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Log.e("FileUtil", "saveImage failed: " + path, e);
		}
	}
}
