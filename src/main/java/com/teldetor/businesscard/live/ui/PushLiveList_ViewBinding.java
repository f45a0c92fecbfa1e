/*
 * Binds a PushLiveList screen's search view and share icon into the target's fields. Taps on the
 * share icon reach the target's onViewClicked through a debouncing click listener. One of the
 * constructors must run before unbind, and unbind clears the fields and detaches the listener
 * exactly once.
 */
package com.teldetor.businesscard.live.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.search.widget.SearchView;
import com.teldetor.mobilecard.R;

public class PushLiveList_ViewBinding implements Unbinder {
  private PushLiveList target;

  /**
   * Kept so unbind can still detach the share icon's listener after the target's field has been
   * cleared.
   */
  private View ivShareView;

  @UiThread
  public PushLiveList_ViewBinding(PushLiveList target) {
    // Uses the window's decor view as the lookup root, so every bound id is searched across the
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PushLiveList_ViewBinding(final PushLiveList target, View source) {
    this.target = target;

    target.mViewSearch = Utils.findRequiredViewAsType(source, R.id.view_search, "field 'mViewSearch'", SearchView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'onViewClicked'");
    target.mIvShare = Utils.castView(view, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PushLiveList target = this.target;
    // A second unbind finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewSearch = null;
    target.mIvShare = null;

    ivShareView.setOnClickListener(null);
    ivShareView = null;
  }
}
