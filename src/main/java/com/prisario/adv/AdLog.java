/*
 * Static switches gate every write: info and error need only enabled, which starts true so logging
 * works before init, while debug also needs the debug switch, which starts false.
 */
package com.prisario.adv;

import android.util.Log;

/**
 * The SDK's log. AdvManager.init switches it on or off and sets debug from the AdConfig; debug
 * lines are written only in debug.
 */
public class AdLog {
    private static boolean enabled = true;
    private static boolean debug;

    /**
     * Package-private, so only code in com.prisario.adv can change the switches.
     */
    static void setEnabled(boolean enabled) {
        AdLog.enabled = enabled;
    }

    static void setDebug(boolean debug) {
        AdLog.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled && debug) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}
