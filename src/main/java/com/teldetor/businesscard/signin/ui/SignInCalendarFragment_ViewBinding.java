/*
 * Binds the views of a sign-in calendar fragment's layout to the fragment's fields and wires click
 * handling, in the form ButterKnife uses. The constructor looks up each view by id under the given
 * root, casts it to the field's type and stores it on the target. Six of the views also get a
 * debouncing click listener that forwards every click to the target's single onViewClicked(View),
 * so that method must branch on the view id. unbind() reverses this by clearing the target's
 * fields and detaching those listeners, and it may run only once per binding.
 */
package com.teldetor.businesscard.signin.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.library.tablayout.CommonTabLayout;
import com.teldetor.mobilecard.R;

public class SignInCalendarFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind() sets it to null, and that null is what makes a second unbind()
   * call fail.
   */
  private SignInCalendarFragment target;

  /**
   * Each of these six keeps the clickable view separate from the target's field, so unbind() can
   * still remove its listener after the fields are nulled.
   */
  private View tvClockView;
  private View titleLayView;
  private View tvManageSigninView;
  private View tvSigninView;
  private View ivSigninView;
  private View layoutRankView;

  /**
   * Must run on the main thread. Each required lookup throws an exception naming the field if the
   * id is missing under source, and castView throws the same way if the view has the wrong type,
   * so the layout and the fragment's field types have to agree.
   */
  @UiThread
  public SignInCalendarFragment_ViewBinding(final SignInCalendarFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it carries the found view from the lookup to the cast, to
    // the stored field and to the listener.
    View view;
    target.rcCalendar = Utils.findRequiredViewAsType(source, R.id.rc_calendar, "field 'rcCalendar'", RecyclerView.class);
    target.tvPlanTitle = Utils.findRequiredViewAsType(source, R.id.tv_plan_title, "field 'tvPlanTitle'", TextView.class);
    target.tvPlanDate = Utils.findRequiredViewAsType(source, R.id.tv_plan_date, "field 'tvPlanDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_clock, "field 'tvClock' and method 'onViewClicked'");
    target.tvClock = Utils.castView(view, R.id.tv_clock, "field 'tvClock'", TextView.class);
    tvClockView = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks on any debounced view until the
    // main thread has handled the first, so fast repeated taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_lay, "field 'titleLay' and method 'onViewClicked'");
    target.titleLay = Utils.castView(view, R.id.title_lay, "field 'titleLay'", RelativeLayout.class);
    titleLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tabLay = Utils.findRequiredViewAsType(source, R.id.tab_lay, "field 'tabLay'", CommonTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.layMid = Utils.findRequiredViewAsType(source, R.id.lay_mid, "field 'layMid'", LinearLayout.class);
    // Bound as a plain View with no cast, so any view type under this id is accepted.
    target.vMidLine = Utils.findRequiredView(source, R.id.v_mid_line, "field 'vMidLine'");
    view = Utils.findRequiredView(source, R.id.tv_manage_signin, "field 'tvManageSignin' and method 'onViewClicked'");
    target.tvManageSignin = Utils.castView(view, R.id.tv_manage_signin, "field 'tvManageSignin'", TextView.class);
    tvManageSigninView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_signin, "field 'tvSignin' and method 'onViewClicked'");
    target.tvSignin = Utils.castView(view, R.id.tv_signin, "field 'tvSignin'", TextView.class);
    tvSigninView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layBottom = Utils.findRequiredViewAsType(source, R.id.lay_bottom, "field 'layBottom'", RelativeLayout.class);
    target.gvBg = Utils.findRequiredViewAsType(source, R.id.gv_bg, "field 'gvBg'", GYImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_signin, "field 'ivSignin' and method 'onViewClicked'");
    target.ivSignin = Utils.castView(view, R.id.iv_signin, "field 'ivSignin'", ImageView.class);
    ivSigninView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_rank, "field 'mLayoutRank' and method 'onViewClicked'");
    // Stored uncast as a View, so this id only needs to be clickable, not of any given widget
    // type.
    target.mLayoutRank = view;
    layoutRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The rank views from here on get no listener, so unbind() only needs to null their fields.
    target.mLayoutRankManager = Utils.findRequiredView(source, R.id.layout_manager, "field 'mLayoutRankManager'");
    target.mLwRankManager = Utils.findRequiredViewAsType(source, R.id.lw_manager, "field 'mLwRankManager'", RecyclerView.class);
    target.mLayoutRankMember = Utils.findRequiredView(source, R.id.layout_member, "field 'mLayoutRankMember'");
    target.mImgRankHeadMember = Utils.findRequiredViewAsType(source, R.id.img_head_member, "field 'mImgRankHeadMember'", GYImageView.class);
    target.mTvRankNameMember = Utils.findRequiredViewAsType(source, R.id.tv_name_member, "field 'mTvRankNameMember'", TextView.class);
    target.mTvRankInfoMember = Utils.findRequiredViewAsType(source, R.id.tv_rank_info_member, "field 'mTvRankInfoMember'", TextView.class);
    target.mImgSignPlanEndMember = Utils.findRequiredViewAsType(source, R.id.img_sign_plan_end, "field 'mImgSignPlanEndMember'", ImageView.class);
  }

  /**
   * Clears the target's fields before detaching listeners; afterwards the binding holds no
   * reference to the fragment or its views.
   */
  @Override
  @CallSuper
  public void unbind() {
    SignInCalendarFragment target = this.target;
    // A second call throws here, since the first already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcCalendar = null;
    target.tvPlanTitle = null;
    target.tvPlanDate = null;
    target.tvClock = null;
    target.titleLay = null;
    target.tabLay = null;
    target.viewpager = null;
    target.layMid = null;
    target.vMidLine = null;
    target.tvManageSignin = null;
    target.tvSignin = null;
    target.layBottom = null;
    target.gvBg = null;
    target.ivSignin = null;
    target.mLayoutRank = null;
    target.mLayoutRankManager = null;
    target.mLwRankManager = null;
    target.mLayoutRankMember = null;
    target.mImgRankHeadMember = null;
    target.mTvRankNameMember = null;
    target.mTvRankInfoMember = null;
    target.mImgSignPlanEndMember = null;

    // Removing the listeners drops the anonymous classes that capture target, so these views no
    // longer keep the fragment reachable.
    tvClockView.setOnClickListener(null);
    tvClockView = null;
    titleLayView.setOnClickListener(null);
    titleLayView = null;
    tvManageSigninView.setOnClickListener(null);
    tvManageSigninView = null;
    tvSigninView.setOnClickListener(null);
    tvSigninView = null;
    ivSigninView.setOnClickListener(null);
    ivSigninView = null;
    layoutRankView.setOnClickListener(null);
    layoutRankView = null;
  }
}
