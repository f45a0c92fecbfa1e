/*
 * Converts between dp or sp and pixels using the density values held by Mobile, rounding by adding
 * 0.5 before truncating: 3dp at density 1.5 gives (int)5.0 = 5.
 */
package com.teldetor.businesscard.common.utils;

public class DensityUtil {
	public static int dp2px(float dp) {
		return (int) (dp * Mobile.DENSITY + 0.5F);
	}

	public static int px2dp(float px) {
		return (int) (px / Mobile.DENSITY + 0.5F);
	}

	public static int px2sp(float px) {
		return (int) (px / Mobile.SCALED_DENSITY + 0.5F);
	}

	public static int sp2px(float sp) {
		return (int) (sp * Mobile.SCALED_DENSITY + 0.5F);
	}
}
