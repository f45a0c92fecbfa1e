/*
 * Binds the discover button and action bar of a ZMEyesReSetSuccessActivity from its layout and
 * nulls both on unbind. The default R here is the mobilecard one, so the action bar id is
 * qualified with the base module's resource class.
 */
package com.teldetor.businesscard.zmeyes.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.BorderView;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.mobilecard.R;

public class ZMEyesReSetSuccessActivity_ViewBinding implements Unbinder {
  private ZMEyesReSetSuccessActivity target;

  @UiThread
  public ZMEyesReSetSuccessActivity_ViewBinding(ZMEyesReSetSuccessActivity target) {
    // Searches the window's decor view; call only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZMEyesReSetSuccessActivity_ViewBinding(ZMEyesReSetSuccessActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a BorderView.
    target.borderDiscover = Utils.findRequiredViewAsType(source, R.id.tv_start_discover, "field 'borderDiscover'", BorderView.class);
    target.actionBar = Utils.findRequiredViewAsType(source, com.teldetor.base.R.id.action_bar, "field 'actionBar'", CommonActionBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZMEyesReSetSuccessActivity target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.borderDiscover = null;
    target.actionBar = null;
  }
}
