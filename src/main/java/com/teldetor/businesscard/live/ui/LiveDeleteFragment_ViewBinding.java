/*
 * Connects LiveDeleteFragment's annotated members to its inflated layout. The constructor fills
 * mLayoutRecycler and routes left_button clicks to onViewClicked, and unbind reverses both so the
 * fragment keeps no view references afterwards.
 */
package com.teldetor.businesscard.live.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.library.zm.R;

public class LiveDeleteFragment_ViewBinding implements Unbinder {
  private LiveDeleteFragment target;

  private View view2131297781;

  @UiThread
  public LiveDeleteFragment_ViewBinding(final LiveDeleteFragment target, View source) {
    this.target = target;

    View view;
    target.mLayoutRecycler = Utils.findRequiredViewAsType(source, R.id.layout_recycler, "field 'mLayoutRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.left_button, "method 'onViewClicked'");
    view2131297781 = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveDeleteFragment target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutRecycler = null;

    view2131297781.setOnClickListener(null);
    view2131297781 = null;
  }
}
