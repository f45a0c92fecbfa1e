/*
 * An EditText whose setWidth override does not call the superclass and instead resizes the view
 * directly.
 */
package com.teldetor.businesscard.contacts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.teldetor.base.util.Log;

public class SelfEdit extends EditText {

	public SelfEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SelfEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelfEdit(Context context) {
		super(context);
	}
	@Override
	public void setWidth(int pixels) {
		Log.e("pixels:"+pixels);
		// Keeps left, top and bottom and moves only the right edge: pixels 120 at left 30 gives
		// right 150.
		layout(getLeft(), getTop(), getLeft() + pixels,
	               getBottom());
	}
}
