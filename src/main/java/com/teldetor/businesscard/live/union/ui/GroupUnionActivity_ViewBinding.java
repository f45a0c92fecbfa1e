/*
 * Wires GroupUnionActivity to its layout. It finds the tab bar and view pager by id and assigns
 * them to the activity's fields. It sends clicks on the left button through a debouncing listener
 * to onClick. unbind reverses all of this.
 */
package com.teldetor.businesscard.live.union.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.TabsActionBar;
import com.teldetor.mobilecard.R;

public class GroupUnionActivity_ViewBinding implements Unbinder {
  private GroupUnionActivity target;

  private View leftButtonView;

  @UiThread
  public GroupUnionActivity_ViewBinding(GroupUnionActivity target) {
    // This constructor searches the window's decor view, so the views can be found after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupUnionActivity_ViewBinding(final GroupUnionActivity target, View source) {
    this.target = target;

    View view;
    target.actionBarRelay = Utils.findRequiredViewAsType(source, R.id.action_bar_relay, "field 'actionBarRelay'", TabsActionBar.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onClick'");
    leftButtonView = view;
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
    GroupUnionActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBarRelay = null;
    target.vpContent = null;

    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
  }
}
