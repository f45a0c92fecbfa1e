/*
 * Builds and fills the header shown to group managers: a two-page ViewPager, a brief page with
 * logo, name, code, QR and manage entries and an intro page, over a blurred copy of the logo, with
 * dots tracking the page. initViews replaces everything in the root and wires views, clicks and an
 * RxBus subscription; setData then stores the group and follower id that the click handlers and
 * setIntro read, so it must run before those are used. A badge on the manage entry appears after
 * LiveAccountManagerActivity.showTips reports a positive count and hides when a tips event
 * carrying 2 arrives.
 */
package com.teldetor.businesscard.group.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldetor.base.util.ObjectUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.listener.OnPageChangeAdapter;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.bean.CircleBean;
import com.teldetor.businesscard.group.consts.GroupEvent;
import com.teldetor.businesscard.group.main.ui.GroupManagerActivity;
import com.teldetor.businesscard.group.ui.EditGroupDataActivity;
import com.teldetor.businesscard.group.ui.LiveAccountManagerActivity;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.widget.BadgeView;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.ScrollPoint;
import com.teldetor.businesscard.widget.processors.BlurPostprocessor;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

class GroupManagerHeader implements GroupHeaderView.HeaderView, View.OnClickListener {

    private Context mContext;
    private CircleBean mGroup;
    private String mFollowerId;

    private GYImageView mImgLogo;
    private GYImageView mImgLogoBlur;
    private TextView mTvName, mTvCode;
    private TextView mTvIntroName, mTvIntro, mTvTips;
    private View mRootBrief, mRootIntro;
    private View mLayoutEdit;

    private BadgeView mBadge;
    /**
     * Set on the first setData so the tips query runs only once per instance, even when
     * GroupHeaderView rebuilds this header's views later.
     */
    private boolean mCheckedBadge = false;

    @Override
    public void initViews(ViewGroup root) {
        mContext = root.getContext();

        // Clearing the root first drops the other variant's views before the admin layout is
        // inflated into it.
        root.removeAllViews();
        ViewGroup.inflate(root.getContext(), R.layout.group_detail_header_admin, root);
        initPager(root, new View[] {
                createBriefView(root),
                createIntroView(root)
        });

        // The subscription is bound to the context's lifecycle; it reacts only to
        // LIVE_ACCOUNT_MANAGER_TIPS events and hides the badge when their data converts to 2,
        // leaving it unchanged for any other count.
        RxBus.getDefault()
                .toEvent()
                .bindLifecycle(mContext)
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(Event event) throws Exception {
                        if (GroupEvent.LIVE_ACCOUNT_MANAGER_TIPS.equals(event.code) && mBadge != null) {
                            int count = ObjectUtil.toInt(event.data);
                            if (count == 2) {
                                mBadge.hide();
                            }
                        }
                    }
                });
    }

    private View createBriefView(ViewGroup root) {
        // Inflated with attachToRoot false because HeaderAdapter.instantiateItem adds the page to
        // the ViewPager, not to the root.
        mRootBrief = LayoutInflater.from(root.getContext()).inflate(R.layout.group_detail_header_brief, root, false);
        mImgLogo = mRootBrief.findViewById(R.id.img_group_logo);
        mTvName = mRootBrief.findViewById(R.id.tv_group_name);
        mTvCode = mRootBrief.findViewById(R.id.tv_group_code);
        mRootBrief.findViewById(R.id.layout_group_qr).setOnClickListener(this);
        mRootBrief.findViewById(R.id.layout_group_manage).setOnClickListener(this);
        mBadge = mRootBrief.findViewById(R.id.layout_group_manage_badge);
        return mRootBrief;
    }

    private View createIntroView(ViewGroup root) {
        mRootIntro = LayoutInflater.from(root.getContext()).inflate(R.layout.group_detail_header_intro, root, false);
        mTvIntroName = mRootIntro.findViewById(R.id.tv_group_name);
        mTvIntro = mRootIntro.findViewById(R.id.tv_group_intro);
        // The scrolling movement method lets a long intro scroll inside its TextView; its clicks
        // are then forwarded in onClick so the page still reports a header click.
        mTvIntro.setMovementMethod(ScrollingMovementMethod.getInstance());
        mTvIntro.setOnClickListener(this);
        mTvTips = mRootIntro.findViewById(R.id.tv_tips_intro);
        mLayoutEdit = mRootIntro.findViewById(R.id.layout_group_edit);
        mRootIntro.findViewById(R.id.layout_group_edit).setOnClickListener(this);
        return mRootIntro;
    }

    private void initPager(ViewGroup root, View[] views) {
        mImgLogoBlur = root.findViewById(R.id.img_group_logo_blur);
        mImgLogoBlur.setPostprocessor(new BlurPostprocessor(root.getContext()));
        ViewPager pager = root.findViewById(R.id.pager_group_header);
        ScrollPoint points = root.findViewById(R.id.layout_points);
        // The dot count follows the array passed in, two here, which matches
        // HeaderAdapter.getCount.
        points.setSize(views.length);
        pager.setAdapter(new HeaderAdapter(views));
        pager.addOnPageChangeListener(new OnPageChangeAdapter() {
            @Override
            public void onPageSelected(int position) {
                points.setSelectedIndex(position);
            }
        });
    }

    @Override
    public void setData(CircleBean group, String followerId) {
        mGroup = group;
        mFollowerId = followerId;
        // Only the code is set directly; name, intro and logo go through the public setters so
        // they share their formatting and visibility logic.
        ViewUtil.setTextSafe(mTvCode, mGroup.code);
        setName(mGroup.name);
        setIntro(mGroup.intro);
        setLogo(mGroup.image);

        checkNewMsg();
    }

    private void checkNewMsg() {
        if (mCheckedBadge) {
            return;
        }
        mCheckedBadge = true;
        // The callback shows the badge for any count above zero and never hides it; hiding is left
        // to the RxBus event.
        LiveAccountManagerActivity.showTips(mContext, mGroup.id, mGroup.getUserType(), new Callback<Integer>() {
            @Override
            public void execute(Integer param) {
                if (param > 0) {
                    mBadge.show();
                }
            }
        });

    }

    @Override
    public void setName(String name) {
        ViewUtil.setTextSafe(mTvName, name);
        ViewUtil.setTextSafe(mTvIntroName, name);
    }

    @Override
    public void setIntro(String intro) {
        // Non-blank intro: show name and text, hide the empty-state tip and edit entry. Blank
        // intro: show the tip, hide name and text, and offer the edit entry only to the group's
        // creator; that check reads mGroup, so setData must have run first.
        if (StringUtil.isNotBlank(intro)) {
            ViewUtil.hide(mTvTips, mLayoutEdit);
            ViewUtil.show(mTvIntroName, mTvIntro);
            ViewUtil.setTextSafe(mTvIntro, intro);
        }
        else {
            ViewUtil.show(mTvTips);
            ViewUtil.hide(mTvIntroName, mTvIntro);
            ViewUtil.show(GroupManager.isCreator(mGroup.userType), mLayoutEdit);
        }
    }

    @Override
    public void setLogo(String logo) {
        // The same suffixed URL feeds both the sharp logo and the blurred background, so both show
        // the same image.
        String logoUrl = BitmapUrls.addSuffix(logo, 40);
        ViewUtil.setImageSafe(mImgLogo, logoUrl);
        ViewUtil.setImageSafe(mImgLogoBlur, logoUrl);
    }

    @Override
    public void setOnHeaderClickListener(View.OnClickListener listener) {
        // The null checks cover calls made before initViews has built the pages.
        if (mRootBrief != null) {
            mRootBrief.setOnClickListener(listener);
        }
        if (mRootIntro != null) {
            mRootIntro.setOnClickListener(listener);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_group_qr:
                // The context is cast to Activity, so this header must be built inside an
                // Activity.
                ShareUtil.shareCircleTo((Activity) mContext, mGroup, mFollowerId)
                        .createPoster();
                break;
            case R.id.layout_group_manage:
                GroupManagerActivity.start(mContext, mGroup.id);
                break;
            case R.id.layout_group_edit:
                EditGroupDataActivity.start(mContext, mGroup.id);
                break;
            // performClick on the intro page fires the listener set in setOnHeaderClickListener,
            // which a tap on the intro text would otherwise not reach.
            case R.id.tv_group_intro:
                if (mRootIntro != null) {
                    mRootIntro.performClick();
                }
                break;
        }
    }

    /**
     * Pages are the prebuilt views themselves: instantiateItem adds the view and returns it as the
     * page key, so isViewFromObject compares by identity. The count is fixed at 2, so the array
     * must hold at least two views.
     */
    private static class HeaderAdapter extends PagerAdapter {

        private View[] mViews;

        HeaderAdapter(View[] views) {
            mViews = views;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViews[position]);
            return mViews[position];
        }

    }

}
