/*
 * Stand-in for com.tencent.logger.async.LogConfig of Tencent's async logger library (not served
 * by Maven): where and how often the async logger writes. One file a day in the given folder,
 * named yyyy-MM-dd.log.
 */
package com.tencent.logger.async;

import android.os.Process;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogConfig {

    private final File rootFolder;

    public LogConfig(File rootFolder) {
        this.rootFolder = rootFolder;
    }

    /** Characters gathered before a write is due. */
    public int getBufferSize() {
        return 8 * 1024;
    }

    /** Milliseconds between writes. */
    public long getFlushInterval() {
        return 10 * 1000L;
    }

    public String getThreadName() {
        return "AsyncFileLogger";
    }

    public int getThreadPriority() {
        return Process.THREAD_PRIORITY_BACKGROUND;
    }

    /** Makes the log folder. */
    public void prepare() {
        rootFolder.mkdirs();
    }

    /** Today's log file. */
    public File getCurrentFile() {
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        return new File(rootFolder, day + ".log");
    }
}
