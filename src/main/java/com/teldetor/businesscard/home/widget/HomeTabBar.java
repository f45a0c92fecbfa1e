/*
 * Builds the home screen's bottom tab bar from the tab_home layout and sends tab taps to one
 * OnTabClickListener. Every constructor runs init(), which in kindergarten mode marks the chat and
 * discovery tabs as hidden, and also publish unless publishing is enabled. onFinishInflate then
 * hides those tabs, tags each visible tab container with its child index and collects its
 * BadgeView into mBadges under that index. A tap on publish calls onPublishClick, a tap on the
 * current tab calls onRefresh, and a tap on any other tab goes through setCurrentItem, which moves
 * the selection and reports onTabClick. mLayoutTabs and mBadges are only set in onFinishInflate,
 * so setCurrentItem and the badge methods need it to have run first.
 */
package com.teldetor.businesscard.home.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.teldetor.businesscard.home.kindergarten.utils.KindergartenManager;
import com.teldetor.businesscard.widget.BadgeView;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的TabBar
 * 每个Tab容器中的BadgeView按Tab位置装入{@link #mBadges}
 */

public class HomeTabBar extends RelativeLayout implements View.OnClickListener {

    public static final int TAB_POSITION_LIVE = 0;
    public static final int TAB_POSITION_CHAT = 1;
    public static final int TAB_POSITION_PUBLISH = 2;
    public static final int TAB_POSITION_DISCOVERY = 3;
    public static final int TAB_POSITION_MINE = 4;

    /**
     * -1 means no tab is selected yet, so the first tap on any tab selects it instead of calling
     * onRefresh.
     */
    private int mCurrentPosition = -1;
    private ViewGroup mLayoutTabs;
    /**
     * Keyed by the child index in layout_tabs; a tab that is hidden or has no BadgeView has no
     * entry.
     */
    private SparseArray<BadgeView> mBadges;
    /** 隐藏的Tab*/
    private List<Integer> mHiddenTab = new ArrayList<>(3);

    private OnTabClickListener mOnTabClickListener;


    public HomeTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HomeTabBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public HomeTabBar(Context context) {
        this(context,null);
    }

    public HomeTabBar(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    private void init(){
        inflate(getContext(), R.layout.tab_home, this);
        if(KindergartenManager.isKindergarten()){
            mHiddenTab.add(TAB_POSITION_CHAT);
            mHiddenTab.add(TAB_POSITION_DISCOVERY);
            if(!KindergartenManager.enablePublish()) {
                mHiddenTab.add(TAB_POSITION_PUBLISH);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        View publishView = findViewById(R.id.layout_publish);
        // A hidden publish view gets no click listener, so onPublishClick can only come from a
        // visible one.
        if(mHiddenTab.contains(TAB_POSITION_PUBLISH)) {
            publishView.setVisibility(GONE);
        } else {
            publishView.setOnClickListener(this);
        }
        mLayoutTabs = (ViewGroup) findViewById(R.id.layout_tabs);

        mBadges = new SparseArray<BadgeView>(mLayoutTabs.getChildCount());
        // The child index is used as the tab position, so the TAB_POSITION constants only line up
        // if layout_tabs lists its tabs in that order.
        for(int idx = 0; idx < mLayoutTabs.getChildCount(); idx ++) {
            if(mHiddenTab.contains(idx)) {
                mLayoutTabs.getChildAt(idx).setVisibility(GONE);
            } else if(mLayoutTabs.getChildAt(idx) instanceof  ViewGroup) {
                ViewGroup child = (ViewGroup) mLayoutTabs.getChildAt(idx);
                // The Integer tag is what onClick reads back to find the tapped tab's position.
                child.setTag(idx);
                child.setOnClickListener(this);
                for (int cindex = 0; cindex < child.getChildCount(); cindex++) {
                    if (child.getChildAt(cindex) instanceof BadgeView) {
                        // If a container holds more than one BadgeView, the last one found
                        // replaces the earlier ones under the same index.
                        mBadges.put(idx, (BadgeView) child.getChildAt(cindex));
                    }
                }
            }
        }
    }

    public void setCurrentItem(int newPosition) {
        setCurrentItem(newPosition, true);
    }


    /**
     * mCurrentPosition is updated even when newPosition matches no child; in that case every tab
     * is deselected and onTabClick is not called. When triggerClick is false the selection changes
     * without telling the listener.
     */
    public void setCurrentItem(int newPosition, boolean triggerClick) {
        mCurrentPosition = newPosition;
        for(int index = 0; index < mLayoutTabs.getChildCount(); index ++) {
            if (index == newPosition) {
                mLayoutTabs.getChildAt(index).setSelected(true);
                if (mOnTabClickListener != null && triggerClick) {
                    mOnTabClickListener.onTabClick(newPosition);
                }
            } else {
                mLayoutTabs.getChildAt(index).setSelected(false);
            }
        }

    }

    /**
     * Positions with no BadgeView in mBadges are ignored here and in the other badge methods.
     */
    public void showBadge(int position) {
        BadgeView badge = mBadges.get(position);
        if(badge != null) {
            badge.show();
        }
    }

    public void showBadge(int position, int count) {
        BadgeView badge = mBadges.get(position);
        if(badge != null) {
            badge.show(count);
        }
    }

    public void hideBadge(int position) {
        BadgeView badge = mBadges.get(position);
        if(badge != null) {
            badge.hide();
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_publish){
            if (mOnTabClickListener != null) {
                mOnTabClickListener.onPublishClick();
            }
        } else {
            // The Integer tag set in onFinishInflate is turned into a string and parsed back, e.g.
            // tag 3 gives "3" and then 3.
            int newPosition = Integer.parseInt((v.getTag() + ""));
            // Tapping the tab that is already selected asks the listener to refresh it instead of
            // selecting it again.
            if (mCurrentPosition == newPosition) {
                if (mOnTabClickListener != null) {
                    mOnTabClickListener.onRefresh(newPosition);
                }

            } else {
                setCurrentItem(newPosition);
            }
        }
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.mOnTabClickListener = onTabClickListener;
    }

    public interface OnTabClickListener {
        void onTabClick(int position);

        void onRefresh(int position);

        void onPublishClick();


    }

}
