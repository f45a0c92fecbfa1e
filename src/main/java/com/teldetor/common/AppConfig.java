/*
 * Keeps a Context in a static field so code without its own Context can reach one.
 */
package com.teldetor.common;

import android.content.Context;

public class AppConfig {
    private static Context sContext;

    private AppConfig() {}

    public static void init(Context context) {
        // The application context is stored rather than the one passed in, and getContext returns
        // null until init has run.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
