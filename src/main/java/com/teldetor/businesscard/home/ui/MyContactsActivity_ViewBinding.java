/*
 * Links MyContactsActivity's annotated fields and click handler to real views. The constructor
 * looks up the views under a given root, or under the window's decor view, and assigns actionBar
 * and pager. It then wires the left and right buttons to target.onClick through debouncing
 * listeners. unbind undoes all of this and may be called only once.
 */
package com.teldetor.businesscard.home.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.base.R;
import com.teldetor.businesscard.widget.TabsActionBar;

public class MyContactsActivity_ViewBinding implements Unbinder {
  private MyContactsActivity target;

  private View leftButtonView;
  private View rightButtonView;

  @UiThread
  public MyContactsActivity_ViewBinding(MyContactsActivity target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyContactsActivity_ViewBinding(final MyContactsActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups fail when a view is missing or of the wrong type, naming the field in
    // the message.
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", TabsActionBar.class);
    target.pager = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.pager, "field 'pager'", ViewPager.class);
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.left_button, "method 'onClick'");
    leftButtonView = view;
    // Both buttons go to the same target.onClick, which tells them apart by view id; the
    // debouncing listener filters rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.right_button, "method 'onClick'");
    rightButtonView = view;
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
    MyContactsActivity target = this.target;
    // target is set to null on the first call, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBar = null;
    target.pager = null;

    // The click listeners are removed so the buttons stop referring to the activity.
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
  }
}
