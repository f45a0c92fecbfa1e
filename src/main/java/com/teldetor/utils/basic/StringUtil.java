package com.teldetor.utils.basic;

public class StringUtil {
    private StringUtil() {}

    /**
     * null、空串或只含空白字符时为true
     */
    public static boolean isBlank(CharSequence str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    /**
     * 两者都为null时也相等
     */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * str为null时为false
     */
    public static boolean startWith(String str, String prefix) {
        return str != null && prefix != null && str.startsWith(prefix);
    }
}
