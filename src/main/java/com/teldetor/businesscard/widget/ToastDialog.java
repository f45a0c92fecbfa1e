/*
 * Shows result popups over an Activity's decor view: a square success or warning icon with a
 * message, which closes itself 2 seconds after appearing. It also keeps a single waiting popup
 * that stays up until disWaitMessage closes it. Each show and dismiss first checks that the
 * activity is non-null and not finishing. The timed close goes through a static Handler that holds
 * the activity only weakly.
 */
package com.teldetor.businesscard.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.mobilecard.R;

import java.lang.ref.WeakReference;

/**
 * 自定义toast PopupWindow结果管理
 */
public class ToastDialog {
    private Activity activity;
    private PopupWindow pop;
    private ToastHandler handler;

    public ToastDialog(Activity activity) {
        this.activity = activity;
        handler = new ToastHandler(activity);
    }

    public PopupWindow showSuccess(String msg) {
        return show(R.drawable.dialog_result_icon_success, msg);
    }

    public PopupWindow showWarn(String msg) {
        return show(R.drawable.dialog_result_icon_warn, msg);
    }

    /**
     * Returns the popup even when it was not shown because the activity is finishing. It returns
     * null if inflating failed before the popup was built.
     */
    private PopupWindow show(int icon, String msg) {
        PopupWindow popupWindow = null;
        try {
            View layout = View.inflate(activity, R.layout.dialog_result, null);
            ((ImageView) layout.findViewById(com.teldetor.base.R.id.icon)).setImageResource(icon);
            ((TextView) layout.findViewById(R.id.txt)).setText(msg);
            // Both sides use DensityUtil.dp2px(110), and the final true makes the popup focusable.
            popupWindow = new PopupWindow(layout, DensityUtil.dp2px(110), DensityUtil.dp2px(110), true);
            // A non-null background lets outside touches and the back key close the popup on older
            // platform versions.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            if (isActivityRunning(activity)) {
                popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                // Message 0 carries this popup, so ToastHandler can close this exact window after
                // 2000 ms even if another popup was shown since.
                handler.sendMessageDelayed(handler.obtainMessage(0, popupWindow), 2000);
            }
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();

            ToastUtil.showMessage(msg);
        }
        return popupWindow;
    }

    /**
     * The popup is built only on the first call. Later calls show the same window and keep its
     * first text, ignoring mess.
     */
    public void showWaitMessage(String mess) {
        if (pop == null) {
            View layout = View.inflate(activity, R.layout.dialog_msg, null);
            ((TextView) layout.findViewById(R.id.txt)).setText(mess);
            pop = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(80), true);
            pop.setBackgroundDrawable(new BitmapDrawable());
            pop.setOutsideTouchable(false);
            // The waiting popup takes no touches and is not closed by outside taps; only
            // disWaitMessage closes it.
            pop.setTouchable(false);
        }
        if (isActivityRunning(activity)) {
            pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * activity是否还在运行中
     */
    private static boolean isActivityRunning(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    /**
     * Closes the popup only while the activity is still running and the popup is showing. Any
     * exception from dismiss is printed and dropped.
     */
    public void disWaitMessage() {
        try {
            if (isActivityRunning(activity) && pop != null && pop.isShowing()) {
                pop.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 关闭弹窗Handler */
    private static class ToastHandler extends Handler {
        /**
         * Held weakly so that a message pending for 2 seconds does not keep a closed activity in
         * memory.
         */
        private WeakReference<Activity> mReference;

        ToastHandler(Activity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PopupWindow popupWindow = (PopupWindow) msg.obj;
            // Skips the close when the activity is gone or finishing, or when the user already
            // closed the popup.
            if (isActivityRunning(mReference.get()) && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }
}
