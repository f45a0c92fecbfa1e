/*
 * Looks up RelayRules' action bar, content frame, root layout and add row by id, and stores them
 * in the activity's fields. It attaches click listeners to the add row and to the left and right
 * buttons, and all three forward to the activity's single onClick, which switches on the view id.
 * The three clicked views are kept so unbind can detach their listeners. unbind also nulls the
 * fields and throws if called twice.
 */
package com.teldetor.businesscard.live.rules.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.base.R;
import com.teldetor.businesscard.widget.CommonActionBar;

public class RelayRules_ViewBinding implements Unbinder {
  private RelayRules target;

  /**
   * The view references are held only for detaching their listeners in unbind.
   */
  private View view1082;

  private View view1086;

  private View view1115;

  @UiThread
  public RelayRules_ViewBinding(RelayRules target) {
    // Uses the window's decor view as the search root, so any view in the activity layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RelayRules_ViewBinding(final RelayRules target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field when the id is missing or has
    // the wrong type.
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    target.mLayotCon = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.content, "field 'mLayotCon'", FrameLayout.class);
    target.mActivityRelayRules = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.activity_relay_rules, "field 'mActivityRelayRules'", RelativeLayout.class);
    // lly_add_rule is both stored in a field and wired to onClick.
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.lly_add_rule, "field 'mLlyAddRule' and method 'onClick'");
    target.mLlyAddRule = Utils.castView(view, com.teldetor.mobilecard.R.id.lly_add_rule, "field 'mLlyAddRule'", LinearLayout.class);
    view1115 = view;
    // The passed view lets onClick tell the three sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The left and right buttons get listeners but no field on the activity.
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.left_button, "method 'onClick'");
    view1082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.right_button, "method 'onClick'");
    view1086 = view;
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
    RelayRules target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a later call reaches the check above and throws.
    this.target = null;

    target.mActionBar = null;
    target.mLayotCon = null;
    target.mActivityRelayRules = null;
    target.mLlyAddRule = null;

    // Listeners are detached in the order they were attached, and each reference is dropped
    // afterwards.
    view1115.setOnClickListener(null);
    view1115 = null;
    view1082.setOnClickListener(null);
    view1082 = null;
    view1086.setOnClickListener(null);
    view1086 = null;
  }
}
