/*
 * Binds the views of the live detail screen to fields of LiveDetailActivity and sends clicks on
 * six of them to its single onViewClicked method. The constructor looks up every view by id under
 * one root view, stores it in the activity and keeps its own reference to each clickable view.
 * unbind reverses this: it clears the activity fields, then detaches each click listener. It must
 * be called once, after the constructor; a second call throws.
 */
package com.teldetor.businesscard.live.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldetor.businesscard.group.shop.ui.widget.ProductBannerView;
import com.teldetor.businesscard.group.widget.GroupSealView;
import com.teldetor.businesscard.widget.BadgeView;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.LoadingView;
import com.teldetor.businesscard.widget.RedPacketRanView;
import com.teldetor.library.tablayout.CommonTabLayout;
import com.zhihu.matisse.R;

/**
 * Holds the activity only between construction and unbind, and unbind uses the null value to
 * detect a repeated call.
 */
public class LiveDetailActivity_ViewBinding implements Unbinder {
    private LiveDetailActivity target;

    /**
     * Every view that got a click listener is kept here so unbind can remove the listener, even
     * for views such as the left button and the seal manage button that have no field in the
     * activity.
     */
    private View btnBackView;
    private View imgGroupLogoView;
    private View imgInviteView;
    private View imgRewardView;
    private View leftButtonView;
    private View btnSealManageView;

    @UiThread
    public LiveDetailActivity_ViewBinding(LiveDetailActivity target) {
        // Uses the window's decor view as the search root, so every id below must be somewhere in
        // the activity's inflated window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LiveDetailActivity_ViewBinding(final LiveDetailActivity target, View source) {
        this.target = target;

        // One local is reused for each clickable view, because the same object is stored in the
        // activity, remembered here and given a listener.
        View view;
        target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'layoutRoot'", ConstraintLayout.class);
        target.layoutTabs = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.layout_tabs, "field 'layoutTabs'", CommonTabLayout.class);
        // findRequiredView fails with an exception naming the field if the id is missing, so a
        // layout without btn_back stops binding at this point.
        view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
        target.btnBack = view;
        btnBackView = view;
        // Debounced listener: a second tap delivered right after one that was already handled is
        // dropped, so the activity does not react twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.img_group_logo, "field 'imgGroupLogo' and method 'onViewClicked'");
        // The view is first found as a plain View for the listener, then type-checked as
        // GYImageView for the field; a wrong type in the layout fails here.
        target.imgGroupLogo = Utils.castView(view, com.teldetor.mobilecard.R.id.img_group_logo, "field 'imgGroupLogo'", GYImageView.class);
        imgGroupLogoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.layoutPager = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.layout_pager, "field 'layoutPager'", ViewPager.class);
        target.layoutPlaceholder = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.layout_placeholder, "field 'layoutPlaceholder'");
        target.layoutPlayer = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.layout_player, "field 'layoutPlayer'");
        view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.img_invite, "field 'imgInvite' and method 'onViewClicked'");
        target.imgInvite = view;
        imgInviteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.img_reward, "field 'imgReward' and method 'onViewClicked'");
        target.imgReward = view;
        imgRewardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.layoutBanner = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.layout_banner, "field 'layoutBanner'", ProductBannerView.class);
        target.layoutLoading = Utils.findRequiredViewAsType(source, com.teldetor.library.zm.R.id.layout_loading, "field 'layoutLoading'", LoadingView.class);
        target.tvLoadingMsg = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.tv_loading_msg, "field 'tvLoadingMsg'");
        target.tvBadge = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.tv_badge, "field 'tvBadge'", BadgeView.class);
        target.imgRain = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.img_rain, "field 'imgRain'", RedPacketRanView.class);
        target.coverLayout = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.coverfragment, "field 'coverLayout'", FrameLayout.class);
        target.mLayoutGroupSeal = Utils.findRequiredViewAsType(source, com.teldetor.mobilecard.R.id.layout_group_seal, "field 'mLayoutGroupSeal'", GroupSealView.class);
        // left_button gets a click handler but no activity field, so this class's own reference is
        // the only one kept.
        view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.left_button, "method 'onViewClicked'");
        leftButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, com.teldetor.mobilecard.R.id.btn_seal_manage, "method 'onViewClicked'");
        btnSealManageView = view;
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
        // Reads the target into a local and nulls the field before clearing, so a second unbind
        // throws instead of touching a released activity.
        LiveDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutRoot = null;
        target.layoutTabs = null;
        target.btnBack = null;
        target.imgGroupLogo = null;
        target.layoutPager = null;
        target.layoutPlaceholder = null;
        target.layoutPlayer = null;
        target.imgInvite = null;
        target.imgReward = null;
        target.layoutBanner = null;
        target.layoutLoading = null;
        target.tvLoadingMsg = null;
        target.tvBadge = null;
        target.imgRain = null;
        target.coverLayout = null;
        target.mLayoutGroupSeal = null;

        // Removing the listeners drops the anonymous classes that hold the activity, so the views
        // no longer keep it reachable; each field was set in the constructor, so none is null here
        // on the first call.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        imgGroupLogoView.setOnClickListener(null);
        imgGroupLogoView = null;
        imgInviteView.setOnClickListener(null);
        imgInviteView = null;
        imgRewardView.setOnClickListener(null);
        imgRewardView = null;
        leftButtonView.setOnClickListener(null);
        leftButtonView = null;
        btnSealManageView.setOnClickListener(null);
        btnSealManageView = null;
    }
}
