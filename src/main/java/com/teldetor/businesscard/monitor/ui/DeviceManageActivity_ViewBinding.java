/*
 * Binds DeviceManageActivity's name row into layoutName and routes clicks on three views (the name
 * row, the left button and the remove text) to onViewClicked, which tells them apart by id. Each
 * clickable view is kept in its own field so that unbind can detach its listener. unbind also
 * nulls layoutName and fails if it is called a second time.
 */
package com.teldetor.businesscard.monitor.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.LinearItemLayout;
import com.teldetor.mobilecard.R;

public class DeviceManageActivity_ViewBinding implements Unbinder {
  private DeviceManageActivity target;

  private View view2131297596;

  private View view2131297781;

  private View view2131299662;

  @UiThread
  public DeviceManageActivity_ViewBinding(DeviceManageActivity target) {
    // Searches from the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceManageActivity_ViewBinding(final DeviceManageActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method that need this view, so a failed
    // lookup reports which one was missing.
    view = Utils.findRequiredView(source, R.id.layout_name, "field 'layoutName' and method 'onViewClicked'");
    // The same view object becomes both the field and the click source; the cast fails if it is
    // not a LinearItemLayout.
    target.layoutName = Utils.castView(view, R.id.layout_name, "field 'layoutName'", LinearItemLayout.class);
    view2131297596 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onViewClicked'");
    view2131297781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remove text gets no field, only a listener, because the activity reacts to it only
    // through onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_remove, "method 'onViewClicked'");
    view2131299662 = view;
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
    DeviceManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target right after the check makes a repeated unbind throw above rather than run
    // twice.
    this.target = null;

    target.layoutName = null;

    // Each listener captures the activity, so all three are detached to let the activity be
    // released.
    view2131297596.setOnClickListener(null);
    view2131297596 = null;
    view2131297781.setOnClickListener(null);
    view2131297781 = null;
    view2131299662.setOnClickListener(null);
    view2131299662 = null;
  }
}
