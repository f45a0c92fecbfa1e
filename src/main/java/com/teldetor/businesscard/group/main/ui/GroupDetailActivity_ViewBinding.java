/*
 * Binds nineteen fields of GroupDetailActivity to views in its layout and routes clicks from nine
 * views to the activity's single onViewClicked method. The constructor looks up every view once.
 * Each clickable view is also kept in a private field so that unbind can detach its listener.
 * Because all nine listeners call the same method, onViewClicked has to tell them apart by view
 * id. unbind clears the activity fields first and then the listeners, and it may run only once.
 */
package com.teldetor.businesscard.group.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.group.main.ui.widget.GroupHeaderView;
import com.teldetor.businesscard.group.shop.ui.widget.ProductBannerView;
import com.teldetor.businesscard.group.widget.GroupSealView;
import com.teldetor.businesscard.widget.BadgeView;
import com.teldetor.businesscard.widget.CollapsingToolbarLayout;
import com.teldetor.businesscard.widget.LoadingView;
import com.teldetor.businesscard.widget.RedPacketRanView;
import com.teldetor.library.tablayout.CommonTabLayout;
import com.teldetor.mobilecard.R;

public class GroupDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live. unbind sets it to null and uses that to reject a second
   * call.
   */
  private GroupDetailActivity target;

  /**
   * Each private view field holds one clickable view for unbind. Two of them, the seal-manage
   * button and the left button, have no matching activity field, so this is their only reference.
   */
  private View view2131299514;

  private View view2131297174;

  private View view2131297203;

  private View view2131296458;

  private View view2131296493;

  private View view2131296517;

  private View view2131297589;

  private View view2131296515;

  private View view2131297781;

  /**
   * The decor view holds the activity's layout only after setContentView, so this constructor must
   * be called after it.
   */
  @UiThread
  public GroupDetailActivity_ViewBinding(GroupDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupDetailActivity_ViewBinding(final GroupDetailActivity target, View source) {
    this.target = target;

    // Every lookup is required: Utils throws an exception built from the description string if an
    // id is absent from source or has the wrong type.
    View view;
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", GroupHeaderView.class);
    target.layoutTabs = Utils.findRequiredViewAsType(source, R.id.layout_tabs, "field 'layoutTabs'", CommonTabLayout.class);
    target.layoutPager = Utils.findRequiredViewAsType(source, R.id.layout_pager, "field 'layoutPager'", ViewPager.class);
    // This id comes from com.teldetor.library.zm.R, not the app's R, so the view must keep that
    // module's id.
    target.layoutLoading = Utils.findRequiredViewAsType(source, com.teldetor.library.zm.R.id.layout_loading, "field 'layoutLoading'", LoadingView.class);
    // A view that is both a field and a click target goes into the activity field and the private
    // holder, and then gets its listener.
    view = Utils.findRequiredView(source, R.id.tv_join, "field 'tvJoin' and method 'onViewClicked'");
    target.tvJoin = view;
    view2131299514 = view;
    // The debouncing listener drops a click that comes before the previous one has been reset, so
    // a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_invite, "field 'imgInvite' and method 'onViewClicked'");
    target.imgInvite = view;
    view2131297174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_reward, "field 'imgReward' and method 'onViewClicked'");
    target.imgReward = view;
    view2131297203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = view;
    view2131296458 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title text, tabs, pager and badge are bound as fields only and get no click listener.
    target.tvActionBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tvActionBarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_manage, "field 'btnManage' and method 'onViewClicked'");
    target.btnManage = view;
    view2131296493 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onViewClicked'");
    target.btnShare = view;
    view2131296517 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.badgeMinivideo = Utils.findRequiredViewAsType(source, R.id.badge_minivideo, "field 'badgeMinivideo'", BadgeView.class);
    view = Utils.findRequiredView(source, R.id.layout_minivideo, "field 'layoutMinivideo' and method 'onViewClicked'");
    target.layoutMinivideo = view;
    view2131297589 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This id comes from com.teldetor.base.R; it is kept as a plain View with no type check.
    target.actionBar = Utils.findRequiredView(source, com.teldetor.base.R.id.action_bar, "field 'actionBar'");
    target.layoutBanner = Utils.findRequiredViewAsType(source, R.id.layout_banner, "field 'layoutBanner'", ProductBannerView.class);
    target.containerHeader = Utils.findRequiredViewAsType(source, R.id.container_header, "field 'containerHeader'", CollapsingToolbarLayout.class);
    // Like actionBar, this border is bound as a plain View with no type check.
    target.vActionBarBorder = Utils.findRequiredView(source, R.id.view_action_bar_border, "field 'vActionBarBorder'");
    target.imgRain = Utils.findRequiredViewAsType(source, R.id.img_rain, "field 'imgRain'", RedPacketRanView.class);
    target.mLayoutGroupSeal = Utils.findRequiredViewAsType(source, R.id.layout_group_seal, "field 'mLayoutGroupSeal'", GroupSealView.class);
    // Bound for clicks only; the activity keeps no field for this button.
    view = Utils.findRequiredView(source, R.id.btn_seal_manage, "method 'onViewClicked'");
    view2131296515 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Also click-only, and it goes to the same onViewClicked as the buttons above.
    view = Utils.findRequiredView(source, R.id.left_button, "method 'onViewClicked'");
    view2131297781 = view;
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
    GroupDetailActivity target = this.target;
    // A second unbind reaches here with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops it from holding on to views of a layout that is being
    // discarded.
    target.layoutHeader = null;
    target.layoutTabs = null;
    target.layoutPager = null;
    target.layoutLoading = null;
    target.tvJoin = null;
    target.imgInvite = null;
    target.imgReward = null;
    target.btnBack = null;
    target.tvActionBarTitle = null;
    target.btnManage = null;
    target.btnShare = null;
    target.badgeMinivideo = null;
    target.layoutMinivideo = null;
    target.actionBar = null;
    target.layoutBanner = null;
    target.containerHeader = null;
    target.vActionBarBorder = null;
    target.imgRain = null;
    target.mLayoutGroupSeal = null;

    // Each listener is an anonymous class that holds target, so it is removed before the view
    // reference is dropped.
    view2131299514.setOnClickListener(null);
    view2131299514 = null;
    view2131297174.setOnClickListener(null);
    view2131297174 = null;
    view2131297203.setOnClickListener(null);
    view2131297203 = null;
    view2131296458.setOnClickListener(null);
    view2131296458 = null;
    view2131296493.setOnClickListener(null);
    view2131296493 = null;
    view2131296517.setOnClickListener(null);
    view2131296517 = null;
    view2131297589.setOnClickListener(null);
    view2131297589 = null;
    view2131296515.setOnClickListener(null);
    view2131296515 = null;
    view2131297781.setOnClickListener(null);
    view2131297781 = null;
  }
}
