/*
 * Connects UnionRuleFragment to the views under a given root. Each bound field is looked up by id
 * and type. The three clickable views (rule detail, edit rule and show rule detail) are also
 * cached and given debounced listeners that call the fragment's onClick. unbind clears the
 * fragment's eleven bound fields, removes the three listeners and may run only once. There is no
 * constructor that takes only the target, so the caller must supply the fragment's root view.
 */
package com.teldetor.businesscard.live.union.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.LoadingView;
import com.teldetor.businesscard.widget.ShowMoreTextViewLayout;
import com.teldetor.businesscard.widget.item.LabelTextItem;
import com.teldetor.mobilecard.R;

public class UnionRuleFragment_ViewBinding implements Unbinder {
  private UnionRuleFragment target;

  /**
   * Kept apart from the fragment's fields so that unbind can still remove the listener after those
   * fields are cleared.
   */
  private View tvShowRuleDetailView;

  private View tvRuleDetailView;

  private View tvEditRuleView;

  @UiThread
  public UnionRuleFragment_ViewBinding(final UnionRuleFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong type throws here, with the field named in the message, so a changed
    // layout fails when the views are bound.
    target.tvRuleName = Utils.findRequiredViewAsType(source, R.id.tv_rule_name, "field 'tvRuleName'", TextView.class);
    target.stvRuleDesc = Utils.findRequiredViewAsType(source, R.id.stv_rule_desc, "field 'stvRuleDesc'", ShowMoreTextViewLayout.class);
    target.ptSetMoney = Utils.findRequiredViewAsType(source, R.id.pt_set_money, "field 'ptSetMoney'", LabelTextItem.class);
    target.ptSetTime = Utils.findRequiredViewAsType(source, R.id.pt_set_time, "field 'ptSetTime'", LabelTextItem.class);
    target.ptSetScale = Utils.findRequiredViewAsType(source, R.id.pt_set_scale, "field 'ptSetScale'", LabelTextItem.class);
    // Looked up once as a plain View because the same view serves both the field and the click
    // handler; castView then checks its type.
    view = Utils.findRequiredView(source, R.id.tv_rule_detail, "field 'tvRuleDetail' and method 'onClick'");
    target.tvRuleDetail = Utils.castView(view, R.id.tv_rule_detail, "field 'tvRuleDetail'", TextView.class);
    tvRuleDetailView = view;
    // All three listeners send taps to the same onClick, which tells the views apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.activityUnionRuleDetail = Utils.findRequiredViewAsType(source, R.id.activity_union_rule_detail, "field 'activityUnionRuleDetail'", LinearLayout.class);
    target.mLayoutUnionRelieve = Utils.findRequiredViewAsType(source, R.id.layout_union_relieve, "field 'mLayoutUnionRelieve'", LabelTextItem.class);
    view = Utils.findRequiredView(source, R.id.tv_edit_rule, "field 'tvEditRule' and method 'onClick'");
    target.tvEditRule = Utils.castView(view, R.id.tv_edit_rule, "field 'tvEditRule'", TextView.class);
    tvEditRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_show_rule_detail, "field 'tvShowRuleDetail' and method 'onClick'");
    target.tvShowRuleDetail = Utils.castView(view, R.id.tv_show_rule_detail, "field 'tvShowRuleDetail'", TextView.class);
    tvShowRuleDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnionRuleFragment target = this.target;
    // A repeated call throws here instead of clearing everything a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the view tree, so the fragment must
    // not use these views afterward.
    target.tvRuleName = null;
    target.stvRuleDesc = null;
    target.ptSetMoney = null;
    target.ptSetTime = null;
    target.ptSetScale = null;
    target.tvRuleDetail = null;
    target.activityUnionRuleDetail = null;
    target.mLayoutUnionRelieve = null;
    target.tvEditRule = null;
    target.tvShowRuleDetail = null;
    target.mLoading = null;

    // The listeners are removed through the cached views because the fragment's fields were
    // already cleared above.
    tvShowRuleDetailView.setOnClickListener(null);
    tvShowRuleDetailView = null;
    tvRuleDetailView.setOnClickListener(null);
    tvRuleDetailView = null;
    tvEditRuleView.setOnClickListener(null);
    tvEditRuleView = null;
  }
}
