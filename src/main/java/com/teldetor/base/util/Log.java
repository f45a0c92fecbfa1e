package com.teldetor.base.util;

import com.teldetor.base.BaseApplication;

/**
 * Logcat output that is written only while the application runs in debug mode (or before it has
 * started). Calls without a tag use {@link #TAG}.
 */
public class Log {

    public static final String TAG = "teldetor";

    private Log() {
    }

    private static boolean enabled() {
        BaseApplication app = BaseApplication.getBaseAppLike();
        return app == null || app.isDebug();
    }

    private static String tag(String tag) {
        return StringUtil.isEmpty(tag) ? TAG : tag;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (enabled()) {
            android.util.Log.d(tag(tag), String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (enabled()) {
            android.util.Log.i(tag(tag), String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (enabled()) {
            android.util.Log.w(tag(tag), String.valueOf(msg));
        }
    }

    /**
     * Logs where it is called from: class, method and line.
     */
    public static void e() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length > 1) {
            StackTraceElement caller = trace[1];
            e(TAG, caller.getClassName() + "." + caller.getMethodName() + "(" + caller.getFileName()
                    + ":" + caller.getLineNumber() + ")");
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (enabled()) {
            android.util.Log.e(tag(tag), String.valueOf(msg));
        }
    }

    /**
     * Logs a value (a number, a flag) by its String.valueOf.
     */
    public static void e(String tag, Object msg) {
        e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (enabled()) {
            android.util.Log.e(tag(tag), String.valueOf(msg), tr);
        }
    }
}
