/*
 * Converts between a packed ARGB int and the float channels of NvsColor, scaling each channel
 * between 0–255 and 0.0–1.0.
 */
package com.teldetor.businesscard.minivideo.make.utils;

import android.graphics.Color;

import com.meicam.sdk.NvsColor;

public class ColorUtil {
    /**
     * 十六进制转RGB
     */
    public static NvsColor convertHexToRGB(int hexColor) {
        NvsColor color = new NvsColor(0, 0, 0, 0);

        // Alpha needs the unsigned shift because it sits in the sign bit. A colour such as
        // 0x80FF0000 gives 128, so alpha is 128/255 ≈ 0.502 and red is 1.0.
        color.a = ((hexColor & 0xFF000000) >>> 24) / 255.0f;
        color.r = ((hexColor & 0x00FF0000) >> 16) / 255.0f;
        color.g = ((hexColor & 0x0000FF00) >> 8) / 255.0f;
        color.b = (hexColor & 0x000000FF) / 255.0f;
        return color;
    }

    /**
     * RGB转十六进制
     */
    public static int convertRGBToHex(NvsColor color) {
        // The cast truncates rather than rounds. 0.502 * 255 = 128.01 becomes 128, but a channel
        // just under a whole step drops to the step below.
        int a = (int) (color.a * 255);
        int r = (int) (color.r * 255);
        int g = (int) (color.g * 255);
        int b = (int) (color.b * 255);
        return Color.argb(a, r, g, b);
    }
}
