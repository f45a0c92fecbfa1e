/*
 * Shows a popup directly below an anchor view, choosing the placement call by API level.
 */
package com.teldetor.utils;

import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

public class PopupWindowUtil {
    public static void showAsDropDown(PopupWindow popupWindow, View anchor) {
        if (Build.VERSION.SDK_INT < 24) {
            popupWindow.showAsDropDown(anchor);
            return;
        }
        // From API 24 the popup is placed at absolute screen coordinates. x is 0, and y is the
        // anchor's on-screen top plus its height, so a top of 300 and a height of 48 give 348.
        int[] outLocation = new int[2];
        anchor.getLocationOnScreen(outLocation);
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, outLocation[1] + anchor.getHeight());
    }
}
