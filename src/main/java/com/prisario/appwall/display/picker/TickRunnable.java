/*
 * Repeats a ScheduledTask's work on its handler at a fixed period.
 */
package com.prisario.appwall.display.picker;

import android.os.SystemClock;

/**
 * One tick of a ScheduledTask: notes when it ran, runs the task and comes back after the period.
 */
public class TickRunnable implements Runnable {
    private final ScheduledTask scheduledTask;

    public TickRunnable(ScheduledTask scheduledTask) {
        this.scheduledTask = scheduledTask;
    }

    @Override
    public void run() {
        // Stamped before the task runs, so startElapsed marks the tick's start on the clock that
        // counts time since boot.
        scheduledTask.startElapsed = SystemClock.elapsedRealtime();
        scheduledTask.task.run();
        // Reposts itself, so ticks go on until the runnable is removed from the handler; each
        // period counts from the end of the task.
        scheduledTask.handler.postDelayed(this, scheduledTask.period);
    }
}
