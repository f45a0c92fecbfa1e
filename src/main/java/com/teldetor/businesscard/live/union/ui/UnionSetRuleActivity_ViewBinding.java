/*
 * Binds UnionSetRuleActivity's view fields and click handlers to views found under a root view,
 * and unbind undoes it. The one-argument constructor uses the activity's window decor view as the
 * root, so it must run after the content view is set. Each clickable view is kept in its own field
 * so unbind can remove its listener. Clicks on the rule rows and detail text go to onClick, and
 * the two action-bar buttons go to onClicked, each through a DebouncingOnClickListener.
 */
package com.teldetor.businesscard.live.union.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.item.PlaneEditItem;
import com.teldetor.businesscard.widget.item.PlaneTextItem;
import com.teldetor.mobilecard.R;

public class UnionSetRuleActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind and used as the guard against a second unbind.
   */
  private UnionSetRuleActivity target;

  /**
   * Clickable views held only so unbind can remove their listeners.
   */
  private View view2131299673;
  private View view2131298719;
  private View view2131298721;
  private View view2131298720;
  private View view2131297671;
  private View view2131297781;
  private View view2131298820;

  @UiThread
  public UnionSetRuleActivity_ViewBinding(UnionSetRuleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnionSetRuleActivity_ViewBinding(final UnionSetRuleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the root; the description string is used
    // in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CommonActionBar.class);
    // The detail text is both stored in a field and wired to onClick, which dispatches on the view
    // id.
    view = Utils.findRequiredView(source, R.id.tv_rule_detail, "field 'tvRuleDetail' and method 'onClick'");
    target.tvRuleDetail = Utils.castView(view, R.id.tv_rule_detail, "field 'tvRuleDetail'", TextView.class);
    view2131299673 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.peRuleName = Utils.findRequiredViewAsType(source, R.id.pe_rule_name, "field 'peRuleName'", PlaneEditItem.class);
    target.peRuleDesc = Utils.findRequiredViewAsType(source, R.id.pe_rule_desc, "field 'peRuleDesc'", PlaneEditItem.class);
    view = Utils.findRequiredView(source, R.id.pt_set_money, "field 'ptSetMoney' and method 'onClick'");
    target.ptSetMoney = Utils.castView(view, R.id.pt_set_money, "field 'ptSetMoney'", PlaneTextItem.class);
    view2131298719 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pt_set_time, "field 'ptSetTime' and method 'onClick'");
    target.ptSetTime = Utils.castView(view, R.id.pt_set_time, "field 'ptSetTime'", PlaneTextItem.class);
    view2131298721 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pt_set_scale, "field 'ptSetScale' and method 'onClick'");
    target.ptSetScale = Utils.castView(view, R.id.pt_set_scale, "field 'ptSetScale'", PlaneTextItem.class);
    view2131298720 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_relieve, "field 'mLayoutRelieve' and method 'onClick'");
    target.mLayoutRelieve = Utils.castView(view, R.id.layout_relieve, "field 'mLayoutRelieve'", PlaneTextItem.class);
    view2131297671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.activityUnionRuleSet = Utils.findRequiredViewAsType(source, R.id.activity_union_rule_set, "field 'activityUnionRuleSet'", RelativeLayout.class);
    // The action-bar buttons get no field; they are only wired to onClicked.
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onClicked'");
    view2131297781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_button, "method 'onClicked'");
    view2131298820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnionSetRuleActivity target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field bound above, so the activity's views must not be used after unbinding.
    target.title = null;
    target.tvRuleDetail = null;
    target.peRuleName = null;
    target.peRuleDesc = null;
    target.ptSetMoney = null;
    target.ptSetTime = null;
    target.ptSetScale = null;
    target.mLayoutRelieve = null;
    target.activityUnionRuleSet = null;

    // Removing the listeners drops the anonymous callbacks that still hold a reference to the
    // activity.
    view2131299673.setOnClickListener(null);
    view2131299673 = null;
    view2131298719.setOnClickListener(null);
    view2131298719 = null;
    view2131298721.setOnClickListener(null);
    view2131298721 = null;
    view2131298720.setOnClickListener(null);
    view2131298720 = null;
    view2131297671.setOnClickListener(null);
    view2131297671 = null;
    view2131297781.setOnClickListener(null);
    view2131297781 = null;
    view2131298820.setOnClickListener(null);
    view2131298820 = null;
  }
}
