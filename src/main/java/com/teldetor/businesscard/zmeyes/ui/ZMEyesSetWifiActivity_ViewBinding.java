/*
 * Connects ZMEyesSetWifiActivity's view fields and click handling to its layout through
 * ButterKnife's Unbinder interface. The constructor finds each required view by id, casts it and
 * stores it in the activity's fields. For the save button, the eye icon and the back button, it
 * installs a DebouncingOnClickListener that forwards to onViewClicked. Those three clickable views
 * are also kept here so unbind can remove their listeners. unbind clears the activity's fields and
 * the listeners, and it works only once.
 */
package com.teldetor.businesscard.zmeyes.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.BorderView;
import com.teldetor.mobilecard.R;

public class ZMEyesSetWifiActivity_ViewBinding implements Unbinder {
  private ZMEyesSetWifiActivity target;

  private View borderSaveView;
  private View imageSeeMarkView;
  private View leftButtonView;

  @UiThread
  public ZMEyesSetWifiActivity_ViewBinding(ZMEyesSetWifiActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZMEyesSetWifiActivity_ViewBinding(final ZMEyesSetWifiActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description names the field and method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.border_save, "field 'borderSave' and method 'onViewClicked'");
    target.borderSave = Utils.castView(view, R.id.border_save, "field 'borderSave'", BorderView.class);
    borderSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editSsid = Utils.findRequiredViewAsType(source, R.id.edit_ssid, "field 'editSsid'", EditText.class);
    target.editPassWord = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassWord'", EditText.class);
    view = Utils.findRequiredView(source, R.id.image_see_mark, "field 'imageSeeMark' and method 'onViewClicked'");
    target.imageSeeMark = Utils.castView(view, R.id.image_see_mark, "field 'imageSeeMark'", ImageView.class);
    imageSeeMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button has no field on the activity; it is only wired to the shared click handler.
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onViewClicked'");
    leftButtonView = view;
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
    ZMEyesSetWifiActivity target = this.target;
    // Clearing the target first makes a second unbind call hit the exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.borderSave = null;
    target.editSsid = null;
    target.editPassWord = null;
    target.imageSeeMark = null;

    borderSaveView.setOnClickListener(null);
    borderSaveView = null;
    imageSeeMarkView.setOnClickListener(null);
    imageSeeMarkView = null;
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
  }
}
