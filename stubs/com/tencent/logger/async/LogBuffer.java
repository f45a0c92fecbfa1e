/*
 * Stand-in for com.tencent.logger.async.LogBuffer of Tencent's async logger library (not served
 * by Maven): log text gathered in memory until it is written out.
 */
package com.tencent.logger.async;

import java.io.IOException;
import java.io.Writer;

public class LogBuffer {

    private final StringBuilder text = new StringBuilder();

    public synchronized void append(String s) {
        text.append(s);
    }

    /** Number of characters held. */
    public synchronized int size() {
        return text.length();
    }

    /**
     * Writes the text held to the writer through the given character buffer and flushes it.
     * A null writer drops nothing and writes nothing.
     */
    public synchronized void writeTo(Writer writer, char[] buffer) throws IOException {
        if (writer == null) {
            return;
        }
        int length = text.length();
        for (int start = 0; start < length; start += buffer.length) {
            int end = Math.min(length, start + buffer.length);
            text.getChars(start, end, buffer, 0);
            writer.write(buffer, 0, end - start);
        }
        writer.flush();
    }

    public synchronized void clear() {
        text.setLength(0);
    }
}
