/*
 * Each static method passes its array, and index for get, unchanged to the same-named utils.basic
 * method and returns that answer, so empty, null and out-of-range handling all come from there.
 */
package com.teldetor.base.util;

/**
 * Array helpers of the base package; the work is done by com.teldetor.utils.basic.ArrayUtil.
 */
public class ArrayUtil {

    /**
     * Private, so no instance is ever made.
     */
    private ArrayUtil() {
    }

    public static <T> int length(T[] ts) {
        return com.teldetor.utils.basic.ArrayUtil.length(ts);
    }

    public static <T> boolean isEmpty(T[] ts) {
        return com.teldetor.utils.basic.ArrayUtil.isEmpty(ts);
    }

    public static <T> boolean isNotEmpty(T[] ts) {
        return com.teldetor.utils.basic.ArrayUtil.isNotEmpty(ts);
    }

    public static <T> T get(T[] ts, int index) {
        return com.teldetor.utils.basic.ArrayUtil.get(ts, index);
    }
}
