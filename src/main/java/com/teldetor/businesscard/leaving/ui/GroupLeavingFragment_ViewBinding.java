/*
 * Butter Knife binding for GroupLeavingFragment. The constructor finds each annotated view in
 * source by id, casts it to the field's type and fails if it is missing, then routes clicks on
 * both commit buttons to target.onClick through debouncing listeners. unbind clears every field
 * and detaches both listeners; calling it a second time throws.
 */
package com.teldetor.businesscard.leaving.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.BorderView;
import com.teldetor.businesscard.widget.LoadingView;
import com.teldetor.library.recycler.widget.RefreshLayout;
import com.teldetor.library.zm.R;

public class GroupLeavingFragment_ViewBinding implements Unbinder {
  private GroupLeavingFragment target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View view2131299381;

  private View view2131299382;

  @UiThread
  public GroupLeavingFragment_ViewBinding(final GroupLeavingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted field description if the id is absent from the
    // inflated layout or the view has the wrong type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.layout_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'mLoadingView'", LoadingView.class);
    target.mLayoutEmpty = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.layout_empty, "field 'mLayoutEmpty'", RelativeLayout.class);
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.tv_commit_bottom, "field 'mTvCommitInList' and method 'onClick'");
    target.mTvCommitInList = Utils.castView(view, com.teldetor.mobilecard.R.id.tv_commit_bottom, "field 'mTvCommitInList'", BorderView.class);
    view2131299381 = view;
    // Butter Knife's DebouncingOnClickListener ignores a repeat click arriving right after one it
    // is still handling, which prevents a double post from fast taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mEtContentInList = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.et_content_list, "field 'mEtContentInList'", EditText.class);
    target.mEtContentEmpty = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.et_content_empty, "field 'mEtContentEmpty'", EditText.class);
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.tv_commit_empty, "field 'mTvCommitEmpty' and method 'onClick'");
    target.mTvCommitEmpty = Utils.castView(view, com.teldetor.mobilecard.R.id.tv_commit_empty, "field 'mTvCommitEmpty'", BorderView.class);
    view2131299382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupLeavingFragment target = this.target;
    // target doubles as the bound flag; it is nulled before the fields so a second unbind fails
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mLoadingView = null;
    target.mLayoutEmpty = null;
    target.mTvCommitInList = null;
    target.mEtContentInList = null;
    target.mEtContentEmpty = null;
    target.mTvCommitEmpty = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views no longer
    // reference the fragment.
    view2131299381.setOnClickListener(null);
    view2131299381 = null;
    view2131299382.setOnClickListener(null);
    view2131299382 = null;
  }
}
