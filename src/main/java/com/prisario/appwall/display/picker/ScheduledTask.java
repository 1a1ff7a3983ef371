/*
 * Runs a task on a main-looper Handler by posting the tick runnable after a delay. It pauses and
 * resumes around the time left in the current period. pause records that remaining time, and
 * resume re-posts the tick with it, clamped to one period. setEnabled drives pause and resume. The
 * running flag marks that a tick is pending, and removing the tick first keeps at most one queued.
 */
package com.prisario.appwall.display.picker;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.prisario.appwall.util.GiftUtils;

/**
 * 定时任务
 */
public class ScheduledTask {
    private boolean running;
    private boolean enabled;
    Runnable task;
    Handler handler;
    private Runnable tick;
    private long remaining;
    long period;
    long startElapsed;

    public ScheduledTask(Runnable task, long period) {
        tick = new TickRunnable(this);
        enabled = true;
        this.period = period;
        this.task = task;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Changing the period while running restarts the wait from now with the new full period.
     */
    public void setPeriod(long period) {
        if (GiftUtils.debugMode) {
            Log.e("ScheduledTask", "period:" + period + " enabled:" + enabled + " hasStarted:" + running);
        }
        this.period = period;
        if (enabled && running) {
            // Zeroing remaining means a later resume falls back to the full period instead of a
            // stale leftover.
            remaining = 0;
            startElapsed = 0;
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, this.period);
        }
    }

    /**
     * Calls that do not change the flag do nothing, so repeated enables never double-post.
     */
    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                resume();
            } else {
                pause();
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Running is cleared first so the guard below passes whenever enabled. Any pending tick is
     * dropped before the new one is posted.
     */
    public void scheduleAfter(long delay) {
        running = false;
        handler.removeCallbacks(tick);
        if (enabled && !running) {
            running = true;
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, delay);
        }
    }

    public void pause() {
        if (GiftUtils.debugMode) {
            Log.e("ScheduledTask", "pause");
        }
        if (running) {
            running = false;
            handler.removeCallbacks(tick);
            // The rest of the period, saved on pause and used as the delay for the next resume.
            remaining = period - (SystemClock.elapsedRealtime() - startElapsed);
        }
    }

    public void resume() {
        if (GiftUtils.debugMode) {
            Log.e("ScheduledTask", "resume");
        }
        if (enabled) {
            // Period 60000 and a pause 20000 ms after start leave 40000 to wait. A value of zero
            // or less, or one beyond a period, resets to the full period. That covers startElapsed
            // being zeroed, which makes remaining hugely negative.
            if (0 >= remaining || remaining > period) {
                remaining = period;

            }
            scheduleAfter(remaining);
        }
    }
}
