// Stand-in for com.scwang.smartrefresh.layout.util.DensityUtil of SmartRefreshLayout 1.x
// (com.scwang.smartrefresh:SmartRefreshLayout:1.1.0 is not served by Maven Central).
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

/**
 * dp to pixels at the display's density.
 */
public class DensityUtil {

    public static int dp2px(float dpValue) {
        return (int) (0.5f + dpValue * Resources.getSystem().getDisplayMetrics().density);
    }
}
