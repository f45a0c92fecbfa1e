/*
 * Shows and hides the soft keyboard and tracks its height. attach adds a global-layout listener to
 * the activity's content view that measures the keyboard as the part of the root view below the
 * visible frame, stores that height in memory and preferences, pushes a new height to the
 * IPanelHeightTarget and reports each change of showing state. getKeyboardHeight returns the
 * cached value, loading it from preferences or a 230 dp default the first time.
 */
package com.teldetor.businesscard.common.utils.keyboardutil;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘显示、隐藏和高度监听。
 * <p>
 * The last measured keyboard height is kept in preferences so panels can take the keyboard's
 * place before it is shown again.
 */
public class KeyboardUtil {

    private static final String PREFS_NAME = "keyboard_util";
    private static final String KEY_HEIGHT = "keyboard_height";
    private static final int DEFAULT_HEIGHT_DP = 230;
    /**
     * 可见区域比屏幕少超过此高度时认为键盘已显示
     */
    private static final int MIN_KEYBOARD_HEIGHT_DP = 100;

    private static int sKeyboardHeight = 0;

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        // Focus is requested first because the input method shows input only for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        view.clearFocus();
    }

    /**
     * 最近一次测得的键盘高度，从未测得时为默认值
     */
    public static int getKeyboardHeight(Context context) {
        // A value of 0 or below means nothing has been loaded in this process yet, so preferences
        // are read once and later calls use the static field.
        if (sKeyboardHeight <= 0) {
            // The default is 230 dp rounded to pixels, e.g. 690 at density 3.
            int def = (int) (DEFAULT_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
            sKeyboardHeight = getPrefs(context).getInt(KEY_HEIGHT, def);
        }
        return sKeyboardHeight;
    }

    private static void saveKeyboardHeight(Context context, int height) {
        // An unchanged height skips the write, since the layout listener runs on every layout
        // pass.
        if (sKeyboardHeight == height) {
            return;
        }
        sKeyboardHeight = height;
        getPrefs(context).edit().putInt(KEY_HEIGHT, height).apply();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 监听键盘的显示、隐藏和高度变化，监听随页面的视图树存在
     */
    public static void attach(Activity activity, IPanelHeightTarget target) {
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardStatusListener(contentView, target));
    }

    private static class KeyboardStatusListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private final View mContentView;
        private final IPanelHeightTarget mTarget;
        private final int mMinKeyboardHeight;
        private boolean mShowing = false;

        KeyboardStatusListener(View contentView, IPanelHeightTarget target) {
            mContentView = contentView;
            mTarget = target;
            mMinKeyboardHeight = (int) (MIN_KEYBOARD_HEIGHT_DP
                    * contentView.getResources().getDisplayMetrics().density + 0.5f);
        }

        @Override
        public void onGlobalLayout() {
            View rootView = mContentView.getRootView();
            Rect visible = new Rect();
            rootView.getWindowVisibleDisplayFrame(visible);
            // The keyboard height is the root view's height minus the visible frame's bottom, e.g.
            // 2340 - 1500 = 840 px.
            int keyboardHeight = rootView.getHeight() - visible.bottom;
            // Gaps of 100 dp or less, e.g. 300 px at density 3, count as no keyboard and neither
            // store nor push a height.
            boolean showing = keyboardHeight > mMinKeyboardHeight;
            if (showing) {
                saveKeyboardHeight(mContentView.getContext(), keyboardHeight);
                // The target is refreshed only when its current height differs, so repeated layout
                // passes with the same keyboard do not resize it again.
                if (mTarget.getHeight() != keyboardHeight) {
                    mTarget.refreshHeight(keyboardHeight);
                }
            }
            // Only transitions are reported, starting from not showing, so the first callback
            // comes when the keyboard first appears.
            if (showing != mShowing) {
                mShowing = showing;
                mTarget.onKeyboardShowing(showing);
            }
        }
    }
}
