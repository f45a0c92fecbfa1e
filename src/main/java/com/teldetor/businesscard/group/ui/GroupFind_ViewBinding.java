/*
 * Connects GroupFind's annotated fields and click handler to its views. The constructor looks up
 * the action bar, the pager and both buttons under a root view, and routes each button's clicks to
 * onClick through a debouncing listener. unbind reverses all of this.
 */
package com.teldetor.businesscard.group.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.base.R;
import com.teldetor.businesscard.widget.TabsActionBar;

public class GroupFind_ViewBinding implements Unbinder {
  private GroupFind target;

  /**
   * The button references are kept only so unbind can remove their listeners.
   */
  private View view7f0905f5;

  private View view7f090a04;

  @UiThread
  public GroupFind_ViewBinding(GroupFind target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupFind_ViewBinding(final GroupFind target, View source) {
    this.target = target;

    View view;
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", TabsActionBar.class);
    target.pager = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.pager, "field 'pager'", ViewPager.class);
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.left_button, "method 'onClick'");
    view7f0905f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.right_button, "method 'onClick'");
    view7f090a04 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupFind target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.pager = null;

    view7f0905f5.setOnClickListener(null);
    view7f0905f5 = null;
    view7f090a04.setOnClickListener(null);
    view7f090a04 = null;
  }
}
