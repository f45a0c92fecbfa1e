/*
 * Binds SetProfitActivity's seven view fields by id. It attaches debouncing click listeners to the
 * profit detail text and the left and right buttons, each forwarding to the activity's onClick.
 * unbind nulls the fields, then detaches the listeners through the references this class kept, and
 * can run only once. Every lookup is required, so the activity's content view must exist before
 * construction.
 */
package com.teldetor.businesscard.live.rules.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;

/**
 * 类描述：直播间收益方式
 */

public class SetProfitActivity_ViewBinding implements Unbinder {
  private SetProfitActivity target;

  /**
   * Only these three views get listeners, so only they are held for removal.
   */
  private View tvProfitDetailView;
  private View leftButtonView;
  private View rightButtonView;

  @UiThread
  public SetProfitActivity_ViewBinding(SetProfitActivity target) {
    // The decor view is the root searched for every id below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetProfitActivity_ViewBinding(final SetProfitActivity target, View source) {
    this.target = target;

    View view;
    // Fetched as View, then cast to TextView for the field, keeping the untyped reference for
    // unbind.
    view =
        Utils.findRequiredView(source, R.id.tv_profit_detail, "field 'tvProfitDetail' and method 'onClick'");
    target.tvProfitDetail = Utils.castView(view, R.id.tv_profit_detail, "field 'tvProfitDetail'", TextView.class);
    tvProfitDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCharge = Utils.findRequiredViewAsType(source, R.id.tv_charge, "field 'tvCharge'", TextView.class);
    // etPrice is the field SetProfitActivity parses in isEdit and save.
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
    target.layCharge = Utils.findRequiredViewAsType(source, R.id.lay_charge, "field 'layCharge'", LinearLayout.class);
    target.layoutProfit = Utils.findRequiredViewAsType(source, R.id.layout_profit, "field 'layoutProfit'", LinearLayout.class);
    target.activityRuleSet = Utils.findRequiredViewAsType(source, R.id.activity_rule_set, "field 'activityRuleSet'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onClick'");
    leftButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_button, "method 'onClick'");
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
    SetProfitActivity target = this.target;
    // A second call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProfitDetail = null;
    target.tvCharge = null;
    target.etPrice = null;
    target.tvPercent = null;
    target.layCharge = null;
    target.layoutProfit = null;
    target.activityRuleSet = null;

    // Detaching each listener releases the activity reference captured by its anonymous class.
    tvProfitDetailView.setOnClickListener(null);
    tvProfitDetailView = null;
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
  }
}
