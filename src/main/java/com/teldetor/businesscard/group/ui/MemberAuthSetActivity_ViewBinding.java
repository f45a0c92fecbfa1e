/*
 * Connects a MemberAuthSetActivity to its layout. The constructor finds each required view by id,
 * casts it to the type of the activity's field and assigns it to that field. It also attaches a
 * debounced click listener to six views, and each listener forwards the clicked view to the
 * activity's single onViewClicked method. Those six views are kept in private fields so that
 * unbind can detach them. unbind clears the activity's view fields and listeners, and a second
 * call throws IllegalStateException.
 */
package com.teldetor.businesscard.group.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.linearlist.LinearDividerLayout;
import com.zhihu.matisse.R;

/**
 * 成员权限设置页的视图绑定
 */

public class MemberAuthSetActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields this binding fills. unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private MemberAuthSetActivity target;

  /**
   * Each field ending in Bound holds a view that received a click listener, so unbind can remove
   * it later. unbind uses all six without null checks.
   */
  private View topLayBound;
  private View tbAudioBound;
  private View tvSendMsgBound;
  private View tvAddBlackBound;
  private View tvRemoveBound;
  private View leftButtonBound;

  @UiThread
  public MemberAuthSetActivity_ViewBinding(MemberAuthSetActivity target) {
    // Searches from the window's decor view, so a view with a matching id anywhere in the window
    // is found. The activity's content must already be set, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberAuthSetActivity_ViewBinding(final MemberAuthSetActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class. The
    // quoted text names the field in that error, so removing or retyping a view in the layout
    // fails here at bind time rather than later as a null field.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CommonActionBar.class);
    target.ivUserImage = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.iv_userImage, "field 'ivUserImage'", GYImageView.class);
    target.name = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.name, "field 'name'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.tv_company, "field 'tvCompany'", TextView.class);
    View view;
    // Lookup and cast are done separately because the same view is both stored in a field and
    // given a listener. The description names both uses, so a missing id reports each of them.
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.top_lay, "field 'topLay' and method 'onViewClicked'");
    target.topLay = Utils.castView(view, com.teldetor.mobilecard.R.id.top_lay, "field 'topLay'", ConstraintLayout.class);
    topLayBound = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks on any debounced view until
    // the main thread re-enables clicking. A fast double tap therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same handler with the clicked view, so the activity tells the
        // sources apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    // tbAudio is the only toggle here that gets a listener. The other toggles are only assigned to
    // fields, so their taps do not reach onViewClicked through this binding.
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.tb_audio, "field 'tbAudio' and method 'onViewClicked'");
    target.tbAudio = Utils.castView(view, com.teldetor.mobilecard.R.id.tb_audio, "field 'tbAudio'", ToggleButton.class);
    tbAudioBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layAudio = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.lay_audio, "field 'layAudio'", RelativeLayout.class);
    target.tbVideo = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.tb_video, "field 'tbVideo'", ToggleButton.class);
    target.layVideo = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.lay_video, "field 'layVideo'", RelativeLayout.class);
    target.tbPic = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.tb_pic, "field 'tbPic'", ToggleButton.class);
    target.layPic = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.lay_pic, "field 'layPic'", RelativeLayout.class);
    target.tbMinVideo = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.tb_min_video, "field 'tbMinVideo'", ToggleButton.class);
    target.layMinVideo = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.lay_min_video, "field 'layMinVideo'", RelativeLayout.class);
    target.tbAccount = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.tb_account, "field 'tbAccount'", ToggleButton.class);
    target.layAccount = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.lay_account, "field 'layAccount'", RelativeLayout.class);
    target.tbManage = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.tb_manage, "field 'tbManage'", ToggleButton.class);
    target.layManage = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.lay_manage, "field 'layManage'", RelativeLayout.class);
    target.tbSpeek = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.tb_speek, "field 'tbSpeek'", ToggleButton.class);
    target.laySpeek = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.lay_speek, "field 'laySpeek'", RelativeLayout.class);
    // The three text actions below follow the same pattern: store the field, remember the view for
    // unbind, and forward clicks to onViewClicked.
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.tv_send_msg, "field 'tvSendMsg' and method 'onViewClicked'");
    target.tvSendMsg = Utils.castView(view, com.teldetor.mobilecard.R.id.tv_send_msg, "field 'tvSendMsg'", TextView.class);
    tvSendMsgBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.tv_add_black, "field 'tvAddBlack' and method 'onViewClicked'");
    target.tvAddBlack = Utils.castView(view, com.teldetor.mobilecard.R.id.tv_add_black, "field 'tvAddBlack'", TextView.class);
    tvAddBlackBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.tv_remove, "field 'tvRemove' and method 'onViewClicked'");
    target.tvRemove = Utils.castView(view, com.teldetor.mobilecard.R.id.tv_remove, "field 'tvRemove'", TextView.class);
    tvRemoveBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.laySet = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.lay_set, "field 'laySet'", ScrollView.class);
    target.layAuthTop = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.lay_auth_top, "field 'layAuthTop'", LinearDividerLayout.class);
    target.layAccountMid = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.lay_account_mid, "field 'layAccountMid'", LinearDividerLayout.class);
    target.layManageSpeek = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.lay_manage_speek, "field 'layManageSpeek'", LinearDividerLayout.class);
    // The left button gets a listener but no activity field, because only its click is used. It is
    // still remembered so that unbind can detach the listener.
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.left_button, "method 'onViewClicked'");
    leftButtonBound = view;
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
    MemberAuthSetActivity target = this.target;
    // Guards against a second unbind, which would otherwise fail on the already-nulled Bound
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the remaining cleanup means a repeated call stops at the check above
    // instead of redoing the work.
    this.target = null;

    // Nulling the fields drops the activity's references to the view hierarchy. Any activity code
    // that uses these fields after unbind will hit a NullPointerException.
    target.title = null;
    target.ivUserImage = null;
    target.name = null;
    target.tvPosition = null;
    target.tvCompany = null;
    target.topLay = null;
    target.tbAudio = null;
    target.layAudio = null;
    target.tbVideo = null;
    target.layVideo = null;
    target.tbPic = null;
    target.layPic = null;
    target.tbMinVideo = null;
    target.layMinVideo = null;
    target.tbAccount = null;
    target.layAccount = null;
    target.tbManage = null;
    target.layManage = null;
    target.tbSpeek = null;
    target.laySpeek = null;
    target.tvSendMsg = null;
    target.tvAddBlack = null;
    target.tvRemove = null;
    target.laySet = null;
    target.layAuthTop = null;
    target.layAccountMid = null;
    target.layManageSpeek = null;

    // Each listener captures target, so removing it stops the views from keeping the activity
    // reachable. Nulling the Bound field then releases the view itself.
    topLayBound.setOnClickListener(null);
    topLayBound = null;
    tbAudioBound.setOnClickListener(null);
    tbAudioBound = null;
    tvSendMsgBound.setOnClickListener(null);
    tvSendMsgBound = null;
    tvAddBlackBound.setOnClickListener(null);
    tvAddBlackBound = null;
    tvRemoveBound.setOnClickListener(null);
    tvRemoveBound = null;
    leftButtonBound.setOnClickListener(null);
    leftButtonBound = null;
  }
}
