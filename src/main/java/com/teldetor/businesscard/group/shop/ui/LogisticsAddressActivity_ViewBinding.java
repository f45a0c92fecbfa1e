/*
 * Connects LogisticsAddressActivity's annotated fields to views in its layout and routes two
 * clicks to its handler. The constructor finds each view by id under source, which in the
 * one-argument form is the window's decor view, and casts it to the field's type. It gives the
 * city field and the submit button debounced listeners that both call onViewClicked. unbind clears
 * the fields and those listeners, and may run only once.
 */
package com.teldetor.businesscard.group.shop.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;

public class LogisticsAddressActivity_ViewBinding implements Unbinder {
  private LogisticsAddressActivity target;

  /**
   * Kept so unbind can remove the city field's click listener.
   */
  private View viewEditChengshi;

  /**
   * Kept so unbind can remove the submit button's click listener.
   */
  private View viewBtnCommite;

  @UiThread
  public LogisticsAddressActivity_ViewBinding(LogisticsAddressActivity target) {
    // Uses the activity's whole window as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogisticsAddressActivity_ViewBinding(final LogisticsAddressActivity target, View source) {
    this.target = target;

    View view;
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    target.editWeixinNumber = Utils.findRequiredViewAsType(source, R.id.edit_weixin_number, "field 'editWeixinNumber'", EditText.class);
    // A required lookup fails with an exception if the id is absent; the text names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.edit_chengshi, "field 'textChengshi' and method 'onViewClicked'");
    target.textChengshi = Utils.castView(view, R.id.edit_chengshi, "field 'textChengshi'", TextView.class);
    viewEditChengshi = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap does not open two dialogs or send two posts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.editAddress = Utils.findRequiredViewAsType(source, R.id.edit_address, "field 'editAddress'", EditText.class);
    target.editBeizhu = Utils.findRequiredViewAsType(source, R.id.edit_beizhu, "field 'editBeizhu'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_commite, "field 'btnCommite' and method 'onViewClicked'");
    target.btnCommite = Utils.castView(view, R.id.btn_commite, "field 'btnCommite'", Button.class);
    viewBtnCommite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.text_contact = Utils.findRequiredViewAsType(source, R.id.text_contact, "field 'text_contact'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogisticsAddressActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so the next call sees the bindings as gone.
    this.target = null;

    target.editName = null;
    target.editPhone = null;
    target.editWeixinNumber = null;
    target.textChengshi = null;
    target.editAddress = null;
    target.editBeizhu = null;
    target.btnCommite = null;
    target.text_contact = null;

    viewEditChengshi.setOnClickListener(null);
    viewEditChengshi = null;
    viewBtnCommite.setOnClickListener(null);
    viewBtnCommite = null;
  }
}
