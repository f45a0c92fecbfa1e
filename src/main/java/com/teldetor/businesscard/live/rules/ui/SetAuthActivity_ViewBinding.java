/*
 * Connects SetAuthActivity's bound view fields and its onClick handler to the views of the layout,
 * and undoes that in unbind. The constructor looks up each view by id and fails at once, naming
 * the field, if a required view is missing. It attaches debouncing click listeners to four views,
 * and each listener forwards the clicked view to target.onClick, which switches on its id. Those
 * four views are kept in fields so unbind can detach their listeners after clearing the target.
 */
package com.teldetor.businesscard.live.rules.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;

public class SetAuthActivity_ViewBinding implements Unbinder {
  private SetAuthActivity target;

  private View layFreeView;

  private View layChargeView;

  private View leftButtonView;

  private View rightButtonView;

  @UiThread
  public SetAuthActivity_ViewBinding(SetAuthActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetAuthActivity_ViewBinding(final SetAuthActivity target, View source) {
    this.target = target;

    View view;
    target.tvFree = Utils.findRequiredViewAsType(source, R.id.tv_free, "field 'tvFree'", TextView.class);
    target.ivFreeOk = Utils.findRequiredViewAsType(source, R.id.iv_free_ok, "field 'ivFreeOk'", ImageView.class);
    // lay_free is both a field and a click source, so it is found once, then cast for the field
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.lay_free, "field 'layFree' and method 'onClick'");
    target.layFree = Utils.castView(view, R.id.lay_free, "field 'layFree'", RelativeLayout.class);
    layFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvCharge = Utils.findRequiredViewAsType(source, R.id.tv_charge, "field 'tvCharge'", TextView.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
    target.ivChargeOk = Utils.findRequiredViewAsType(source, R.id.iv_charge_ok, "field 'ivChargeOk'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lay_charge, "field 'layCharge' and method 'onClick'");
    target.layCharge = Utils.castView(view, R.id.lay_charge, "field 'layCharge'", LinearLayout.class);
    layChargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.layAuth = Utils.findRequiredViewAsType(source, R.id.lay_auth, "field 'layAuth'", LinearLayout.class);
    target.activityRuleSet = Utils.findRequiredViewAsType(source, R.id.activity_rule_set, "field 'activityRuleSet'", RelativeLayout.class);
    // The left and right buttons are bound only for clicks, so no field on the activity is set for
    // them.
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onClick'");
    leftButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_button, "method 'onClick'");
    rightButtonView = view;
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
    SetAuthActivity target = this.target;
    // A second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFree = null;
    target.ivFreeOk = null;
    target.layFree = null;
    target.tvCharge = null;
    target.etPrice = null;
    target.ivChargeOk = null;
    target.layCharge = null;
    target.layAuth = null;
    target.activityRuleSet = null;

    // Removing the listeners stops the views from keeping a reference to the activity through the
    // forwarding closures.
    layFreeView.setOnClickListener(null);
    layFreeView = null;
    layChargeView.setOnClickListener(null);
    layChargeView = null;
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
  }
}
