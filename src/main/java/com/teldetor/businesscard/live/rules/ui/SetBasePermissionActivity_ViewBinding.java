/*
 * Wires the views of SetBasePermissionActivity's layout into that activity's fields and sends
 * clicks on five views to its single onClick(View) method. The constructor looks up each view by
 * id under a source view and casts it to the field's type. For each clickable view it also
 * installs a debouncing listener that forwards to target.onClick. unbind later nulls the fields
 * and detaches those listeners. Construction must follow the activity's setContentView, and unbind
 * may run only once.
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

import com.teldetor.businesscard.widget.item.PlaneTextItem;
import com.teldetor.mobilecard.R;

/**
 * 类描述：上下层数    /    观看权限
 */

public class SetBasePermissionActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private SetBasePermissionActivity target;

  /**
   * Clickable views are kept here, apart from the activity's fields, so unbind can still remove
   * their listeners after nulling those fields; the left and right buttons have no activity field
   * at all.
   */
  private View layParentView;
  private View laySonView;
  private View tvTimeView;
  private View leftButtonView;
  private View rightButtonView;

  @UiThread
  public SetBasePermissionActivity_ViewBinding(SetBasePermissionActivity target) {
    // Searches from the window's decor view, so the activity's content must already be inflated or
    // the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetBasePermissionActivity_ViewBinding(final SetBasePermissionActivity target,
      View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is absent under source; the quoted description names
    // the field or method in that error.
    target.tvPre = Utils.findRequiredViewAsType(source, R.id.tv_pre, "field 'tvPre'", TextView.class);
    target.ivPreOk = Utils.findRequiredViewAsType(source, R.id.iv_pre_ok, "field 'ivPreOk'", ImageView.class);
    // Clickable fields are first fetched as a plain View so one reference can be cast for the
    // field and also kept for listener removal.
    view =
        Utils.findRequiredView(source, R.id.lay_parent, "field 'layParent' and method 'onClick'");
    target.layParent = Utils.castView(view, R.id.lay_parent, "field 'layParent'", RelativeLayout.class);
    layParentView = view;
    // The debouncing listener drops a click that follows another too closely, so one tap cannot
    // run onClick twice; the clicked view is forwarded so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSon = Utils.findRequiredViewAsType(source, R.id.tv_son, "field 'tvSon'", TextView.class);
    target.ivSonOk = Utils.findRequiredViewAsType(source, R.id.iv_son_ok, "field 'ivSonOk'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lay_son, "field 'laySon' and method 'onClick'");
    target.laySon = Utils.castView(view, R.id.lay_son, "field 'laySon'", RelativeLayout.class);
    laySonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layBasePermission = Utils.findRequiredViewAsType(source, R.id.lay_base_permission, "field 'layBasePermission'", LinearLayout.class);
    target.activityRuleSet = Utils.findRequiredViewAsType(source, R.id.activity_rule_set, "field 'activityRuleSet'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onClick'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", PlaneTextItem.class);
    tvTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Left and right buttons matter only for their clicks, so they are bound to onClick without
    // being stored on the activity.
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
    SetBasePermissionActivity target = this.target;
    // A second unbind fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPre = null;
    target.ivPreOk = null;
    target.layParent = null;
    target.tvSon = null;
    target.ivSonOk = null;
    target.laySon = null;
    target.layBasePermission = null;
    target.activityRuleSet = null;
    target.tvTime = null;

    // Removing each listener drops the anonymous class's reference to the activity, so these views
    // no longer keep a finished activity reachable.
    layParentView.setOnClickListener(null);
    layParentView = null;
    laySonView.setOnClickListener(null);
    laySonView = null;
    tvTimeView.setOnClickListener(null);
    tvTimeView = null;
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
  }
}
