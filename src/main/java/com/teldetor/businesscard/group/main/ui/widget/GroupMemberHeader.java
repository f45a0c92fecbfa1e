/*
 * Member variant of the group header. It replaces the container's children with a member layout
 * holding a two-page ViewPager with dot indicators: a brief page with logo, name, code, chat and
 * manage entries, and an intro page. The intro page shows the scrollable intro, or a tip plus an
 * edit entry for creators. setData stores the profile that setIntro, isAdmin and onClick read, so
 * it must follow initViews and come before those run. For managers, setData shows the manage
 * entry, subscribes once to the event bus and queries once for live-account tips to drive a badge.
 * Each logo is loaded both sharp and into a blurred background.
 */
package com.teldetor.businesscard.group.main.ui.widget;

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
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.consts.GroupEvent;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.ui.GroupManagerActivity;
import com.teldetor.businesscard.group.ui.EditGroupDataActivity;
import com.teldetor.businesscard.group.ui.LiveAccountManagerActivity;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.businesscard.widget.BadgeView;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.ScrollPoint;
import com.teldetor.businesscard.widget.processors.BlurPostprocessor;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

/**
 * 圈子头部  成员界面
 */

class GroupMemberHeader implements GroupHeaderView.HeaderView, View.OnClickListener
{
    private View mRootBrief;
    private View mRootIntro;
    /**
     * Profile from the last setData; null until then.
     */
    private GroupProfileBean mGroup;
    private String mFollowerId;

    private GYImageView mImgLogo;
    private GYImageView mImgLogoBlur;
    private TextView mTvName;
    private TextView mTvCode;
    private TextView mTvIntro;
    private TextView mTvTips;
    private View mLayoutEdit;
    private View mLayoutManage;

    private Context mContext;
    /**
     * Never reset, so at most one bus subscription is made per instance, even across repeated
     * setData or initViews calls.
     */
    private boolean isRegistered;

    private BadgeView mBadge;
    /**
     * Never reset, so the live-account tips query runs at most once per instance.
     */
    private boolean mCheckedBadge=false;//是否已更新红点

    @Override public void initViews(ViewGroup parent)
    {
        mContext=parent.getContext();
        // Clears every child of the container, including GroupHeaderView's background and any
        // earlier header, before the member layout is inflated.
        parent.removeAllViews();
        ViewGroup.inflate(parent.getContext(), R.layout.group_layout_detail_header_member, parent);

        // Array order sets page order: index 0 is the brief page, index 1 the intro page, and the
        // dot indicator is sized to 2.
        View[] items=new View[]
                {
                        createBriefView(parent),
                        createIntroView(parent)
                };

        initPager(parent, items);
    }

    private View createBriefView(final ViewGroup parent)
    {
        // Inflated without attaching, because HeaderAdapter adds it to the ViewPager later, and
        // addView fails for a view that already has a parent.
        mRootBrief=LayoutInflater.from(parent.getContext()).inflate(R.layout.group_layout_detail_header_brief, parent, false);

        mImgLogo=(GYImageView)mRootBrief.findViewById(R.id.img_group_logo);
        mTvName=(TextView)mRootBrief.findViewById(R.id.tv_group_name);
        mTvCode=(TextView)mRootBrief.findViewById(R.id.tv_group_code);

        mRootBrief.findViewById(R.id.layout_group_chat).setOnClickListener(this);
        mLayoutManage=mRootBrief.findViewById(R.id.layout_group_manage);
        mLayoutManage.setOnClickListener(this);
        mBadge=(BadgeView)mRootBrief.findViewById(R.id.layout_group_manage_badge);

        return mRootBrief;
    }

    private View createIntroView(final ViewGroup parent)
    {
        mRootIntro= LayoutInflater.from(parent.getContext()).inflate(R.layout.group_layout_detail_header_intro, parent, false);

        mTvIntro=(TextView)mRootIntro.findViewById(R.id.tv_group_intro);
        // The scrolling movement method lets a long intro scroll inside the TextView. The
        // TextView's own click listener forwards taps to the page root in onClick.
        mTvIntro.setMovementMethod(ScrollingMovementMethod.getInstance());
        mTvIntro.setOnClickListener(this);

        mTvTips=(TextView)mRootIntro.findViewById(R.id.tv_tips_intro);
        mLayoutEdit=mRootIntro.findViewById(R.id.layout_group_edit);
        // Looks up the same view already held in mLayoutEdit.
        mRootIntro.findViewById(R.id.layout_group_edit).setOnClickListener(this);

        return mRootIntro;
    }

    private void initPager(final ViewGroup parent, final View[] items)
    {
        mImgLogoBlur=(GYImageView)parent.findViewById(R.id.img_group_logo_blur);
        // The blur postprocessor is attached before any URL is set, so the background is always a
        // blurred copy of the logo.
        mImgLogoBlur.setPostprocessor(new BlurPostprocessor(parent.getContext()));

        ViewPager pager=(ViewPager)parent.findViewById(R.id.pager_group_header);
        final ScrollPoint points=(ScrollPoint)parent.findViewById(R.id.layout_points);
        points.setSize(items.length);

        pager.setAdapter(new HeaderAdapter(items));
        pager.addOnPageChangeListener(new OnPageChangeAdapter()
        {
            @Override public void onPageSelected(final int position)
            {
                // Keeps the dot indicator in step with swipes between the two pages.
                points.setSelectedIndex(position);
            }
        });
    }

    private boolean isAdmin()
    {
        // Reads mGroup, so it is only meaningful after setData.
        return GroupManager.isManager(mGroup.basic.role);
    }

    @Override public void setData(GroupProfileBean data, String followerId)
    {
        mGroup=data;
        mFollowerId=followerId;

        ViewUtil.setTextSafe(mTvCode, mGroup.code);
        setName(mGroup.basic.name);
        setIntro(mGroup.basic.intro);
        setLogo(mGroup.basic.logo);
        if(isAdmin())
        {
            // Both steps are guarded by flags, so repeated setData calls with a manager profile
            // add no extra subscriptions or queries.
            registerRxBus();

            checkNewMsg();
            mLayoutManage.setVisibility(View.VISIBLE);
        }
        else
        {
            mLayoutManage.setVisibility(View.GONE);
        }
    }

    private void registerRxBus()
    {
        if(isRegistered){
            return;
        }
        isRegistered=true;

        // The subscription is bound to the context's lifecycle. Only a LIVE_ACCOUNT_MANAGER_TIPS
        // event whose data converts to 2 hides the badge; other codes or values are ignored.
        RxBus.getDefault().toEvent().bindLifecycle(mContext).subscribe(new Consumer<Event>(){
            @Override public void accept(Event event) throws Exception
            {
                if(GroupEvent.LIVE_ACCOUNT_MANAGER_TIPS.equals(event.code) && mBadge!=null && ObjectUtil.toInt(event.data)==2){
                    mBadge.hide();
                }
            }
        });
    }

    //检查并更新直播号管理的新消息数量
    private void checkNewMsg()
    {
        if(mCheckedBadge){
            return;
        }
        mCheckedBadge=true;

        // The badge is shown only for a positive count; 0 leaves it as it is.
        LiveAccountManagerActivity.showTips(mContext, mGroup.id, mGroup.basic.role, new Callback<Integer>()
        {
            @Override public void execute(Integer data)
            {
                if(data>0){
                    mBadge.show();
                }
            }
        });
    }

    @Override public void setName(String name)
    {
        ViewUtil.setTextSafe(mTvName, name);
    }

    @Override public void setIntro(String intro)
    {
        if(StringUtil.isNotBlank(intro))
        {
            // With a non-blank intro, the tip and edit entry are hidden and the intro text is
            // shown.
            ViewUtil.hide(mTvTips, mLayoutEdit);
            ViewUtil.show(mTvIntro);
            ViewUtil.setTextSafe(mTvIntro, intro);
        }
        else
        {
            ViewUtil.show(mTvTips);
            ViewUtil.hide(mTvIntro);
            // With a blank intro, the tip is shown and the edit entry appears only for the creator
            // role; this reads mGroup, so setData must come first.
            ViewUtil.show(GroupManager.isCreator(mGroup.basic.role), mLayoutEdit);
        }
    }

    @Override public void setLogo(String logo)
    {
        // The same suffixed URL feeds both the sharp logo and the blurred background.
        logo=BitmapUrls.addSuffix(logo, 40);
        ViewUtil.setImageSafe(mImgLogo, logo);
        ViewUtil.setImageSafe(mImgLogoBlur, logo);
    }

    @Override public void setOnHeaderClickListener(final View.OnClickListener listener)
    {
        // Null checks cover a listener set before initViews has built the pages.
        if(mRootBrief!=null)
        {
            // Taps on a page root go to the outer header listener, while the inner entries are
            // handled by id in onClick.
            mRootBrief.setOnClickListener(listener);
        }
        if(mRootIntro!=null)
        {
            mRootIntro.setOnClickListener(listener);
        }
    }

    @Override public void onClick(final View v)
    {
        switch(v.getId())
        {
            case R.id.layout_group_edit://编辑圈子
                EditGroupDataActivity.start(mContext, mGroup.id);
                break;
            case R.id.layout_group_chat:
                // The numeric team id is passed to the team session as a string.
                SessionHelper.startTeamSession(mContext, String.valueOf(mGroup.basic.tid));
                break;
            case R.id.layout_group_manage:
                GroupManagerActivity.start(mContext, mGroup.id);
                break;
            case R.id.tv_group_intro:
                if(mRootIntro!=null)
                {
                    // Forwards the intro tap to its page root, so the header listener still fires
                    // although the TextView takes the touch itself.
                    mRootIntro.performClick();
                }
                break;
        }
    }

    /**
     * Pager over two prebuilt views: instantiateItem adds a view and returns it as its own key,
     * and isViewFromObject compares by identity. With two pages and ViewPager's default offscreen
     * limit of one, both pages stay within range once shown.
     */
    private static class HeaderAdapter extends PagerAdapter
    {
        private View[] views;

        HeaderAdapter(final View[] views)
        {
            this.views=views;
        }

        @Override public Object instantiateItem(final ViewGroup container, final int position)
        {
            container.addView(views[position]);
            return views[position];
        }

        @Override public int getCount()
        {
            return views.length;
        }

        @Override public boolean isViewFromObject(final View view, final Object object)
        {
            return view == object;
        }
    }
}
