/*
 * A LinearLayout that reports every setVisibility call to one optional listener, passing on the
 * value it was given.
 */
package com.teldetor.businesscard.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ZMLinearLayout extends LinearLayout{
    public interface OnVisibilityChangeListener{
        void onVisiblityChange(int visibility);
    }

    private OnVisibilityChangeListener visibilityChangeListener;

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener visibilityChangeListener) {
        this.visibilityChangeListener = visibilityChangeListener;
    }

    public ZMLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ZMLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(visibilityChangeListener != null){
            visibilityChangeListener.onVisiblityChange(visibility);
        }
    }
}
