/*
 * Binds SelectLabelActivity's action bar, list and select button, and routes clicks on the select
 * and left buttons to onViewClicked. The required lookups fail at bind time if a view is missing
 * or has the wrong type. unbind clears those fields, detaches both listeners, and throws if called
 * a second time.
 */
package com.teldetor.businesscard.label.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;
import com.teldetor.businesscard.widget.CommonActionBar;

public class SelectLabelActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is nulled by unbind, which makes a second unbind throw.
   */
  private SelectLabelActivity target;

  /**
   * This field and the next keep the clicked views only so unbind can remove their listeners.
   */
  private View view2131297781;

  private View view2131299684;

  @UiThread
  public SelectLabelActivity_ViewBinding(SelectLabelActivity target) {
    // Searches the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectLabelActivity_ViewBinding(final SelectLabelActivity target, View source) {
    this.target = target;

    View view;
    target.mActionBar = Utils.findRequiredViewAsType(source, com.teldetor.base.R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_select, "field 'mTvSelect' and method 'onViewClicked'");
    target.mTvSelect = Utils.castView(view, R.id.tv_select, "field 'mTvSelect'", TextView.class);
    view2131299684 = view;
    // Debounced, so rapid repeat taps on select do not reach onViewClicked again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // left_button binds a click only and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onViewClicked'");
    view2131297781 = view;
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
    SelectLabelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBar = null;
    target.mRecyclerview = null;
    target.mTvSelect = null;

    view2131299684.setOnClickListener(null);
    view2131299684 = null;
    view2131297781.setOnClickListener(null);
    view2131297781 = null;
  }
}
