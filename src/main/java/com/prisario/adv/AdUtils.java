/*
 * Stateless static helpers for the ad SDK and the app wall. loadImage and the wall's image cache
 * both rely on download, which writes through a temporary file and renames it into place, so
 * CacheUtil.isCached can take any existing file as complete. The close helpers let finally blocks
 * release cursors, transactions and streams without null checks of their own.
 */
package com.prisario.adv;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.lb.library.CacheUtil;
import com.prisario.appwall.util.GiftUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Small helpers shared by the ad SDK and the app wall. Each one accepts the null values its
 * callers may hand it.
 */
public class AdUtils {

    /**
     * Only logs an empty or null id and never throws, so the caller goes on with the id as it is.
     */
    public static void checkUnitId(String unitId) {
        if (TextUtils.isEmpty(unitId)) {
            AdLog.error("AdUtils", "ad unit id is empty");
        }
    }

    /**
     * Shows a cached image: the given path itself, or the gift cache file of the given url. An
     * image not cached yet is downloaded into the cache on a worker thread and shown on the main
     * thread once it is there.
     */
    public static void loadImage(final ImageView imageView, final String url) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        // An existing local file passed as url is used directly and never downloaded; any other
        // url maps to its cache file through GiftUtils.cacheKey.
        final String path = CacheUtil.isCached(url) ? url : GiftUtils.cacheKey(url);
        if (CacheUtil.isCached(path)) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
            return;
        }
        // Each call for an image not yet cached starts a new thread; calls for the same url are
        // not merged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (download(url, path)) {
                    // Decoding stays on the worker, so only setImageBitmap, a view call, is posted
                    // to the main thread.
                    final Bitmap bitmap = BitmapFactory.decodeFile(path);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Saves the body of a 200 answer at path. It is written to a temporary file first, so a
     * broken download never looks cached. Returns false when nothing was saved.
     */
    public static boolean download(String url, String path) {
        HttpURLConnection connection = null;
        InputStream input = null;
        OutputStream output = null;
        try {
            // A null or malformed url makes new URL throw, and the catch turns that into false.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            // Any other status saves nothing, so only a complete 200 body can reach the cache.
            if (connection.getResponseCode() != 200) {
                return false;
            }
            input = connection.getInputStream();
            File file = new File(path);
            file.getParentFile().mkdirs();
            // The temporary file sits in the target's own directory so that the rename below stays
            // within one file system.
            File temp = File.createTempFile("download", ".tmp", file.getParentFile());
            output = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            // Closing before the rename puts every byte in the temporary file; the finally closes
            // it again, which FileOutputStream permits.
            output.close();
            return temp.renameTo(file);
        } catch (Exception e) {
            AdLog.error("AdUtils", "download " + url + " failed: " + e);
            return false;
        } finally {
            closeQuietly(input);
            closeQuietly(output);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    /**
     * A rounded button background: the color, with the overlay laid over it while pressed.
     */
    public static Drawable createButtonDrawable(int color, int pressedOverlay, int radiusPx) {
        Drawable pressed = new LayerDrawable(new Drawable[]{
                roundRect(color, radiusPx), roundRect(pressedOverlay, radiusPx)});
        StateListDrawable drawable = new StateListDrawable();
        // The pressed entry is added first because StateListDrawable uses the first matching entry
        // and the empty state set matches every state.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[0], roundRect(color, radiusPx));
        return drawable;
    }

    private static GradientDrawable roundRect(int color, int radiusPx) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radiusPx);
        return drawable;
    }

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 1.5 gives 15.0 +
     * 0.5, cast to 15, and 11 dp gives 16.5 + 0.5, cast to 17.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Same rounding as dp2px with the user's font scale applied too: 14 sp at density 2 and font
     * scale 1.15 gives 32.2 + 0.5, cast to 32.
     */
    public static int spToPx(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * An unknown package, or on Android 11 and later one hidden by package visibility, makes
     * getPackageInfo throw, so both read as not installed.
     */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            // not installed, or no package name at all
            return false;
        }
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Ends the transaction begun on db, if any; a database that failed to open is null here.
     */
    public static void endTransaction(SQLiteDatabase db) {
        // inTransaction is true only for a transaction held by the current thread, so this must
        // run on the thread that began it.
        if (db != null && db.inTransaction()) {
            db.endTransaction();
        }
    }

    public static int sizeOf(List list) {
        return list == null ? 0 : list.size();
    }

    /**
     * Reads to end of stream, then decodes all bytes as UTF-8 at once, so a multibyte character
     * split across two reads stays whole; the stream is left open.
     */
    public static String readStream(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = input.read(buffer)) != -1) {
            output.write(buffer, 0, count);
        }
        return output.toString("UTF-8");
    }

    /**
     * Only IOException is swallowed; a runtime exception thrown by close still propagates.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do with a stream that will not close
            }
        }
    }
}
