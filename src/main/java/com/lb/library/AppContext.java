/*
 * Process-wide singleton for one context: setContext keeps the application context of whatever
 * context it gets, and getContext answers null until setContext has run.
 */
package com.lb.library;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own.
 */
public class AppContext {
    private static final AppContext instance = new AppContext();
    private Context context;

    public static AppContext getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }
}
