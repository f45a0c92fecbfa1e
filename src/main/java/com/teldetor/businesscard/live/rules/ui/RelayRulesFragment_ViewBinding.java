/*
 * Binds RelayRulesFragment's container and add row by id and routes clicks on the add row to
 * onAddClick. unbind clears both fields, detaches the listener, and throws if it is called a
 * second time.
 */
package com.teldetor.businesscard.live.rules.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;

public class RelayRulesFragment_ViewBinding implements Unbinder {
  private RelayRulesFragment target;

  /**
   * Kept only so unbind can remove the click listener again.
   */
  private View view1249;

  @UiThread
  public RelayRulesFragment_ViewBinding(final RelayRulesFragment target, View source) {
    this.target = target;

    View view;
    target.containerLay = Utils.findRequiredViewAsType(source, R.id.container_lay, "field 'containerLay'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.lay_add, "field 'layAdd' and method 'onAddClick'");
    target.layAdd = Utils.castView(view, R.id.lay_add, "field 'layAdd'", LinearLayout.class);
    view1249 = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RelayRulesFragment target = this.target;
    // A second unbind is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerLay = null;
    target.layAdd = null;

    view1249.setOnClickListener(null);
    view1249 = null;
  }
}
