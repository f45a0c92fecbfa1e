package com.teldetor.base.util;

/**
 * Short toasts on the application context; shown by com.teldetor.widget.toast.ToastUtil.
 */
public class ToastUtil extends com.teldetor.widget.toast.ToastUtil {

    public static void showMessage(String message) {
        // A blank message shows nothing rather than an empty toast.
        if (StringUtil.isBlank(message)) {
            return;
        }
        show(message);
    }

    public static void showMessage(int stringId) {
        show(stringId);
    }
}
