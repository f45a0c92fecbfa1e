/*
 * Extends the support-library CollapsingToolbarLayout so that every scrim show/hide is also passed
 * to an optional OnScrimsShownListener.
 */
package com.teldetor.businesscard.widget;

import android.content.Context;
import android.util.AttributeSet;

public class CollapsingToolbarLayout extends android.support.design.widget.CollapsingToolbarLayout {
    public interface OnScrimsShownListener {
        void onShown(boolean shown);
    }

    /**
     * Single listener; setting another replaces it, and null turns reporting off.
     */
    private OnScrimsShownListener mOnScrimsShownListener;

    public CollapsingToolbarLayout(Context context) {
        super(context);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    @Override
    public void setScrimsShown(boolean shown) {
        // The base class applies the change first, so the listener sees the updated state.
        super.setScrimsShown(shown);
        if (mOnScrimsShownListener != null) {
            mOnScrimsShownListener.onShown(shown);
        }
    }

    public void setOnScrimsShownListener(OnScrimsShownListener m) {
        mOnScrimsShownListener = m;
    }

}
