/*
 * Connects GroupPacketFragment's annotated fields and click handler to its inflated layout. The
 * constructor looks up each view by id, assigns it to the fragment, and attaches debouncing
 * listeners that forward taps on four views to onViewClicked. unbind reverses this: it nulls the
 * fragment's view fields, detaches each listener and drops the stored views. It can run only once
 * per binding.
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

public class GroupPacketFragment_ViewBinding implements Unbinder {
  private GroupPacketFragment target;

  /**
   * These four fields keep the clickable views so unbind can remove their listeners; two of them
   * have no matching field in the fragment.
   */
  private View view2131299280;

  private View view2131299692;

  private View view2131297017;

  private View view2131299353;

  @UiThread
  public GroupPacketFragment_ViewBinding(final GroupPacketFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the layout lacks the id or the view has another type, so the
    // layout and the fragment's fields must stay in step.
    target.mTvRpSum = Utils.findRequiredViewAsType(source, R.id.tv_rp_sum, "field 'mTvRpSum'", TextView.class);
    target.mEdRpSum = Utils.findRequiredViewAsType(source, R.id.ed_rp_sum, "field 'mEdRpSum'", EditText.class);
    target.mEdRpNum = Utils.findRequiredViewAsType(source, R.id.ed_rp_num, "field 'mEdRpNum'", EditText.class);
    target.mEdIntro = Utils.findRequiredViewAsType(source, R.id.ed_intro, "field 'mEdIntro'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_add_picture, "field 'mTvAddPicture' and method 'onViewClicked'");
    target.mTvAddPicture = Utils.castView(view, R.id.tv_add_picture, "field 'mTvAddPicture'", TextView.class);
    view2131299280 = view;
    // DebouncingOnClickListener suppresses rapid repeat taps before forwarding, so a quick double
    // tap on a button reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mImageAdv = Utils.findRequiredViewAsType(source, R.id.image_adv, "field 'mImageAdv'", GYImageView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_send_rp, "field 'mTvSendRp' and method 'onViewClicked'");
    target.mTvSendRp = Utils.castView(view, R.id.tv_send_rp, "field 'mTvSendRp'", TextView.class);
    view2131299692 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLayoutPicture = Utils.findRequiredViewAsType(source, R.id.layout_picture, "field 'mLayoutPicture'", ConstraintLayout.class);
    // Change-picture and close are bound only for their clicks; the fragment holds no fields for
    // them.
    view = Utils.findRequiredView(source, R.id.tv_change_picture, "method 'onViewClicked'");
    view2131299353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_close, "method 'onViewClicked'");
    view2131297017 = view;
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
    GroupPacketFragment target = this.target;
    // A second unbind throws, because target is cleared before the fields are nulled.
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

    // Listeners are removed so these views no longer call into the fragment after unbinding.
    view2131299280.setOnClickListener(null);
    view2131299280 = null;
    view2131299692.setOnClickListener(null);
    view2131299692 = null;
    view2131299353.setOnClickListener(null);
    view2131299353 = null;
    view2131297017.setOnClickListener(null);
    view2131297017 = null;
  }
}
