/*
 * Connects MiniVideoUploadActivity's annotated fields and click handler to its layout views, and
 * undoes that in unbind.
 */
package com.teldetor.businesscard.minivideo.upload.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;

public class MiniVideoUploadActivity_ViewBinding implements Unbinder {
	private MiniVideoUploadActivity target;

	private View view2131297781;

	@UiThread
	public MiniVideoUploadActivity_ViewBinding(MiniVideoUploadActivity target) {
		// With only the activity given, views are looked up from its window's decor view.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public MiniVideoUploadActivity_ViewBinding(final MiniVideoUploadActivity target, View source) {
		this.target = target;

		View view;
		// A missing view or one of the wrong type makes these lookups throw, naming the field in
		// the message.
		target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
		target.mTvUploadNull = Utils.findRequiredViewAsType(source, R.id.tv_upload_null, "field 'mTvUploadNull'", TextView.class);
		view = Utils.findRequiredView(source, R.id.left_button, "method 'onViewClicked'");
		// The left button is kept so unbind can clear its listener.
		view2131297781 = view;
		// The debouncing listener drops rapid repeat taps so onViewClicked does not run twice for
		// one gesture.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		MiniVideoUploadActivity target = this.target;
		// A second unbind throws; the fields are nulled so this binding no longer holds the
		// activity or its views.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRecyclerview = null;
		target.mTvUploadNull = null;

		view2131297781.setOnClickListener(null);
		view2131297781 = null;
	}
}
