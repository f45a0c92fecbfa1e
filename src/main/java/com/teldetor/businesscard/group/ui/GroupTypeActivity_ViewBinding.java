/*
 * Binds GroupTypeActivity's action bar and RecyclerView into its fields and sends clicks on those
 * two views and on left_button to onViewClicked, with debouncing against rapid repeats. unbind
 * clears the fields and listeners once; a second call throws IllegalStateException because target
 * is already null.
 */
package com.teldetor.businesscard.group.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.mobilecard.R;

public class GroupTypeActivity_ViewBinding implements Unbinder {
  private GroupTypeActivity target;

  /**
   * These three fields exist only so unbind can remove the listeners the constructor set.
   */
  private View barView;

  private View recyclerView;

  private View leftButtonView;

  @UiThread
  public GroupTypeActivity_ViewBinding(GroupTypeActivity target) {
    // Searches the whole window's decor view; the layout must already be set or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupTypeActivity_ViewBinding(final GroupTypeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bar, "field 'mBar' and method 'onViewClicked'");
    target.mBar = Utils.castView(view, R.id.bar, "field 'mBar'", CommonActionBar.class);
    barView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recycler, "field 'mRecycler' and method 'onViewClicked'");
    target.mRecycler = Utils.castView(view, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    recyclerView = view;
    // Setting a listener makes the RecyclerView clickable, though onViewClicked takes no action
    // for this id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // left_button has no field on the activity; only the listener is wired.
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onViewClicked'");
    leftButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupTypeActivity target = this.target;
    // A repeated unbind fails here instead of dereferencing already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBar = null;
    target.mRecycler = null;

    barView.setOnClickListener(null);
    barView = null;
    recyclerView.setOnClickListener(null);
    recyclerView = null;
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
  }
}
