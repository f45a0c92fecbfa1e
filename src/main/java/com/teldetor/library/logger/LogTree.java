/*
 * Logger tree that writes to Android Logcat. Its tag comes from Logger.tag when one was set, and
 * otherwise from the first stack frame outside the logging classes. Long output is split so that
 * no single Logcat call gets more than the length limit.
 */
package com.teldetor.library.logger;

import android.util.Log;

/**
 * 输出到Logcat的Tree：未指定标签时以调用Logger的类名为标签；过长的消息分段输出。
 */
public class LogTree extends Logger.Tree {

    private static final int MAX_LOG_LENGTH = 4000;
    private static final int MAX_TAG_LENGTH = 23;

    @Override
    protected String getTag() {
        String tag = super.getTag();
        if (tag != null) {
            return tag;
        }
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        for (StackTraceElement element : stackTrace) {
            String className = element.getClassName();
            // Skips Logger and its nested classes, whose names all start with its name, and this
            // class, to reach the caller.
            if (!className.startsWith(Logger.class.getName()) && !className.equals(LogTree.class.getName())) {
                return createTag(className);
            }
        }
        return "Logger";
    }

    private static String createTag(String className) {
        // For example, a.b.MainActivity$1 becomes MainActivity, and a name longer than 23
        // characters is cut to 23.
        String tag = className.substring(className.lastIndexOf('.') + 1);
        int anonymous = tag.indexOf('$');
        if (anonymous > 0) {
            tag = tag.substring(0, anonymous);
        }
        return tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) : tag;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        if (message.length() < MAX_LOG_LENGTH) {
            Log.println(priority, tag, message);
            return;
        }
        for (int i = 0, length = message.length(); i < length; ) {
            // A 9000-character message prints as 0–4000, 4000–8000 and 8000–9000. The throwable is
            // not printed again here because its stack trace is already in the message.
            int end = Math.min(length, i + MAX_LOG_LENGTH);
            Log.println(priority, tag, message.substring(i, end));
            i = end;
        }
    }
}
