/*
 * Lazily created singleton around one Handler on the main looper, so tasks posted from any thread
 * run on the main thread after their delay; nothing here cancels a posted task.
 */
package com.lb.library;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread after a delay.
 */
public class DelayedTaskRunner {
    private static DelayedTaskRunner instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized DelayedTaskRunner getInstance() {
        if (instance == null) {
            instance = new DelayedTaskRunner();
        }
        return instance;
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }
}
