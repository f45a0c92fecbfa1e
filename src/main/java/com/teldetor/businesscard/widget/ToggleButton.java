/*
 * Lets code change the checked state through setCheckedState without notifying the listener. Calls
 * to setChecked and taps by the user still reach it. A single flag, read by a wrapper around the
 * registered listener, decides whether each change is passed on.
 */
package com.teldetor.businesscard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 解决setChecked会调用OnCheckedChangeListener的问题
 */
public class ToggleButton extends android.widget.ToggleButton {
    /**
     * Keeps the last value written by setChecked or setCheckedState until the next of those calls.
     */
    private boolean mInvokeListener = true;

    public ToggleButton(Context context) {
        super(context);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        // A user tap reaches this override through CompoundButton.toggle, so taps turn
        // notification back on.
        mInvokeListener = true;
        super.setChecked(checked);
    }

    public void setCheckedState(boolean checked) {
        // The wrapper reads this flag during the super call. It stays false until some later
        // setChecked call resets it.
        mInvokeListener = false;
        super.setChecked(checked);
    }

    @Override
    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        // The listener is always wrapped; a null listener is simply skipped when the state changes.
        super.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mInvokeListener && listener != null) {
                    listener.onCheckedChanged(buttonView, isChecked);
                }
            }
        });
    }
}
