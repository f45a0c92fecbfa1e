/*
 * Binds the views of the card's extra-details fragment to CardMoreFragment's fields and routes
 * clicks on the QR row and the link row to its onViewClicked. The constructor looks up every view
 * by id in the source view and throws when an id is missing or a view has another type. unbind
 * nulls those fields, removes the two listeners, and may run only once.
 */
package com.teldetor.businesscard.contacts.detail.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.mobilecard.R;

public class CardMoreFragment_ViewBinding implements Unbinder {
  /**
   * target is null once unbind has run, which is how a second unbind is detected.
   */
  private CardMoreFragment target;

  /**
   * The two clickable rows are kept here only so unbind can detach their listeners.
   */
  private View layoutQrView;
  private View layoutMyUrlView;

  /**
   * Must run on the main thread. source must contain all sixteen ids bound below, or construction
   * throws.
   */
  @UiThread
  public CardMoreFragment_ViewBinding(final CardMoreFragment target, View source) {
    this.target = target;

    View view;
    target.mTvQr = Utils.findRequiredViewAsType(source, R.id.tv_qr, "field 'mTvQr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_qr, "field 'mLayoutQr' and method 'onViewClicked'");
    target.mLayoutQr = Utils.castView(view, R.id.layout_qr, "field 'mLayoutQr'", RelativeLayout.class);
    layoutQrView = view;
    // The debouncing listener filters out rapid repeat taps. It holds target, so it must be
    // removed in unbind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvPlace = Utils.findRequiredViewAsType(source, R.id.tv_place, "field 'mTvPlace'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvPlaceDetail = Utils.findRequiredViewAsType(source, R.id.tv_place_detail, "field 'mTvPlaceDetail'", TextView.class);
    target.mTvAddressDetail = Utils.findRequiredViewAsType(source, R.id.tv_address_detail, "field 'mTvAddressDetail'", TextView.class);
    target.mTvUrl = Utils.findRequiredViewAsType(source, R.id.tv_url, "field 'mTvUrl'", TextView.class);
    target.mTvMyUrl = Utils.findRequiredViewAsType(source, R.id.tv_my_url, "field 'mTvMyUrl'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_my_url, "field 'mLayoutMyUrl' and method 'onViewClicked'");
    target.mLayoutMyUrl = Utils.castView(view, R.id.layout_my_url, "field 'mLayoutMyUrl'", RelativeLayout.class);
    layoutMyUrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'mTvSign'", TextView.class);
    target.mTvMySign = Utils.findRequiredViewAsType(source, R.id.tv_my_sign, "field 'mTvMySign'", TextView.class);
    target.mTvHobby = Utils.findRequiredViewAsType(source, R.id.tv_hobby, "field 'mTvHobby'", TextView.class);
    target.mTvMyHobby = Utils.findRequiredViewAsType(source, R.id.tv_my_hobby, "field 'mTvMyHobby'", TextView.class);
    target.mTvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'mTvEmail'", TextView.class);
    target.mTvMyEmail = Utils.findRequiredViewAsType(source, R.id.tv_my_email, "field 'mTvMyEmail'", TextView.class);
    target.mLayoutPlaceDetail = Utils.findRequiredViewAsType(source, R.id.layout_place_detail, "field 'mLayoutPlaceDetail'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardMoreFragment target = this.target;
    // Calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's bound fields are null, so its code must not use them once the view
    // is unbound.
    target.mTvQr = null;
    target.mLayoutQr = null;
    target.mTvPlace = null;
    target.mTvAddress = null;
    target.mTvPlaceDetail = null;
    target.mTvAddressDetail = null;
    target.mTvUrl = null;
    target.mTvMyUrl = null;
    target.mLayoutMyUrl = null;
    target.mTvSign = null;
    target.mTvMySign = null;
    target.mTvHobby = null;
    target.mTvMyHobby = null;
    target.mTvEmail = null;
    target.mTvMyEmail = null;
    target.mLayoutPlaceDetail = null;

    // Detaching the listeners stops a view that is still held from keeping the fragment reachable.
    layoutQrView.setOnClickListener(null);
    layoutQrView = null;
    layoutMyUrlView.setOnClickListener(null);
    layoutMyUrlView = null;
  }
}
