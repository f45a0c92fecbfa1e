/*
 * Shows a PopupWindow just below an anchor view.
 */
package com.teldetor.businesscard.common.utils;

import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹出框简单工具类
 *
 */
public class PopupWindowUtil {
    public static void showAsDropDown(PopupWindow pw, View view){
        // Below API 24 the built-in drop-down placement is used. From 24 on, the popup is placed
        // at screen x 0 and y at the anchor's bottom edge; for example, a view whose top is at 200
        // and height 100 gives y 300.
        if (Build.VERSION.SDK_INT < 24) {
            pw.showAsDropDown(view);
        } else {
            int[] a = new int[2];
            view.getLocationOnScreen(a);
            pw.showAtLocation(view, Gravity.NO_GRAVITY, 0, a[1] + view.getHeight());
        }
    }
}
