/*
 * Turns text into int, long, float and double values, and formats decimal text through BigDecimal.
 * Each parser trims the text first. Null or unparseable text gives the caller's default, and the
 * one-argument forms use zero. The int and long parsers fall back to Double.parseDouble and cut
 * toward zero, so "3.9" gives 3 and "-3.9" gives -3.
 */
package com.teldetor.base.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number parsing that never throws: text that is not a number gives the default value.
 */
public class NumberUtil {

    private NumberUtil() {
    }

    public static int parseInt(String str) {
        return parseInt(str, 0);
    }

    public static int parseInt(String str, int defValue) {
        if (str == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            // A value outside the int range, such as "1e20", does not fail here: the cast clamps
            // it to Integer.MAX_VALUE.
            try {
                // "12.0" and the like are cut to their integer part.
                return (int) Double.parseDouble(str.trim());
            } catch (NumberFormatException e1) {
                return defValue;
            }
        }
    }

    public static long parseLong(String str) {
        return parseLong(str, 0L);
    }

    public static long parseLong(String str, long defValue) {
        if (str == null) {
            return defValue;
        }
        try {
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            try {
                // Same cutting as parseInt: "12.7" gives 12, and an out-of-range value clamps to
                // Long.MIN_VALUE or Long.MAX_VALUE.
                return (long) Double.parseDouble(str.trim());
            } catch (NumberFormatException e1) {
                return defValue;
            }
        }
    }

    public static float parseFloat(String str) {
        return parseFloat(str, 0f);
    }

    public static float parseFloat(String str, float defValue) {
        if (str == null) {
            return defValue;
        }
        try {
            // Float.parseFloat also accepts forms such as "1e3" and "NaN", which come back as
            // numbers rather than as the default.
            return Float.parseFloat(str.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static double parseDouble(String str) {
        return parseDouble(str, 0d);
    }

    public static double parseDouble(String str, double defValue) {
        if (str == null) {
            return defValue;
        }
        try {
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * An amount with two decimal places, rounded half up: "12.5" gives "12.50". Text that is not a
     * number is returned as given.
     */
    public static String subDecimal(String str) {
        if (str == null) {
            return null;
        }
        try {
            // HALF_UP rounds "2.345" to "2.35" and "-2.345" to "-2.35"; toPlainString writes
            // "1E+3" as "1000.00" and not in exponent form.
            return new BigDecimal(str.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return str;
        }
    }

    public static String subDecimal(double d) {
        // String.valueOf may give exponent text such as "1.0E-5"; BigDecimal still parses it, so
        // the result is "0.00".
        return subDecimal(String.valueOf(d));
    }

    /**
     * The number without trailing zeros: "12.50" gives "12.5", "100.00" gives "100".
     */
    public static String stripZeros(String str) {
        if (str == null) {
            return null;
        }
        try {
            // toPlainString is needed because stripTrailingZeros turns "100.00" into 1E+2, which
            // plain output writes as "100".
            return new BigDecimal(str.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return str;
        }
    }

    public static String stripZeros(double d) {
        // stripZeros(100.0) passes "100.0" on and yields "100".
        return stripZeros(String.valueOf(d));
    }
}
