/*
 * Hosts the group detail header and swaps its content between two HeaderView variants, a default
 * one and a manager one, chosen by whether GroupManager counts the group's user type as a manager.
 * setData picks the variant, rebuilds its views inside this layout only when the variant changes
 * or the layout is empty, then fills it. setGroupName, setGroupIntro and setGroupLogo later update
 * just the variant in use. The click listener is only stored here and handed over when a header is
 * initialised, so setOnHeaderClickListener must come before the setData that builds the header.
 */
package com.teldetor.businesscard.group.widget;

import android.animation.LayoutTransition;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.teldetor.businesscard.group.bean.CircleBean;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.mobilecard.R;
import android.view.View.OnClickListener;

public class GroupHeaderView extends ConstraintLayout {

    /**
     * Values of mCurrentType; before the first setData it stays 0, matching neither, so the
     * setGroup* methods do nothing until then.
     */
    public static final int DEFAULT = 1;
    public static final int MANAGER = 2;

    private int mCurrentType;
    /**
     * Header objects are created lazily and kept, so switching back and forth reuses the same
     * instance and only rebuilds its views.
     */
    private HeaderView mDefaultHeader;
    private HeaderView mManagerHeader;

    private OnClickListener mOnClickListener;

    public GroupHeaderView(Context context) {
        this(context, null);
    }

    public GroupHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Animates the child views being removed and added when one header variant replaces the
        // other.
        setLayoutTransition(new LayoutTransition());
        ViewGroup.inflate(context, R.layout.group_detail_header_bg, this);
    }

    public void setData(CircleBean group, String followerId) {
        // A null group builds the default header's views on every such call but never calls its
        // setData, so its fields stay unfilled.
        if (group == null) {
            initDefaultHeader();
        }
        else if (GroupManager.isManager(group.userType)) {
            // Views are rebuilt only when nothing is inflated yet or the variant changed;
            // otherwise the existing views are just refilled.
            if (getChildCount() == 0 || mCurrentType != MANAGER) {
                initAdminHeader();
            }
            mManagerHeader.setData(group, followerId);
        }
        else {
            if (getChildCount() == 0 || mCurrentType != DEFAULT) {
                initDefaultHeader();
            }
            mDefaultHeader.setData(group, followerId);
        }
    }

    private void initDefaultHeader() {
        mCurrentType = DEFAULT;
        if (mDefaultHeader == null) {
            mDefaultHeader = new GroupDefaultHeader();
        }
        mDefaultHeader.initViews(this);
        mDefaultHeader.setOnHeaderClickListener(mOnClickListener);
    }

    private void initAdminHeader() {
        mCurrentType = MANAGER;
        if (mManagerHeader == null) {
            mManagerHeader = new GroupManagerHeader();
        }
        mManagerHeader.initViews(this);
        mManagerHeader.setOnHeaderClickListener(mOnClickListener);
    }

    public void setGroupName(String name) {
        if (mCurrentType == DEFAULT) {
            if (mDefaultHeader != null) {
                mDefaultHeader.setName(name);
            }
        }
        else if (mCurrentType == MANAGER) {
            if (mManagerHeader != null) {
                mManagerHeader.setName(name);
            }
        }
    }

    public void setGroupIntro(String intro) {
        if (mCurrentType == DEFAULT) {
            if (mDefaultHeader != null) {
                mDefaultHeader.setIntro(intro);
            }
        }
        else if (mCurrentType == MANAGER) {
            if (mManagerHeader != null) {
                mManagerHeader.setIntro(intro);
            }
        }
    }

    public void setGroupLogo(String logo) {
        if (mCurrentType == DEFAULT) {
            if (mDefaultHeader != null) {
                mDefaultHeader.setLogo(logo);
            }
        }
        else if (mCurrentType == MANAGER) {
            if (mManagerHeader != null) {
                mManagerHeader.setLogo(logo);
            }
        }
    }

    public void setOnHeaderClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * Contract for a header variant: initViews builds its views inside the given root and must run
     * before setData, and the single-field setters update a header that is already filled.
     */
    interface HeaderView {

        void initViews(ViewGroup root);

        void setData(CircleBean group, String followerId);

        void setName(String name);

        void setIntro(String intro);

        void setLogo(String logo);

        void setOnHeaderClickListener(OnClickListener listener);

    }

}
