package com.teldetor.businesscard.minivideo.make.utils;

import java.util.Locale;

/**
 * 短视频编辑的时间文字。
 */
public class TimeUtils {

    /**
     * Microseconds as "mm:ss", or "hh:mm:ss" from one hour on; e.g. 65 500 000 gives "01:05".
     */
    public static String formatTimeStrWithUs(long us) {
        long totalSeconds = us / 1000000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Seconds as "mm:ss"; e.g. 75 gives "01:15".
     */
    public static String long2mmss(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
