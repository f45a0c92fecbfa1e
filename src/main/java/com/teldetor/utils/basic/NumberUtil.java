/*
 * Lenient string-to-number parsing that returns 0 instead of throwing for null, blank or malformed
 * input, plus decimal truncation kept as text.
 */
package com.teldetor.utils.basic;

import java.math.BigDecimal;

public class NumberUtil {
    private NumberUtil() {}

    /**
     * 不是数字（含null、空串）时返回0
     */
    public static int parseInt(String value) {
        try {
            // A decimal string fails integer parsing and goes through parseDouble, so "3.7" gives
            // 3 and "-3.7" gives -3. A value beyond int range is clamped by the cast.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            // 带小数的数字取整数部分
            return (int) parseDouble(value);
        }
    }

    public static long parseLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return (long) parseDouble(value);
        }
    }

    public static float parseFloat(String value) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    public static double parseDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0d;
        }
    }

    /**
     * 截取到小数点后scale位（不四舍五入），如subDecimal("1.2345", 1)得"1.2"；不是数字时原样返回
     */
    public static String subDecimal(String value, int scale) {
        try {
            // ROUND_DOWN cuts toward zero, so "-1.29" at scale 1 gives "-1.2". toPlainString
            // avoids exponent notation.
            return new BigDecimal(value.trim()).setScale(scale, BigDecimal.ROUND_DOWN).toPlainString();
        } catch (Exception e) {
            return value;
        }
    }
}
