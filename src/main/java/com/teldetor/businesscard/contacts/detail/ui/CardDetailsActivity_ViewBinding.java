/*
 * Binds the card details screen's views to CardDetailsActivity's fields and wires up its click
 * handling. The constructor looks up each view by id in the source view, casts it to the field's
 * type and stores it on the activity. Eleven clickable views get a DebouncingOnClickListener that
 * forwards to the single onViewClicked(View), so that method has to tell the clicks apart by view
 * id. Those clickable views are also kept in this object's own fields so that unbind can detach
 * their listeners. unbind clears the activity's fields and the listeners, and it may run only once
 * per binding.
 */
package com.teldetor.businesscard.contacts.detail.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.base.R;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.GYImageView;

/**
 * Holds the bound activity until unbind, and a null target marks the bindings as cleared.
 */
public class CardDetailsActivity_ViewBinding implements Unbinder {
  private CardDetailsActivity target;

  /**
   * Each of these fields keeps a clickable view only so unbind can remove its listener. The left
   * and right buttons have no matching activity field, so these are the only references to them
   * here.
   */
  private View supplyView;
  private View socialView;
  private View sendMessageView;
  private View intoFriendView;
  private View collectView;
  private View moreInformationView;
  private View skinView;
  private View editCardView;
  private View privacyView;
  private View leftButtonView;
  private View rightButtonView;

  @UiThread
  public CardDetailsActivity_ViewBinding(CardDetailsActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Must run on the main thread. Each findRequired call throws an IllegalStateException carrying
   * its description string when the id is absent from source, and the typed variants also throw
   * when the view is of another class. A layout change therefore fails here at bind time rather
   * than later.
   */
  @UiThread
  public CardDetailsActivity_ViewBinding(final CardDetailsActivity target, View source) {
    this.target = target;

    View view;
    // This id comes from com.teldetor.base.R; every other id here is qualified with
    // com.teldetor.mobilecard.R, so both resource sets must contain the layout's ids.
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    target.mImgeHead = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.imge_head, "field 'mImgeHead'", GYImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mIvAuth = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.iv_auth, "field 'mIvAuth'", ImageView.class);
    target.mTvPosition = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.tv_position, "field 'mTvPosition'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mTvCompanyName = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.tv_company_name, "field 'mTvCompanyName'", TextView.class);
    // For clickable views the lookup and the cast are split so the untyped view can be kept for
    // the listener while the typed one goes to the activity field. The description names both the
    // field and the method, so an error for a missing id points at both.
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.tv_supply, "field 'mTvSupply' and method 'onViewClicked'");
    target.mTvSupply = Utils.castView(view, com.teldetor.mobilecard.R.id.tv_supply, "field 'mTvSupply'", TextView.class);
    supplyView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a rapid double
    // tap reaches onViewClicked once. The anonymous listener holds target, which is why unbind
    // detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view. All eleven listeners call this same method, so it can only
        // distinguish them by p0's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.tv_social, "field 'mTvSocial' and method 'onViewClicked'");
    target.mTvSocial = Utils.castView(view, com.teldetor.mobilecard.R.id.tv_social, "field 'mTvSocial'", TextView.class);
    socialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // mView is kept as a plain View, so no type check is made for it.
    target.mView = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.view, "field 'mView'");
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.tv_send_message, "field 'mTvSendMessage' and method 'onViewClicked'");
    target.mTvSendMessage = Utils.castView(view, com.teldetor.mobilecard.R.id.tv_send_message, "field 'mTvSendMessage'", TextView.class);
    sendMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.tv_into_friend, "field 'mTvIntoFriend' and method 'onViewClicked'");
    target.mTvIntoFriend = Utils.castView(view, com.teldetor.mobilecard.R.id.tv_into_friend, "field 'mTvIntoFriend'", TextView.class);
    intoFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.tv_collect, "field 'mTvCollect' and method 'onViewClicked'");
    target.mTvCollect = Utils.castView(view, com.teldetor.mobilecard.R.id.tv_collect, "field 'mTvCollect'", TextView.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mConstraintLayout = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.constraintLayout, "field 'mConstraintLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.tv_more_information, "field 'mTvMoreInformation' and method 'onViewClicked'");
    target.mTvMoreInformation = Utils.castView(view, com.teldetor.mobilecard.R.id.tv_more_information, "field 'mTvMoreInformation'", TextView.class);
    moreInformationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mViewpager = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.tv_skin, "field 'mTvSkin' and method 'onViewClicked'");
    target.mTvSkin = Utils.castView(view, com.teldetor.mobilecard.R.id.tv_skin, "field 'mTvSkin'", TextView.class);
    skinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.tv_edit_card, "field 'mTvEditCard' and method 'onViewClicked'");
    target.mTvEditCard = Utils.castView(view, com.teldetor.mobilecard.R.id.tv_edit_card, "field 'mTvEditCard'", TextView.class);
    editCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLayoutBottomMe = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.layout_bottom_me, "field 'mLayoutBottomMe'", LinearLayout.class);
    target.mLayoutBottomOther = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.layout_bottom_other, "field 'mLayoutBottomOther'", LinearLayout.class);
    target.mImgeTopBg = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.imge_top_bg, "field 'mImgeTopBg'", GYImageView.class);
    target.mTvCompanySign = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.tv_company_sign, "field 'mTvCompanySign'", TextView.class);
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.tv_privacy, "field 'mTvPrivacy' and method 'onViewClicked'");
    target.mTvPrivacy = Utils.castView(view, com.teldetor.mobilecard.R.id.tv_privacy, "field 'mTvPrivacy'", TextView.class);
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mImagePrivacy = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.image_privacy, "field 'mImagePrivacy'", ImageView.class);
    // left_button and right_button are wired only for clicks and fill no activity field, so the
    // description names just the method.
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.left_button, "method 'onViewClicked'");
    leftButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.right_button, "method 'onViewClicked'");
    rightButtonView = view;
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
    CardDetailsActivity target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so the binding counts as cleared even if a later step here throws.
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree, so activity code that
    // runs after unbind must not touch these fields.
    target.mActionBar = null;
    target.mImgeHead = null;
    target.mTvName = null;
    target.mIvAuth = null;
    target.mTvPosition = null;
    target.mTvPhone = null;
    target.mTvCompanyName = null;
    target.mTvSupply = null;
    target.mTvSocial = null;
    target.mView = null;
    target.mTvSendMessage = null;
    target.mTvIntoFriend = null;
    target.mTvCollect = null;
    target.mConstraintLayout = null;
    target.mTvMoreInformation = null;
    target.mViewpager = null;
    target.mTvSkin = null;
    target.mTvEditCard = null;
    target.mLayoutBottomMe = null;
    target.mLayoutBottomOther = null;
    target.mImgeTopBg = null;
    target.mTvCompanySign = null;
    target.mTvPrivacy = null;
    target.mImagePrivacy = null;

    // Removing each listener breaks the chain from view to listener to activity, and the view
    // reference held here is then dropped as well.
    supplyView.setOnClickListener(null);
    supplyView = null;
    socialView.setOnClickListener(null);
    socialView = null;
    sendMessageView.setOnClickListener(null);
    sendMessageView = null;
    intoFriendView.setOnClickListener(null);
    intoFriendView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    moreInformationView.setOnClickListener(null);
    moreInformationView = null;
    skinView.setOnClickListener(null);
    skinView = null;
    editCardView.setOnClickListener(null);
    editCardView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
  }
}
