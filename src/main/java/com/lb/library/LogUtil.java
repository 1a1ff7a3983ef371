/*
 * Logs an exception at error level, with its toString as the message and its stack trace attached.
 */
package com.lb.library;

import android.util.Log;

public class LogUtil {
    public static void error(String tag, Exception e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
