/*
 * A TextView that acts as a toggle: it is its own click listener, flips mChecked and the view's
 * selected state on each click, and then notifies the optional OnToggleListener. The selected
 * state lets selector drawables or colors show the checked look.
 */
package com.teldetor.businesscard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 筛选栏的标题按钮：点击在选中与未选中之间切换，并通知 {@link OnToggleListener}
 */
public class BossCustomButton extends TextView implements View.OnClickListener {

    public interface OnToggleListener {
        void onClick(View v);
    }

    private boolean mChecked;
    private OnToggleListener mOnToggleListener;

    public BossCustomButton(Context context) {
        this(context, null);
    }

    public BossCustomButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BossCustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Because the view registers itself here, a later setOnClickListener call replaces the
        // toggle; setOnToggleListener is the hook for callers.
        setOnClickListener(this);
    }

    public void setOnToggleListener(OnToggleListener listener) {
        mOnToggleListener = listener;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        // Keeps mChecked and isSelected() in step; a call from code does not notify the listener.
        setSelected(checked);
    }

    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void onClick(View v) {
        // The state is flipped before the listener runs, so isChecked() inside the listener
        // returns the new value.
        setChecked(!mChecked);
        if (mOnToggleListener != null) {
            mOnToggleListener.onClick(this);
        }
    }
}
