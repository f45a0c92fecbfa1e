/*
 * Attaches debounced click listeners to the three buttons of FirPrepareEyesActivity, each
 * forwarding to onViewClicked. No view is stored on the activity itself. The view fields keep the
 * buttons only so unbind can remove their listeners.
 */
package com.teldetor.businesscard.zmeyes.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;

public class FirPrepareEyesActivity_ViewBinding implements Unbinder {
  private FirPrepareEyesActivity target;

  private View view2131297781;

  private View view2131298820;

  private View view2131299580;

  @UiThread
  public FirPrepareEyesActivity_ViewBinding(FirPrepareEyesActivity target) {
    // Resolves views from the decor view, so the content layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirPrepareEyesActivity_ViewBinding(final FirPrepareEyesActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing from the layout, so all three buttons must exist or
    // binding fails immediately.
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
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
    view2131299580 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * A second call throws because target is already null. Unlike the EyesActivity binding, there
   * are no activity fields to clear, only the three listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131297781.setOnClickListener(null);
    view2131297781 = null;
    view2131298820.setOnClickListener(null);
    view2131298820 = null;
    view2131299580.setOnClickListener(null);
    view2131299580 = null;
  }
}
