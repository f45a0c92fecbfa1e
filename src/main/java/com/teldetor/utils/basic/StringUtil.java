package com.teldetor.utils.basic;

/**
 * The same checks as com.teldetor.base.util.StringUtil, under the name the newer modules import.
 */
public class StringUtil {
    private StringUtil() {}

    /**
     * null、空串或只含空白字符时为true
     */
    public static boolean isBlank(CharSequence str) {
        return com.teldetor.base.util.StringUtil.isBlank(str);
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    /**
     * 两者都为null时也相等
     */
    public static boolean equals(String a, String b) {
        return com.teldetor.base.util.StringUtil.equals(a, b);
    }

    /**
     * str为null时为false
     */
    public static boolean startWith(String str, String prefix) {
        return com.teldetor.base.util.StringUtil.startWith(str, prefix);
    }
}
