/*
 * Butter Knife binding for BuyLiveNumberDialog. The constructor finds both buttons in the source
 * view and routes their clicks to the dialog's onClick through debouncing listeners, which ignore
 * rapid repeat taps. unbind clears those listeners and references and may run only once.
 */
package com.teldetor.businesscard.live.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;

public class BuyLiveNumberDialog_ViewBinding implements Unbinder {
  private BuyLiveNumberDialog target;

  private View view2131299475;

  private View view2131299580;

  @UiThread
  public BuyLiveNumberDialog_ViewBinding(final BuyLiveNumberDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the string names the method
    // that needed the view.
    view = Utils.findRequiredView(source, R.id.tv_goto_livenumber, "method 'onClick'");
    view2131299475 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onClick'");
    view2131299580 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled on the first unbind, so a second call fails here rather than touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops their hold on the dialog through target.
    view2131299475.setOnClickListener(null);
    view2131299475 = null;
    view2131299580.setOnClickListener(null);
    view2131299580 = null;

  }
}
