/*
 * Binds and releases the one view field of SignInInfoFragment. The constructor finds the TextView
 * inside the given source view and stores it on the fragment, and unbind clears that field again.
 */
package com.teldetor.businesscard.signin.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;

/**
 * Fills SignInInfoFragment.tvInfo. It throws if R.id.tv_info is missing or is not a TextView.
 */
public class SignInInfoFragment_ViewBinding implements Unbinder {
  private SignInInfoFragment target;

  @UiThread
  public SignInInfoFragment_ViewBinding(SignInInfoFragment target, View source) {
    this.target = target;

    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInInfoFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInfo = null;
  }
}
