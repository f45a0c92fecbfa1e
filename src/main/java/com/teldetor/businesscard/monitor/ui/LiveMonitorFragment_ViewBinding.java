/*
 * Connects a LiveMonitorFragment to its layout by routing clicks on R.id.img_manage through a
 * debouncing listener to target.onViewClicked, and unbind undoes that link.
 */
package com.teldetor.businesscard.monitor.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;

public class LiveMonitorFragment_ViewBinding implements Unbinder {
  private LiveMonitorFragment target;

  private View view2131297185;

  @UiThread
  public LiveMonitorFragment_ViewBinding(final LiveMonitorFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no R.id.img_manage view, so the fragment layout must
    // contain that id or binding fails.
    view = Utils.findRequiredView(source, R.id.img_manage, "method 'onViewClicked'");
    view2131297185 = view;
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
    // A second unbind throws instead of touching the view field that the first call already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131297185.setOnClickListener(null);
    view2131297185 = null;
  }
}
