/*
 * Connects MyLabelActivity's annotated fields to the views under a source view and routes four
 * buttons' clicks to onViewClicked. Every lookup is required, so a missing view or a wrong type
 * fails at bind time with a message naming the field. The four View fields keep the clicked views
 * so unbind can detach their listeners. unbind also nulls the target's fields and may run only
 * once.
 */
package com.teldetor.businesscard.label.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;
import com.teldetor.base.widget.FlowLayout;
import com.teldetor.businesscard.widget.CommonActionBar;

public class MyLabelActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, and that null is how a second unbind is detected.
   */
  private MyLabelActivity target;

  /**
   * This field and the next three hold clicked views only so unbind can remove their listeners.
   */
  private View view2131299278;

  private View view2131299275;

  private View view2131297781;

  private View view2131298820;

  @UiThread
  public MyLabelActivity_ViewBinding(MyLabelActivity target) {
    // Searches the window's decor view, so the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyLabelActivity_ViewBinding(final MyLabelActivity target, View source) {
    this.target = target;

    View view;
    target.mActionBar = Utils.findRequiredViewAsType(source, com.teldetor.base.R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    target.mTvNothing = Utils.findRequiredViewAsType(source, R.id.tv_nothing, "field 'mTvNothing'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_label, "field 'mTvAddLabel' and method 'onViewClicked'");
    target.mTvAddLabel = Utils.castView(view, R.id.tv_add_label, "field 'mTvAddLabel'", TextView.class);
    view2131299278 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvLabelNum = Utils.findRequiredViewAsType(source, R.id.tv_label_num, "field 'mTvLabelNum'", TextView.class);
    target.mFlowlayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'mFlowlayout'", FlowLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'mTvAdd' and method 'onViewClicked'");
    target.mTvAdd = Utils.castView(view, R.id.tv_add, "field 'mTvAdd'", TextView.class);
    view2131299275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLayoutLabel = Utils.findRequiredViewAsType(source, R.id.layout_label, "field 'mLayoutLabel'", LinearLayout.class);
    target.mLayoutNothing = Utils.findRequiredViewAsType(source, R.id.layout_nothing, "field 'mLayoutNothing'", LinearLayout.class);
    // left_button and right_button bind a click only, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onViewClicked'");
    view2131297781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_button, "method 'onViewClicked'");
    view2131298820 = view;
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
    MyLabelActivity target = this.target;
    // A second unbind throws instead of clearing fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBar = null;
    target.mTvNothing = null;
    target.mTvAddLabel = null;
    target.mTvLabelNum = null;
    target.mFlowlayout = null;
    target.mTvAdd = null;
    target.mLayoutLabel = null;
    target.mLayoutNothing = null;

    // Removing each listener drops the anonymous listener and its reference to the activity.
    view2131299278.setOnClickListener(null);
    view2131299278 = null;
    view2131299275.setOnClickListener(null);
    view2131299275 = null;
    view2131297781.setOnClickListener(null);
    view2131297781 = null;
    view2131298820.setOnClickListener(null);
    view2131298820 = null;
  }
}
