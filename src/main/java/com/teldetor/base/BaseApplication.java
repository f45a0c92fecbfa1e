package com.teldetor.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;

import com.squareup.leakcanary.RefWatcher;
import com.teldetor.base.model.BaseModel;
import com.teldetor.base.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Application base of the app, on top of com.teldetor.component.BaseApplication (which sets up
 * AppConfig): keeps the running instance for static access and offers the hooks the base
 * packages ask the app for (debug mode, folders, crash logs, general response info).
 * <p>
 * The App-typed static that old callers read as App.app belongs to App itself (a field here
 * would have to name App and tie every base class to the whole app).
 */
public class BaseApplication extends com.teldetor.component.BaseApplication {

    private static final String SP_NAME = "base_application";
    private static final String KEY_SHORTCUT = "shortcut_created";

    private static BaseApplication sBaseAppLike;

    /**
     * Watches objects for leaks; the no-op watcher until the app installs LeakCanary's own.
     */
    public RefWatcher mRefWatcher = RefWatcher.DISABLED;

    /**
     * Start of the step being timed by logTimeCost, in milliseconds.
     */
    protected long mStartTime;

    /**
     * Time of all steps logged by logTimeCost so far, in milliseconds.
     */
    protected long totalTime;

    @Override
    public void onCreate() {
        super.onCreate();
        sBaseAppLike = this;
        if (isConfigCrashHandle()) {
            installCrashHandler();
        }
    }

    public static BaseApplication getBaseAppLike() {
        return sBaseAppLike;
    }

    /**
     * Debug mode turns on logs and network inspection.
     */
    public boolean isDebug() {
        return false;
    }

    /**
     * Folder for crash logs, ending in "/"; under the cache folder by default.
     */
    public String getLogPath() {
        return getCacheFolder() + "log/";
    }

    /**
     * Folder for cached files, ending in "/"; the app's cache directory by default.
     */
    public String getCacheFolder() {
        return getCacheDir().getAbsolutePath() + "/";
    }

    /**
     * When true, uncaught exceptions are written to a file in getLogPath() before the default
     * handler runs.
     */
    public boolean isConfigCrashHandle() {
        return true;
    }

    /**
     * Called with every raw server response before it is parsed, so the app can act on general
     * info in it (e.g. a forced update). Returns the info it read, or null.
     */
    public BaseModel parseGeneralInfo(String response) {
        return null;
    }

    /**
     * Logs how long the step that began at mStartTime took, adds it to totalTime and starts the
     * next step now.
     */
    protected void logTimeCost(String step) {
        long now = System.currentTimeMillis();
        long cost = mStartTime > 0 ? now - mStartTime : 0;
        totalTime += cost;
        Log.i("StartTime", step + " Cost " + cost + "  ms");
        mStartTime = now;
    }

    /**
     * Puts a launcher shortcut that starts cls, once per installation.
     */
    public void createIconOnLuncher(int iconRes, String name, Class<?> cls) {
        SharedPreferences sp = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (sp.getBoolean(KEY_SHORTCUT, false)) {
            return;
        }
        Intent launch = new Intent(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        launch.setClass(this, cls);
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                (Parcelable) Intent.ShortcutIconResource.fromContext(this, iconRes));
        sendBroadcast(shortcut);
        sp.edit().putBoolean(KEY_SHORTCUT, true).apply();
    }

    private void installCrashHandler() {
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                writeCrashLog(t, e);
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(t, e);
                }
            }
        });
    }

    private void writeCrashLog(Thread thread, Throwable e) {
        PrintWriter writer = null;
        try {
            File dir = new File(getLogPath());
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ROOT).format(new Date());
            writer = new PrintWriter(new FileWriter(new File(dir, "crash_" + time + ".log")));
            writer.println("thread: " + thread.getName());
            e.printStackTrace(writer);
        } catch (Exception ignored) {
            // Nothing more can be done while the process is going down.
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
