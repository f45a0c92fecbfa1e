/*
 * Binds the recycler view, list container, empty-state text and refresh layout of a
 * QuizListFragment from the given view, throwing if any id is missing or has the wrong type. It
 * sets no listeners, so unbind only clears these four fields and the target, and a second unbind
 * throws.
 */
package com.teldetor.businesscard.quiz.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetor.library.recycler.widget.RefreshLayout;
import com.teldetor.mobilecard.R;

public class QuizListFragment_ViewBinding implements Unbinder {
  private QuizListFragment target;

  @UiThread
  public QuizListFragment_ViewBinding(QuizListFragment target, View source) {
    this.target = target;

    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mLayoutList = Utils.findRequiredViewAsType(source, R.id.layout_list, "field 'mLayoutList'", RelativeLayout.class);
    target.mTvNothing = Utils.findRequiredViewAsType(source, R.id.tv_nothing, "field 'mTvNothing'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuizListFragment target = this.target;
    // A second call fails here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerview = null;
    target.mLayoutList = null;
    target.mTvNothing = null;
    target.mRefreshLayout = null;
  }
}
