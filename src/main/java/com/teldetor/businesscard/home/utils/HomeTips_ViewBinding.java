/*
 * Generated ButterKnife binding that ButterKnife.bind in HomeTips creates for the phone-binding
 * dialog view. It attaches debounced click listeners from both dialog buttons to HomeTips.onClick.
 * It keeps the views so unbind can detach them.
 */
package com.teldetor.businesscard.home.utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;

public class HomeTips_ViewBinding implements Unbinder {
  private HomeTips target;

  private View tvBindPhoneView;
  private View tvNextView;

  @UiThread
  public HomeTips_ViewBinding(final HomeTips target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the inflated layout; the text names the
    // bound method in that error.
    view = Utils.findRequiredView(source, R.id.tv_bind_phone, "method 'onClick'");
    tvBindPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onClick'");
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind may run once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvBindPhoneView.setOnClickListener(null);
    tvBindPhoneView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
