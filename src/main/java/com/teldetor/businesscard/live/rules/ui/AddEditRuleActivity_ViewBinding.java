/*
 * Binds AddEditRuleActivity's views and click handlers. The constructor looks up each view id in
 * the given root and assigns the matching activity field. For the seven clickable ids it attaches
 * a DebouncingOnClickListener that forwards to the activity's onClick. The clickable views are
 * also kept in fields of their own so unbind can detach their listeners. unbind then nulls every
 * activity field and listener view, and it may run only once, since a second call finds target
 * cleared and throws.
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

import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.item.PlaneTextItem;
import com.teldetor.mobilecard.R;

public class AddEditRuleActivity_ViewBinding implements Unbinder {
  private AddEditRuleActivity target;

  /**
   * Each of these fields holds one view that received a click listener, kept only so unbind can
   * remove that listener.
   */
  private View view2131299673;

  private View view2131297437;

  private View view2131297439;

  private View view2131297440;

  private View view2131297438;

  private View view2131297781;

  private View view2131298820;

  @UiThread
  public AddEditRuleActivity_ViewBinding(AddEditRuleActivity target) {
    // Uses the window's decor view as the root, so it must be called after setContentView has
    // inflated the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddEditRuleActivity_ViewBinding(final AddEditRuleActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent from the root, and the typed variant also checks
    // the view's class.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CommonActionBar.class);
    target.etRuleName = Utils.findRequiredViewAsType(source, R.id.et_rule_name, "field 'etRuleName'", EditText.class);
    target.etIntro = Utils.findRequiredViewAsType(source, R.id.et_intro, "field 'etIntro'", EditText.class);
    target.layIntro = Utils.findRequiredViewAsType(source, R.id.lay_intro, "field 'layIntro'", LinearLayout.class);
    // Views that are both fields and click targets are found once and then cast to the field type,
    // so one lookup serves both uses.
    view = Utils.findRequiredView(source, R.id.tv_rule_detail, "field 'tvRuleDetail' and method 'onClick'");
    target.tvRuleDetail = Utils.castView(view, R.id.tv_rule_detail, "field 'tvRuleDetail'", TextView.class);
    view2131299673 = view;
    // The debouncing listener filters out repeat clicks that arrive before the main thread has
    // processed the first one, then forwards to the activity's single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_set_auth, "field 'laySetAuth' and method 'onClick'");
    target.laySetAuth = Utils.castView(view, R.id.lay_set_auth, "field 'laySetAuth'", PlaneTextItem.class);
    view2131297437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_set_permission, "field 'laySetPermission' and method 'onClick'");
    target.laySetPermission = Utils.castView(view, R.id.lay_set_permission, "field 'laySetPermission'", PlaneTextItem.class);
    view2131297439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_set_profit, "field 'laySetProfit' and method 'onClick'");
    target.laySetProfit = Utils.castView(view, R.id.lay_set_profit, "field 'laySetProfit'", PlaneTextItem.class);
    view2131297440 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_set_base, "field 'laySetBase' and method 'onClick'");
    target.laySetBase = Utils.castView(view, R.id.lay_set_base, "field 'laySetBase'", PlaneTextItem.class);
    view2131297438 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvWarnInfoBasePer = Utils.findRequiredViewAsType(source, R.id.tv_warn_info_base_per, "field 'tvWarnInfoBasePer'", TextView.class);
    target.activityAddEditRule = Utils.findRequiredViewAsType(source, R.id.activity_add_edit_rule, "field 'activityAddEditRule'", RelativeLayout.class);
    // The action bar buttons have no fields; they are looked up only to attach click listeners,
    // and onClick tells them apart by id.
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onClick'");
    view2131297781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_button, "method 'onClick'");
    view2131298820 = view;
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
    AddEditRuleActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail fast.
    this.target = null;

    target.title = null;
    target.etRuleName = null;
    target.etIntro = null;
    target.layIntro = null;
    target.tvRuleDetail = null;
    target.laySetAuth = null;
    target.laySetPermission = null;
    target.laySetProfit = null;
    target.laySetBase = null;
    target.tvWarnInfoBasePer = null;
    target.activityAddEditRule = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    view2131299673.setOnClickListener(null);
    view2131299673 = null;
    view2131297437.setOnClickListener(null);
    view2131297437 = null;
    view2131297439.setOnClickListener(null);
    view2131297439 = null;
    view2131297440.setOnClickListener(null);
    view2131297440 = null;
    view2131297438.setOnClickListener(null);
    view2131297438 = null;
    view2131297781.setOnClickListener(null);
    view2131297781 = null;
    view2131298820.setOnClickListener(null);
    view2131298820 = null;
  }
}
