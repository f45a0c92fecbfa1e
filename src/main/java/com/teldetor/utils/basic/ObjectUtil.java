/*
 * Converts arbitrary objects to primitives or strings by way of their String.valueOf text. A null
 * value yields the supplied default. Otherwise numbers are parsed by NumberUtil and booleans by
 * Boolean.valueOf. The one-argument forms default to 0, false or null.
 */
package com.teldetor.utils.basic;

public class ObjectUtil {
    private ObjectUtil() {}

    public static int toInt(Object value) {
        return toInt(value, 0);
    }

    /**
     * defValue covers only null. A non-null value such as 12L becomes "12", its parse result is
     * returned as is, and defValue is not passed on.
     */
    public static int toInt(Object value, int defValue) {
        return value != null ? NumberUtil.parseInt(String.valueOf(value)) : defValue;
    }

    public static long toLong(Object value) {
        return toLong(value, 0);
    }

    public static long toLong(Object value, long defValue) {
        return value != null ? NumberUtil.parseLong(String.valueOf(value)) : defValue;
    }

    public static float toFloat(Object value) {
        return toFloat(value, 0);
    }

    public static float toFloat(Object value, float defValue) {
        return value != null ? NumberUtil.parseFloat(String.valueOf(value)) : defValue;
    }

    public static double toDouble(Object value) {
        return toDouble(value, 0);
    }

    public static double toDouble(Object value, double defValue) {
        return value != null ? NumberUtil.parseDouble(String.valueOf(value)) : defValue;
    }

    public static String toString(Object value) {
        return toString(value, null);
    }

    public static String toString(Object value, String defValue) {
        return value != null ? String.valueOf(value) : defValue;
    }

    public static boolean toBoolean(Object value) {
        return toBoolean(value, false);
    }

    public static boolean toBoolean(Object value, boolean defValue) {
        // Boolean.valueOf ignores case and is true only for "true". Any other non-null text, such
        // as "1", gives false rather than defValue.
        return value != null ? Boolean.valueOf(String.valueOf(value)) : defValue;
    }
}
