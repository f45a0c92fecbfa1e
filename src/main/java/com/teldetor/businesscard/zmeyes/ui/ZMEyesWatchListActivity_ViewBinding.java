/*
 * Binds the left button of ZMEyesWatchListActivity to its onViewClicked method, and removes that
 * binding in unbind.
 */
package com.teldetor.businesscard.zmeyes.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;

public class ZMEyesWatchListActivity_ViewBinding implements Unbinder {
  private ZMEyesWatchListActivity target;

  private View view7f0905f5;

  @UiThread
  public ZMEyesWatchListActivity_ViewBinding(ZMEyesWatchListActivity target) {
    // Searches the activity's window decor view for the bound views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZMEyesWatchListActivity_ViewBinding(final ZMEyesWatchListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no left_button. The debouncing listener ignores
    // rapid repeated taps.
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onViewClicked'");
    view7f0905f5 = view;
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
    // Calling unbind a second time throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removes the listener so the button no longer holds a reference to the activity.
    view7f0905f5.setOnClickListener(null);
    view7f0905f5 = null;
  }
}
