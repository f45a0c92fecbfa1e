/*
 * Binds ConfigWifiActivity's two input fields and its button, and makes button clicks call the
 * no-argument onViewClicked. unbind nulls all three fields and detaches the listener, and throws
 * if it is called twice.
 */
package com.teldetor.businesscard.monitor.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;

public class ConfigWifiActivity_ViewBinding implements Unbinder {
  private ConfigWifiActivity target;

  private View view2131296472;

  @UiThread
  public ConfigWifiActivity_ViewBinding(ConfigWifiActivity target) {
    // Looks views up from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfigWifiActivity_ViewBinding(final ConfigWifiActivity target, View source) {
    this.target = target;

    View view;
    target.mEdWifiName = Utils.findRequiredViewAsType(source, R.id.ed_wifi_name, "field 'mEdWifiName'", EditText.class);
    target.mEdWifiPsw = Utils.findRequiredViewAsType(source, R.id.ed_wifi_psw, "field 'mEdWifiPsw'", EditText.class);
    // The button is looked up once and used both as the field and as the click source.
    view = Utils.findRequiredView(source, R.id.btn_content, "field 'mBtnContent' and method 'onViewClicked'");
    target.mBtnContent = Utils.castView(view, R.id.btn_content, "field 'mBtnContent'", Button.class);
    view2131296472 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because the target method takes no argument.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfigWifiActivity target = this.target;
    // Clearing target right after this check makes a second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdWifiName = null;
    target.mEdWifiPsw = null;
    target.mBtnContent = null;

    // Detaching the listener drops its captured reference to the activity.
    view2131296472.setOnClickListener(null);
    view2131296472 = null;
  }
}
