/*
 * Exposes the shared library DrawableTextView in this package, passing each constructor's
 * arguments to the superclass and adding no behaviour.
 */
package com.teldetor.businesscard.widget;

import android.content.Context;
import android.util.AttributeSet;

public class DrawableTextView extends com.teldetor.widget.DrawableTextView {

	public DrawableTextView(Context context) {
		super(context);
	}

	public DrawableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
