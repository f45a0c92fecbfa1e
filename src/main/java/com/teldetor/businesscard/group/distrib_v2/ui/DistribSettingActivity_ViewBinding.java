/*
 * Binds the views of DistribSettingActivity from a root view and sends clicks on five of them to
 * the activity's single onViewClicked handler. The constructor looks up each view by id, puts the
 * ones the activity keeps into its fields, and keeps every clickable view in a field of its own.
 * unbind later uses those fields to detach the listeners and clear the activity's fields. unbind
 * may run only once.
 */
package com.teldetor.businesscard.group.distrib_v2.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.base.R;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.LinearItemLayout;

public class DistribSettingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind sets it to null, so a null here means the bindings are
   * already cleared.
   */
  private DistribSettingActivity target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners. Three of them
   * (left_button, layout_setting_time, layout_more) have no field on the activity.
   */
  private View buyVipView;

  private View joinGroupView;

  private View leftButtonView;

  private View settingTimeView;

  private View moreView;

  @UiThread
  public DistribSettingActivity_ViewBinding(DistribSettingActivity target) {
    // Searches from the window's decor view, so the activity must already have its content view
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DistribSettingActivity_ViewBinding(final DistribSettingActivity target, View source) {
    this.target = target;

    View view;
    // The action bar id comes from the base R class and every other id from the mobilecard R
    // class. The required lookups fail with an exception if the id is not in the layout.
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.layout_buy_vip, "field 'mLayoutBuyVip' and method 'onViewClicked'");
    target.mLayoutBuyVip = Utils.castView(view, com.teldetor.mobilecard.R.id.layout_buy_vip, "field 'mLayoutBuyVip'", LinearItemLayout.class);
    buyVipView = view;
    // A debouncing listener drops rapid repeat clicks, so one tap reaches onViewClicked once. The
    // handler tells the views apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.layout_join_group, "field 'mLayoutJoinGroup' and method 'onViewClicked'");
    target.mLayoutJoinGroup = Utils.castView(view, com.teldetor.mobilecard.R.id.layout_join_group, "field 'mLayoutJoinGroup'", LinearItemLayout.class);
    joinGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mImageMore = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.image_more, "field 'mImageMore'", ImageView.class);
    target.mLayoutMoreSetting = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.layout_more_setting, "field 'mLayoutMoreSetting'", LinearLayout.class);
    // These three views get only a click handler and no activity field, so the local field is the
    // only reference to them.
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.left_button, "method 'onViewClicked'");
    leftButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.layout_setting_time, "method 'onViewClicked'");
    settingTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.layout_more, "method 'onViewClicked'");
    moreView = view;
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
    DistribSettingActivity target = this.target;
    // A second unbind throws here instead of failing on the view fields it has already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields lets the released views be collected after unbind.
    target.mActionBar = null;
    target.mLayoutBuyVip = null;
    target.mLayoutJoinGroup = null;
    target.mImageMore = null;
    target.mLayoutMoreSetting = null;

    // Each listener is removed before its view is dropped, because the anonymous listener holds a
    // reference to the activity.
    buyVipView.setOnClickListener(null);
    buyVipView = null;
    joinGroupView.setOnClickListener(null);
    joinGroupView = null;
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    settingTimeView.setOnClickListener(null);
    settingTimeView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
