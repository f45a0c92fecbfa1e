/*
 * Stand-in for com.tencent.logger.async.BaseLogger of Tencent's async logger library (not served
 * by Maven): a logger with a level mask and a formatter; subclasses write the lines.
 */
package com.tencent.logger.async;

public abstract class BaseLogger {

    private final int level;
    private final boolean async;
    private final LogFormatter formatter;

    /**
     * @param level mask of the levels written: bit (1 << (logLevel - 2)) for the
     *              android.util.Log levels VERBOSE (2) to ASSERT (7); 63 writes all
     */
    public BaseLogger(int level, boolean async, LogFormatter formatter) {
        this.level = level;
        this.async = async;
        this.formatter = formatter;
    }

    public LogFormatter getFormatter() {
        return formatter;
    }

    /**
     * Hands a line of the given android.util.Log level to println, if the level is in the mask.
     */
    public void trace(int logLevel, String tag, String msg, Throwable tr) {
        if (logLevel < 2 || logLevel > 7 || (level & (1 << (logLevel - 2))) == 0) {
            return;
        }
        println(logLevel, Thread.currentThread(), System.currentTimeMillis(), tag, msg, tr);
    }

    protected abstract void println(int logLevel, Thread thread, long when, String tag,
                                    String msg, Throwable tr);
}
