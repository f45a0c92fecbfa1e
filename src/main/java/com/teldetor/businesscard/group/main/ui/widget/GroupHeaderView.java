/*
 * Container that swaps between two header variants for a group page: a GroupMemberHeader when the
 * profile's role counts as a member, otherwise a GroupVisitorHeader. The default variant is also
 * used when there is no data. Each variant builds its views into this layout through initViews.
 * setData rebuilds only when the variant changes, then pushes the profile into it. mCurrentType
 * routes later name, intro, logo and click-listener updates to the active variant. The listener is
 * kept so that a variant built later receives it too.
 */
package com.teldetor.businesscard.group.main.ui.widget;

import android.animation.LayoutTransition;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.mobilecard.R;

/**
 * 圈子头部
 */

public class GroupHeaderView extends ConstraintLayout
{
    public static final int DEFAULT=1;
    public static final int MEMBER=2;

    /**
     * Stays 0 until a header is built; 0 matches neither constant, so the first setData with data
     * always builds a header, and the setGroup* calls do nothing before that.
     */
    private int mCurrentType;
    private HeaderView mDefaultHeader;
    private HeaderView mMemberHeader;
    private View.OnClickListener mOnClickListener;

    public GroupHeaderView(final Context context)
    {
        this(context, null);
    }

    public GroupHeaderView(final Context context, final AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public GroupHeaderView(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        // Animates child views being added and removed when the header variants swap.
        setLayoutTransition(new LayoutTransition());
        // The background layout is inflated up front; GroupMemberHeader.initViews removes all
        // children, so it is gone once the member header is built.
        inflate(context, R.layout.group_layout_detail_header_bg, this);
    }

    /**
     * 设置 数据  并判断是否是成员则显示不同布局
     */
    public void setData(final GroupProfileBean data, final String followerId)
    {
        if(data==null)
        {
            // Null data rebuilds the default header's views on every call and binds no profile
            // fields.
            initDefaultHeader();
            return;
        }

        if(GroupManager.isMember(data.basic.role))
        {
            // Views are reused while the variant stays the same; for example, member then member
            // only refreshes data, while member then visitor rebuilds.
            if(getChildCount()==0 || mCurrentType!=MEMBER)
            {
                initMemberHeader();
            }

            mMemberHeader.setData(data, followerId);
        }
        else
        {
            if(getChildCount()==0 || mCurrentType!=DEFAULT)
            {
                initDefaultHeader();
            }

            mDefaultHeader.setData(data, followerId);
        }
    }

    /**
     * 游客提醒关注头部
     */
    private void initDefaultHeader()
    {
        mCurrentType=DEFAULT;
        // Header objects are created lazily and kept, so switching back reuses the instance, but
        // initViews still re-inflates its views.
        if(mDefaultHeader==null)
        {
            mDefaultHeader=new GroupVisitorHeader();
        }
        mDefaultHeader.initViews(this);
        // Hands over the stored listener, which is still null if setOnHeaderClickListener has not
        // been called yet.
        mDefaultHeader.setOnHeaderClickListener(mOnClickListener);
    }

    /**
     * 成员直接到群聊头部
     */
    private void initMemberHeader()
    {
        mCurrentType=MEMBER;
        if(mMemberHeader==null)
        {
            mMemberHeader=new GroupMemberHeader();
        }
        mMemberHeader.initViews(this);
        mMemberHeader.setOnHeaderClickListener(mOnClickListener);
    }

    /**
     * 更新圈子名称
     */
    public void setGroupName(final String name)
    {
        // Name, intro and logo updates go only to the active variant and are dropped while
        // mCurrentType is still 0.
        if(mCurrentType == DEFAULT)
        {
            if(mDefaultHeader != null){
                mDefaultHeader.setName(name);
            }
        }
        else if(mCurrentType == MEMBER)
        {
            if(mMemberHeader != null){
                mMemberHeader.setName(name);
            }
        }
    }

    /**
     * 更新圈子简介
     */
    public void setGroupIntro(final String intro)
    {
        if(mCurrentType == DEFAULT)
        {
            if(mDefaultHeader != null){
                mDefaultHeader.setIntro(intro);
            }
        }
        else if(mCurrentType == MEMBER)
        {
            if(mMemberHeader != null){
                mMemberHeader.setIntro(intro);
            }

        }
    }

    /**
     * 更新圈子头像
     */
    public void setGroupLogo(final String logo)
    {
        if(mCurrentType == DEFAULT)
        {
            if(mDefaultHeader != null){
                mDefaultHeader.setLogo(logo);
            }
        }
        else if(mCurrentType == MEMBER)
        {
            if(mMemberHeader != null){
                mMemberHeader.setLogo(logo);
            }
        }
    }

    /**
     * 设置头部点击事件
     */
    public void setOnHeaderClickListener(final View.OnClickListener listener)
    {
        mOnClickListener=listener;

        // The else branch also covers type 0; mDefaultHeader is null then and is skipped, but the
        // stored listener reaches whichever variant is built next.
        if(mCurrentType == MEMBER)
        {
            if(mMemberHeader!=null)
            {
                mMemberHeader.setOnHeaderClickListener(mOnClickListener);
            }
        }
        else
        {
            if(mDefaultHeader!=null)
            {
                mDefaultHeader.setOnHeaderClickListener(mOnClickListener);
            }
        }
    }

    /**
     * Contract for a header variant: initViews inflates into the parent and binds views, and it
     * must run before setData or the setters.
     */
    interface HeaderView
    {
        void initViews(ViewGroup parent);

        void setData(GroupProfileBean data, String followerId);

        void setName(String name);

        void setIntro(String intro);

        void setLogo(String logo);

        void setOnHeaderClickListener(View.OnClickListener listener);
    }
}
