/*
 * Null-tolerant helpers for object arrays, where a null array counts as empty.
 */
package com.teldetor.utils.basic;

public class ArrayUtil {
    private ArrayUtil() {}

    public static <T> int length(T[] ts) {
        return ts == null ? 0 : ts.length;
    }

    public static <T> boolean isEmpty(T[] ts) {
        return ts == null || ts.length == 0;
    }

    public static <T> boolean isNotEmpty(T[] ts) {
        return ts != null && ts.length > 0;
    }

    /**
     * Returns null for a null array or any index outside 0..length-1 instead of throwing, and also
     * when the stored element is null.
     */
    public static <T> T get(T[] ts, int index) {
        if (ts == null || index < 0 || index >= ts.length) return null;
        return ts[index];
    }
}
