/*
 * Pads 0 to 9 with a leading zero for timer display, e.g. 7 gives "07"; negative and larger values
 * print unchanged.
 */
package com.teldetor.businesscard.common.utils.video;

/**
 * 录制、直播计时的显示
 */
public class CamParaUtil {

    /**
     * 补足两位，如 5 → "05"
     */
    public static String format(int value) {
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }
}
