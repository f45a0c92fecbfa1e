/*
 * Static view helpers that apply a visibility or a click listener to any number of views, skipping
 * a null array and null entries, plus a content-root lookup and touch-area enlargement. The show,
 * hide and invisible variants all pass through setVisibility with VISIBLE, GONE or INVISIBLE.
 */
package com.teldetor.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {
    private ViewUtil() {}

    public static void show(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    /**
     * show为true时显示，否则GONE
     */
    public static void show(boolean show, View... views) {
        setVisibility(show ? View.VISIBLE : View.GONE, views);
    }

    public static void hide(View... views) {
        setVisibility(View.GONE, views);
    }

    public static void invisible(View... views) {
        setVisibility(View.INVISIBLE, views);
    }

    private static void setVisibility(int visibility, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static void bindClick(View.OnClickListener listener, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    /**
     * Activity的内容根视图（android.R.id.content下的第一个子视图）
     */
    public static View getActivityRoot(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Falls back to the content frame itself when it has no child, and returns null when the
        // activity has no content frame.
        return content != null && content.getChildCount() > 0 ? content.getChildAt(0) : content;
    }

    /**
     * 把view的点击区域向四周各扩大到至少48dp见方（由父视图的TouchDelegate转发）
     */
    public static void expendTouchArea(final View view) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        // Posted to the parent so the hit rect is read after layout, once view has its real size.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                int min = Math.round(48 * view.getResources().getDisplayMetrics().density);
                // Each side grows by half the shortfall; a view 30px wide with min 48px gains 9px
                // on each side. A view already at least min keeps its size.
                int dx = Math.max(0, (min - bounds.width()) / 2);
                int dy = Math.max(0, (min - bounds.height()) / 2);
                bounds.inset(-dx, -dy);
                // A parent holds a single TouchDelegate, so calling this for a second child of the
                // same parent replaces the first child's enlarged area.
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
