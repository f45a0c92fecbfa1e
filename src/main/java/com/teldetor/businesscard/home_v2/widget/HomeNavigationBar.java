/*
 * A bottom navigation bar that inflates its own layout, registers four tabs and their badges keyed
 * by the TAB_POSITION constants, and has a separate publish button. Each click comes through
 * onClick: the publish button calls onPublishClick, clicking the selected tab calls onRefresh, and
 * clicking any other tab selects it through setCurrentItem, which tells the listener via
 * onTabClick. Each tab's position is stored in its view tag so a click can be mapped back to a
 * position.
 */
package com.teldetor.businesscard.home_v2.widget;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.teldetor.businesscard.widget.BadgeView;
import com.teldetor.mobilecard.R;
import com.teldetor.utils.basic.ObjectUtil;

public class HomeNavigationBar extends ConstraintLayout implements View.OnClickListener {
    public static final int TAB_POSITION_HOME = 0;
    public static final int TAB_POSITION_CHAT = 1;
    public static final int TAB_POSITION_PUBLISH = 2;
    public static final int TAB_POSITION_ZM_ACCOUNT = 3;
    public static final int TAB_POSITION_MINE = 4;
    /**
     * -1 means no tab is selected yet, so the first tab click selects instead of refreshing.
     */
    private int mCurrentPosition = -1;
    /**
     * Keyed by tab position; 6 is only the initial capacity.
     */
    private SparseArray<View> mTabs;
    private SparseArray<BadgeView> mBadges;
    private OnTabClickListener mOnTabClickListener;

    public HomeNavigationBar(Context context) {
        this(context, null);
    }

    public HomeNavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTabs = new SparseArray<>(6);
        mBadges = new SparseArray<>(6);
        init();
    }

    private void init() {
        // The layout is attached to this view, so the findViewById calls below find its children.
        inflate(getContext(), R.layout.home_layout_navigation, this);
        setBackgroundColor(ContextCompat.getColor(getContext(), com.teldetor.base.R.color.white));
        initTab(TAB_POSITION_HOME, R.id.tv_home, R.id.badge_home);
        initTab(TAB_POSITION_CHAT, R.id.tv_chat, R.id.badge_chat);
        // TAB_POSITION_PUBLISH gets no tab or badge entry, because publish is a plain button
        // handled separately in onClick.
        initTab(TAB_POSITION_ZM_ACCOUNT, R.id.tv_zmaccount, R.id.badge_zmaccount);
        initTab(TAB_POSITION_MINE, R.id.tv_me, R.id.badge_me);
        findViewById(R.id.img_publish).setOnClickListener(this);
    }

    private void initTab(int position, @IdRes int tabId, @IdRes int badgeId) {
        View tab = findViewById(tabId);
        // onClick reads this tag back with ObjectUtil.toInt to find the tab's position.
        tab.setTag(position);
        tab.setOnClickListener(this);
        mTabs.put(position, tab);
        mBadges.put(position, (BadgeView) findViewById(badgeId));
    }

    public void setCurrentItem(int position) {
        setCurrentItem(position, true);
    }

    /**
     * The position is stored even when no tab has it; for example, 2 deselects all four tabs and
     * notifies nobody. onTabClick fires only for a registered position and only when needNotify is
     * true.
     */
    public void setCurrentItem(int position, boolean needNotify) {
        mCurrentPosition = position;
        int count = mTabs.size();
        for (int i = 0; i < count; i++) {
            int key = mTabs.keyAt(i);
            if (key == position) {
                mTabs.get(key).setSelected(true);
                if (mOnTabClickListener != null && needNotify) {
                    mOnTabClickListener.onTabClick(key);
                }
            } else {
                mTabs.get(key).setSelected(false);
            }
        }
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * Positions with no badge, such as TAB_POSITION_PUBLISH, are ignored by all three badge
     * methods.
     */
    public void showBadge(int position) {
        BadgeView badgeView = mBadges.get(position);
        if (badgeView != null) {
            badgeView.show();
        }
    }

    public void showBadge(int position, int info) {
        BadgeView badgeView = mBadges.get(position);
        if (badgeView != null) {
            badgeView.show(info);
        }
    }

    public void hideBadge(int position) {
        BadgeView badgeView = mBadges.get(position);
        if (badgeView != null) {
            badgeView.hide();
        }
    }

    @Override
    public void onClick(View v) {
        // The publish button is checked first, since it has no position tag.
        if (v.getId() == R.id.img_publish) {
            if (mOnTabClickListener != null) {
                mOnTabClickListener.onPublishClick();
            }
        } else {
            int position = ObjectUtil.toInt(v.getTag());
            // A click on the tab that is already selected asks for a refresh and does not reselect
            // it.
            if (mCurrentPosition == position) {
                if (mOnTabClickListener != null) {
                    mOnTabClickListener.onRefresh(position);
                }
            } else {
                // Takes the notifying overload, so the listener receives onTabClick.
                setCurrentItem(position);
            }
        }
    }

    /**
     * Null is accepted; every callback is guarded by a null check.
     */
    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        mOnTabClickListener = onTabClickListener;
    }

    public interface OnTabClickListener {
        void onTabClick(int position);

        void onRefresh(int position);

        void onPublishClick();
    }
}
