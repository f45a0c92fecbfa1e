package com.teldetor.base.util;

import java.io.UnsupportedEncodingException;

/**
 * First pinyin letters of Chinese text, read from the GB2312 area-position codes of the level-1
 * characters (the 3755 common ones). Other characters are kept as they are.
 */
public class PinYinHelper {

    /**
     * Area-position codes where each initial letter starts; the last value ends the level-1 set.
     */
    private static final int[] SEC_POS_VALUE = {
            1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590
    };
    private static final char[] FIRST_LETTER = {
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l',
            'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'
    };

    private PinYinHelper() {
    }

    /**
     * The first pinyin letter (lower case) of each Chinese character, other characters unchanged:
     * "张三abc" gives "zsabc". null gives "".
     */
    public static String getPinYinHeadChar(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            sb.append(toHeadChar(str.charAt(i)));
        }
        return sb.toString();
    }

    /**
     * The first pinyin letter of the first character, or that character itself when it is not a
     * common Chinese character; '#' for null or "".
     */
    public static char getFirstPinYinChar(String str) {
        if (str == null || str.length() == 0) {
            return '#';
        }
        return toHeadChar(str.charAt(0));
    }

    private static char toHeadChar(char c) {
        if (c < 0x80) {
            return c;
        }
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return c;
        }
        if (bytes.length < 2) {
            return c;
        }
        int area = (bytes[0] & 0xFF) - 160;
        int position = (bytes[1] & 0xFF) - 160;
        int code = area * 100 + position;
        for (int i = 0; i < FIRST_LETTER.length; i++) {
            if (code >= SEC_POS_VALUE[i] && code < SEC_POS_VALUE[i + 1]) {
                return FIRST_LETTER[i];
            }
        }
        return c;
    }
}
