/*
 * Connects CommonPacketFragment's annotated fields and click handler to the views of its layout,
 * and undoes that on unbind. The constructor looks up each required view by id, casts it to the
 * field's type, and routes clicks on four views to onViewClicked through debouncing listeners.
 * unbind may run only once: it nulls the target's view fields and detaches the listeners, and a
 * second call throws.
 */
package com.teldetor.businesscard.redpacket.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

public class CommonPacketFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, where a null target marks the bindings as already released.
   */
  private CommonPacketFragment target;

  /**
   * These four views are kept so that unbind can remove the click listeners set on them.
   */
  private View mAddPictureView;
  private View mSendRpView;
  private View mChangePictureView;
  private View mCloseView;

  @UiThread
  public CommonPacketFragment_ViewBinding(final CommonPacketFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type, and uses
    // the quoted field description in its error.
    target.mTvRpSum = Utils.findRequiredViewAsType(source, R.id.tv_rp_sum, "field 'mTvRpSum'", TextView.class);
    target.mEdRpSum = Utils.findRequiredViewAsType(source, R.id.ed_rp_sum, "field 'mEdRpSum'", EditText.class);
    target.mEdRpNum = Utils.findRequiredViewAsType(source, R.id.ed_rp_num, "field 'mEdRpNum'", EditText.class);
    target.mEdIntro = Utils.findRequiredViewAsType(source, R.id.ed_intro, "field 'mEdIntro'", EditText.class);
    // A view that is both a field and a click target is found once, cast into the field, and then
    // given its listener.
    view = Utils.findRequiredView(source, R.id.tv_add_picture, "field 'mTvAddPicture' and method 'onViewClicked'");
    target.mTvAddPicture = Utils.castView(view, R.id.tv_add_picture, "field 'mTvAddPicture'", TextView.class);
    mAddPictureView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onViewClicked(clickView);
      }
    });
    target.mImageAdv = Utils.findRequiredViewAsType(source, R.id.image_adv, "field 'mImageAdv'", GYImageView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_send_rp, "field 'mTvSendRp' and method 'onViewClicked'");
    target.mTvSendRp = Utils.castView(view, R.id.tv_send_rp, "field 'mTvSendRp'", TextView.class);
    mSendRpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onViewClicked(clickView);
      }
    });
    target.mLayoutPicture = Utils.findRequiredViewAsType(source, R.id.layout_picture, "field 'mLayoutPicture'", ConstraintLayout.class);
    // tv_change_picture and image_close have no field in the fragment, only a click binding.
    view = Utils.findRequiredView(source, R.id.tv_change_picture, "method 'onViewClicked'");
    mChangePictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onViewClicked(clickView);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_close, "method 'onViewClicked'");
    mCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onViewClicked(clickView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonPacketFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvRpSum = null;
    target.mEdRpSum = null;
    target.mEdRpNum = null;
    target.mEdIntro = null;
    target.mTvAddPicture = null;
    target.mImageAdv = null;
    target.mTvMoney = null;
    target.mTvSendRp = null;
    target.mLayoutPicture = null;

    // Detaching the listeners stops these views from reaching the fragment after unbind.
    mAddPictureView.setOnClickListener(null);
    mAddPictureView = null;
    mSendRpView.setOnClickListener(null);
    mSendRpView = null;
    mChangePictureView.setOnClickListener(null);
    mChangePictureView = null;
    mCloseView.setOnClickListener(null);
    mCloseView = null;
  }
}
