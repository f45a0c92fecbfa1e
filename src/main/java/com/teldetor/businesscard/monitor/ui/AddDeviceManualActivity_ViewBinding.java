/*
 * Wires AddDeviceManualActivity's views. The constructor looks up both EditTexts and the two
 * clickable views in the given root, failing if any is absent, and routes clicks from left_button
 * and layout_search to onViewClicked through debouncing listeners. unbind reverses this and may
 * run only once.
 */
package com.teldetor.businesscard.monitor.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;

public class AddDeviceManualActivity_ViewBinding implements Unbinder {
  private AddDeviceManualActivity target;

  /**
   * The clicked views are kept so unbind can detach their listeners.
   */
  private View view2131297781;

  private View view2131297689;

  @UiThread
  public AddDeviceManualActivity_ViewBinding(AddDeviceManualActivity target) {
    // Uses the window's decor view as the root so every id in the activity layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDeviceManualActivity_ViewBinding(final AddDeviceManualActivity target, View source) {
    this.target = target;

    View view;
    target.etSerial = Utils.findRequiredViewAsType(source, R.id.et_serial, "field 'etSerial'", EditText.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onViewClicked'");
    view2131297781 = view;
    // Debouncing drops clicks that follow another too quickly, so a double tap on search sends one
    // add request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_search, "method 'onViewClicked'");
    view2131297689 = view;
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
    AddDeviceManualActivity target = this.target;
    // A second unbind throws, since target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSerial = null;
    target.etVerifyCode = null;

    view2131297781.setOnClickListener(null);
    view2131297781 = null;
    view2131297689.setOnClickListener(null);
    view2131297689 = null;
  }
}
