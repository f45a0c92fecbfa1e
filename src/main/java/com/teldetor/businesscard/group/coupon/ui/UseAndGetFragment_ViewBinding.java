/*
 * Fills the four view fields of a UseAndGetFragment from the root view it is given, and nulls them
 * again on unbind. There are no click bindings, so unbinding only clears fields. Calling unbind a
 * second time throws.
 */
package com.teldetor.businesscard.group.coupon.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetor.library.recycler.widget.RefreshLayout;
import com.teldetor.mobilecard.R;

public class UseAndGetFragment_ViewBinding implements Unbinder {
  private UseAndGetFragment target;

  @UiThread
  public UseAndGetFragment_ViewBinding(UseAndGetFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the requested
    // type; the message names the field.
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mRefreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshlayout'", RefreshLayout.class);
    target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'", LinearLayout.class);
    target.mTvEmptyTip = Utils.findRequiredViewAsType(source, R.id.tv_empty_tip, "field 'mTvEmptyTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UseAndGetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call fail at the check above.
    this.target = null;

    target.mRecyclerview = null;
    target.mRefreshlayout = null;
    target.mLayoutEmpty = null;
    target.mTvEmptyTip = null;
  }
}
