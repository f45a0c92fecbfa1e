/*
 * Shows a short toast through the application context from AppConfig, taking either literal text
 * or a string resource id.
 */
package com.teldetor.widget.toast;

import android.widget.Toast;

import com.teldetor.common.AppConfig;

public class ToastUtil {

    public static void show(String message) {
        Toast.makeText(AppConfig.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void show(int stringId) {
        Toast.makeText(AppConfig.getContext(), stringId, Toast.LENGTH_SHORT).show();
    }
}
