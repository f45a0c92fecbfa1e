/*
 * Holds screen metrics in static fields. A static initializer fills them from the system resources
 * as soon as the class loads, and init reads them again from an app context, overwriting every
 * field.
 */
package com.teldetor.businesscard.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕参数：宽高、密度、状态栏高度。
 * <p>
 * The values start from the system display and are refreshed by {@link #init(Context)} when the
 * application starts.
 */
public class Mobile {

    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    public static float DENSITY;
    public static float SCALED_DENSITY;
    public static int STATUS_BAR_HEIGHT;
    /**
     * 16:9 播放器高度，按屏幕宽度计算
     */
    public static int HEIGHT_16_9;

    static {
        read(Resources.getSystem());
    }

    public static void init(Context context) {
        read(context.getResources());
    }

    private static void read(Resources resources) {
        DisplayMetrics dm = resources.getDisplayMetrics();
        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;
        DENSITY = dm.density;
        SCALED_DENSITY = dm.scaledDensity;
        // Integer division rounds down, e.g. a 1080 px width gives 1080 * 9 / 16 = 607.
        HEIGHT_16_9 = SCREEN_WIDTH * 9 / 16;
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // Without the platform dimen, 25 dp is used, e.g. 75 px at density 3.
        STATUS_BAR_HEIGHT = id > 0 ? resources.getDimensionPixelSize(id) : Math.round(25 * DENSITY);
    }
}
