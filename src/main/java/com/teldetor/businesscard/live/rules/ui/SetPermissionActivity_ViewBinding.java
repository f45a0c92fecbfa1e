/*
 * Connects SetPermissionActivity's @BindView fields to views found by id. It sends clicks from the
 * two option rows and the left and right buttons to the activity's onClick, matching the ids
 * listed in that method's @OnClick. Construction fills nine fields and attaches four debouncing
 * listeners. unbind reverses both, nulling the fields first and then detaching the listeners
 * through the view references this class kept. The activity's layout has to be set before
 * construction, since every lookup is required.
 */
package com.teldetor.businesscard.live.rules.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;

/**
 * 类描述：观看权限
 */

public class SetPermissionActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is the guard against unbinding twice.
   */
  private SetPermissionActivity target;

  /**
   * References kept only so unbind can remove the listeners.
   */
  private View layFromParentView;
  private View layFromSonView;
  private View leftButtonView;
  private View rightButtonView;

  @UiThread
  public SetPermissionActivity_ViewBinding(SetPermissionActivity target) {
    // Searches from the decor view, so it works only once setContentView has run, as in the
    // activity's onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPermissionActivity_ViewBinding(final SetPermissionActivity target, View source) {
    this.target = target;

    View view;
    target.tvFromP = Utils.findRequiredViewAsType(source, R.id.tv_from_p, "field 'tvFromP'", TextView.class);
    target.ivFromPOk = Utils.findRequiredViewAsType(source, R.id.iv_from_p_ok, "field 'ivFromPOk'", ImageView.class);
    // lay_from_parent is both a field and a click source, so it is fetched once and cast
    // afterwards; a view of the wrong type makes the cast throw.
    view =
        Utils.findRequiredView(source, R.id.lay_from_parent, "field 'layFromParent' and method 'onClick'");
    target.layFromParent = Utils.castView(view, R.id.lay_from_parent, "field 'layFromParent'", RelativeLayout.class);
    layFromParentView = view;
    // Forwarding p0 lets onClick's switch on v.getId() route the tap to showP; rapid repeat taps
    // are dropped by the debouncing base class.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvFromS = Utils.findRequiredViewAsType(source, R.id.tv_from_s, "field 'tvFromS'", TextView.class);
    target.ivFromSOk = Utils.findRequiredViewAsType(source, R.id.iv_from_s_ok, "field 'ivFromSOk'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lay_from_son, "field 'layFromSon' and method 'onClick'");
    target.layFromSon = Utils.castView(view, R.id.lay_from_son, "field 'layFromSon'", RelativeLayout.class);
    layFromSonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layPermission = Utils.findRequiredViewAsType(source, R.id.lay_permission, "field 'layPermission'", LinearLayout.class);
    target.activityRuleSet = Utils.findRequiredViewAsType(source, R.id.activity_rule_set, "field 'activityRuleSet'", RelativeLayout.class);
    // tabInfo is bound so showS and showP can toggle its visibility.
    target.tabInfo = Utils.findRequiredViewAsType(source, R.id.tab_info, "field 'tabInfo'", TextView.class);
    // Buttons without a field are bound by method only.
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
    SetPermissionActivity target = this.target;
    // A second unbind throws here rather than reaching the nulled view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFromP = null;
    target.ivFromPOk = null;
    target.layFromParent = null;
    target.tvFromS = null;
    target.ivFromSOk = null;
    target.layFromSon = null;
    target.layPermission = null;
    target.activityRuleSet = null;
    target.tabInfo = null;

    // Clearing listeners breaks the link from the views back to the activity, which the anonymous
    // listeners hold.
    layFromParentView.setOnClickListener(null);
    layFromParentView = null;
    layFromSonView.setOnClickListener(null);
    layFromSonView = null;
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
  }
}
