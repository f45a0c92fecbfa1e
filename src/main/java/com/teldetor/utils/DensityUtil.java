/*
 * Converts between dp, sp and pixels using the system display metrics, which are read once when
 * the class loads.
 */
package com.teldetor.utils;

import android.content.res.Resources;

public class DensityUtil {
    private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;
    private static final float SCALED_DENSITY = Resources.getSystem().getDisplayMetrics().scaledDensity;

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest whole pixel: 10dp at
     * density 2.75 gives 27.5 + 0.5 = 28.0, which truncates to 28.
     */
    public static int dp2px(float dp) {
        return (int) (dp * DENSITY + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / DENSITY + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * SCALED_DENSITY + 0.5f);
    }

    public static int px2sp(float px) {
        return (int) (px / SCALED_DENSITY + 0.5f);
    }
}
