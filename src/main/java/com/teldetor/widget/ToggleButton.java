/*
 * A Switch whose state changes can be vetoed or made silently. setChecked asks the pre-checked
 * listener first and, unless vetoed, sets mInvokeListener before calling the superclass, while
 * setCheckedState clears that flag instead. The listener given to setOnCheckedChangeListener is
 * wrapped so that it runs only while the flag is set.
 */
package com.teldetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

public class ToggleButton extends Switch {
	/**
	 * The wrapped listener reads this during super.setChecked; it stays false after
	 * setCheckedState until the next setChecked call.
	 */
	private boolean mInvokeListener = true;
	private OnPreCheckedListener mOnPreCheckedListener;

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
	public void setChecked(final boolean checked) {
		if (mOnPreCheckedListener != null) {
			// Returning true cancels the change, leaving the state untouched and the change
			// listener uncalled; setCheckedState skips this check.
			if (mOnPreCheckedListener.onPreChecked(checked)) return;
		}
		mInvokeListener = true;
		super.setChecked(checked);
	}

	// Changes the checked state without notifying the checked change listener
	public void setCheckedState(boolean checked) {
		mInvokeListener = false;
		super.setChecked(checked);
	}

	@Override
	public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
		// A null listener still installs the wrapper, which then does nothing.
		super.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (mInvokeListener && listener != null) listener.onCheckedChanged(buttonView, isChecked);
			}
		});
	}

	public void setOnPreCheckedListener(OnPreCheckedListener listener) {
		mOnPreCheckedListener = listener;
	}

	public interface OnPreCheckedListener {
		boolean onPreChecked(boolean checked);
	}
}
