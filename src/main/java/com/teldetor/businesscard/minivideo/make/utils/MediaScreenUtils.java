/*
 * Checks whether a width/height pair is close to one of five preset aspect ratios. The int
 * constants are only keys that getValue maps to a target ratio. Each check compares width/height
 * with that ratio using an absolute tolerance.
 */
package com.teldetor.businesscard.minivideo.make.utils;

public class MediaScreenUtils {

    public static final int RATIO_16_9 = 1280;
    public static final int RATIO_9_16 = 1281;
    public static final int RATIO_1_1 = 1282;
    public static final int RATIO_4_3 = 1283;
    public static final int RATIO_3_4 = 1284;

    /**
     * The tolerance is absolute. For 4:3 (1.333), a ratio of 1.40 passes and 1.42 fails. The five
     * targets (0.5625, 0.75, 1, 1.333, 1.778) are spaced more than 0.16 apart, so at most one
     * check can be true for a given size.
     */
    public static final float RANGE_VALUE = 0.08f;

    /**
     * 判断长宽是否16:9
     */
    public static boolean canBe169(int width, int height) {
        // Multiplying by 1.0f forces float division. A height of 0 gives Infinity or NaN (for
        // 0/0), and both fail every check.
        return Math.abs(getValue(RATIO_16_9) - width * 1.0f / height) < RANGE_VALUE;
    }

    /**
     * 判断长宽是否9:16
     */
    public static boolean canBe916(int width, int height) {
        return Math.abs(getValue(RATIO_9_16) - width * 1.0f / height) < RANGE_VALUE;
    }

    /**
     * 判断长宽是否4:3
     */
    public static boolean canBe43(int width, int height) {
        return Math.abs(getValue(RATIO_4_3) - width * 1.0f / height) < RANGE_VALUE;
    }

    /**
     * 判断长宽是否3:4
     */
    public static boolean canBe34(int width, int height) {
        return Math.abs(getValue(RATIO_3_4) - width * 1.0f / height) < RANGE_VALUE;
    }

    /**
     * 判断长宽是否1:1
     */
    public static boolean canBe11(int width, int height) {
        return Math.abs(getValue(RATIO_1_1) - width * 1.0f / height) < RANGE_VALUE;
    }


    private static float getValue(int ratio) {
        // 未知比例按1:1处理
        float value = 1;
        switch (ratio) {
            case RATIO_16_9:
                value = 16.0f / 9.0f;
                break;
            case RATIO_9_16:
                value = 9.0f / 16.0f;
                break;
            case RATIO_4_3:
                value = 4.0f / 3.0f;
                break;
            case RATIO_3_4:
                value = 3.0f / 4.0f;
                break;
            case RATIO_1_1:
                value = 1;
                break;
        }
        return value;
    }
}
