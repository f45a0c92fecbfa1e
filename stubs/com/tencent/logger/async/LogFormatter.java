/*
 * Stand-in for com.tencent.logger.async.LogFormatter of Tencent's async logger library (not served
 * by Maven): turns a log call into one text entry.
 */
package com.tencent.logger.async;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class LogFormatter {

    /**
     * "MM-dd HH:mm:ss.SSS L/tag [thread]: message", then the stack trace if any, ending in a line
     * break.
     */
    public static final LogFormatter DEFAULT = new LogFormatter() {
        private static final String LEVELS = "??VDIWEA";

        @Override
        public String format(int level, Thread thread, long when, String tag, String msg, Throwable tr) {
            StringBuilder line = new StringBuilder();
            line.append(new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(when)))
                    .append(' ')
                    .append(level >= 0 && level < LEVELS.length() ? LEVELS.charAt(level) : '?')
                    .append('/').append(tag)
                    .append(" [").append(thread != null ? thread.getName() : "").append("]: ")
                    .append(msg)
                    .append('\n');
            if (tr != null) {
                StringWriter trace = new StringWriter();
                tr.printStackTrace(new PrintWriter(trace));
                line.append(trace);
            }
            return line.toString();
        }
    };

    public abstract String format(int level, Thread thread, long when, String tag, String msg, Throwable tr);
}
