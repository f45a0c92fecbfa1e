/*
 * Binds the two rows of DistribSettingTimeActivity and sends clicks on back and save to its
 * onViewClicked. The views are found by id in the constructor, and unbind reverses this exactly
 * once. The one-argument constructor searches from the window's decor view.
 */
package com.teldetor.businesscard.group.distrib_v2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.LinearItemLayout;
import com.teldetor.mobilecard.R;

public class DistribSettingTimeActivity_ViewBinding implements Unbinder {
  private DistribSettingTimeActivity target;

  /**
   * These references exist only so unbind can detach the click listeners.
   */
  private View leftButtonView;

  private View saveView;

  @UiThread
  public DistribSettingTimeActivity_ViewBinding(DistribSettingTimeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DistribSettingTimeActivity_ViewBinding(final DistribSettingTimeActivity target, View source) {
    this.target = target;

    View view;
    // Both rows are required; a missing id throws, so initViews in the activity never sees a null
    // row.
    target.mLayoutTwitter = Utils.findRequiredViewAsType(source, R.id.layout_twitter, "field 'mLayoutTwitter'", LinearItemLayout.class);
    target.mLayoutAgent = Utils.findRequiredViewAsType(source, R.id.layout_agent, "field 'mLayoutAgent'", LinearItemLayout.class);
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onViewClicked'");
    leftButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DistribSettingTimeActivity target = this.target;
    // A second unbind throws here instead of failing on the nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutTwitter = null;
    target.mLayoutAgent = null;

    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
