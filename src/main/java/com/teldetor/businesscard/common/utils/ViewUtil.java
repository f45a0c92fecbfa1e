/*
 * Null-tolerant helpers for views. The varargs show and hide methods funnel into one loop that
 * skips null views, the text and image setters hide the view when there is nothing to show, and
 * calculatePopWindowPos places a popup relative to an anchor.
 */
package com.teldetor.businesscard.common.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.widget.GYImageView;

/**
 * 控件显示、隐藏和安全赋值。Null views are skipped everywhere.
 */
public class ViewUtil {

    public static void show(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    /**
     * show为true时显示，否则隐藏(GONE)
     */
    public static void show(boolean show, View... views) {
        // false gives GONE rather than INVISIBLE, so hidden views also give up their layout space.
        setVisibility(show ? View.VISIBLE : View.GONE, views);
    }

    public static void hide(View... views) {
        setVisibility(View.GONE, views);
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * A null array is ignored and each element goes through the single-view setter, which skips
     * null entries.
     */
    private static void setVisibility(int visibility, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            setVisibility(view, visibility);
        }
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * null显示为空字符串
     */
    public static void setTextSafe(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }

    /**
     * 内容为空时隐藏，否则显示并赋值
     */
    public static void setTextOrHide(TextView view, CharSequence text) {
        if (view == null) {
            return;
        }
        // Whitespace-only text counts as empty, e.g. "  " hides the view; a hidden view keeps its
        // old text.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.toString().trim())) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 数量大于0时显示，否则隐藏
     */
    public static void setNumberOrHide(TextView view, int number) {
        if (view == null) {
            return;
        }
        // Zero and negative counts both hide the view, e.g. -1 hides it instead of showing "-1".
        if (number > 0) {
            view.setText(String.valueOf(number));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 地址为空时不加载
     */
    public static void setImageSafe(GYImageView view, String url) {
        // An empty url leaves whatever image the view already shows.
        if (view != null && !TextUtils.isEmpty(url)) {
            view.setImage(url);
        }
    }

    /**
     * 地址为空时隐藏，否则显示并加载
     */
    public static void setImageOrHide(GYImageView view, String url) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.setVisibility(View.GONE);
        } else {
            view.setImage(url);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 计算弹窗位置：锚点下方空间不足时显示在上方，右侧与屏幕对齐。
     *
     * @return x和y，用于 showAtLocation(anchor, Gravity.NO_GRAVITY, x, y)
     */
    public static int[] calculatePopWindowPos(View anchorView, View contentView) {
        int[] windowPos = new int[2];
        int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        int anchorHeight = anchorView.getHeight();
        int screenHeight = anchorView.getResources().getDisplayMetrics().heightPixels;
        int screenWidth = anchorView.getResources().getDisplayMetrics().widthPixels;
        // Measuring with UNSPECIFIED gives the content's natural size before any popup exists,
        // which both coordinates need.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int windowHeight = contentView.getMeasuredHeight();
        int windowWidth = contentView.getMeasuredWidth();
        // Goes above when the room below the anchor is too small, e.g. screen 1920, anchor top
        // 1700 and height 100 leave 120 px, so a 300 px popup gets y = 1700 - 300 = 1400.
        boolean showUp = screenHeight - anchorLoc[1] - anchorHeight < windowHeight;
        // x lines the popup's right edge up with the screen's right edge, e.g. 1080 - 400 = 680.
        windowPos[0] = screenWidth - windowWidth;
        windowPos[1] = showUp ? anchorLoc[1] - windowHeight : anchorLoc[1] + anchorHeight;
        return windowPos;
    }
}
