/*
 * Binds the activity's member-type list and empty-state layout to its fields and sends clicks on
 * the left and right buttons to its onClick. The two button views are kept in fields so that
 * unbind can remove their listeners and release every reference it set.
 */
package com.teldetor.businesscard.group.magic.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.linearlist.LinearDividerLayout;
import com.teldetor.mobilecard.R;

public class SingleSelectionVipActivity_ViewBinding implements Unbinder {
	private SingleSelectionVipActivity target;
	private View view2131297781;
	private View view2131298820;

	@UiThread
	public SingleSelectionVipActivity_ViewBinding(SingleSelectionVipActivity target) {
		// Uses the window's decor view as the root for every view lookup.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public SingleSelectionVipActivity_ViewBinding(final SingleSelectionVipActivity target, View source) {
		this.target = target;
		View view;
		// Butter Knife's required lookups throw if the id is missing from the layout or the view
		// has the wrong type.
		target.mLayoutLinearList = Utils.findRequiredViewAsType(source, R.id.layout_linear_list, "field 'mLayoutLinearList'", LinearDividerLayout.class);
		target.mLiveListNothing = Utils.findRequiredViewAsType(source, R.id.live_list_nothing, "field 'mLiveListNothing'", LinearLayout.class);
		
		view = Utils.findRequiredView(source, R.id.left_button, "method 'onClick'");
		view2131297781 = view;
		// The debouncing listener ignores a further click that arrives before the first one has
		// been handled, so onClick runs once per tap.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.right_button, "method 'onClick'");
		view2131298820 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		SingleSelectionVipActivity target = this.target;
		// Calling unbind a second time throws, because the target has already been cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		target.mLayoutLinearList = null;
		target.mLiveListNothing = null;
		// The listeners are removed before the view references are dropped, so a cleared activity
		// can no longer receive clicks.
		view2131297781.setOnClickListener(null);
		view2131297781 = null;
		view2131298820.setOnClickListener(null);
		view2131298820 = null;
	}
}
