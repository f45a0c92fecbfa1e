package com.teldetor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout that tells when the soft keyboard shows or hides, from the change of its own
 * height (the window resizes for the keyboard): KEYBOARD_STATE_SHOW (-3) when it shrinks,
 * KEYBOARD_STATE_HIDE (-2) when it grows back.
 */
public class KeyboardMonitorLayout extends RelativeLayout {

    public static final int KEYBOARD_STATE_INIT = -1;
    public static final int KEYBOARD_STATE_HIDE = -2;
    public static final int KEYBOARD_STATE_SHOW = -3;

    private boolean mHasInit;
    private boolean mHasKeyboard;
    private int mHeight;
    private onKybdsChangeListener mListener;

    public KeyboardMonitorLayout(Context context) {
        super(context);
    }

    public KeyboardMonitorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardMonitorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnkbdStateListener(onKybdsChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!mHasInit) {
            mHasInit = true;
            mHeight = b;
            if (mListener != null) {
                mListener.onKeyBoardStateChange(KEYBOARD_STATE_INIT);
            }
        } else {
            mHeight = mHeight < b ? b : mHeight;
        }
        if (mHeight > b && !mHasKeyboard) {
            // Shorter than the tallest height seen: the keyboard takes the rest.
            mHasKeyboard = true;
            if (mListener != null) {
                mListener.onKeyBoardStateChange(KEYBOARD_STATE_SHOW);
            }
        }
        if (mHasKeyboard && mHeight == b) {
            mHasKeyboard = false;
            if (mListener != null) {
                mListener.onKeyBoardStateChange(KEYBOARD_STATE_HIDE);
            }
        }
    }

    public interface onKybdsChangeListener {
        void onKeyBoardStateChange(int state);
    }
}
