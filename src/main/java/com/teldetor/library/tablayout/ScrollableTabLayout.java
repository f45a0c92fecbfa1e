/*
 * Places a content-width CommonTabLayout inside a horizontal scroller and forwards configuration
 * to it. It takes the inner layout's selection callback for itself: it scrolls the selected tab
 * toward the center, then passes the index on to its own listener. Setting a listener directly on
 * the inner layout through getTabLayout would replace this centering.
 */
package com.teldetor.library.tablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.teldetor.library.tablayout.adapter.TabLayoutAdapter;
import com.teldetor.library.tablayout.indicator.TabIndicator;
import com.teldetor.library.tablayout.listener.OnTabSelectedListener;

/**
 * <pre>
 *  可横向滚动的标签栏：标签按内容宽度排列（{@link CommonTabLayout#MODE_WRAP}），
 *  超出宽度时可滑动，选中的标签自动滚动到可见区域中间。
 * </pre>
 */
public class ScrollableTabLayout extends HorizontalScrollView {

    private CommonTabLayout mTabLayout;
    private OnTabSelectedListener mOnTabSelectedListener;

    public ScrollableTabLayout(Context context) {
        this(context, null);
    }

    public ScrollableTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollableTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the tab row to the full width when the tabs are narrower than
        // the view.
        setFillViewport(true);
        mTabLayout = new CommonTabLayout(context);
        mTabLayout.setTabMode(CommonTabLayout.MODE_WRAP);
        mTabLayout.setOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onSelected(int position) {
                scrollToTab(position);
                if (mOnTabSelectedListener != null) {
                    mOnTabSelectedListener.onSelected(position);
                }
            }
        });
        // A wrap-content width lets the row grow past the view so that it can scroll.
        addView(mTabLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public CommonTabLayout getTabLayout() {
        return mTabLayout;
    }

    public void setTabAdapter(TabLayoutAdapter adapter) {
        mTabLayout.setTabAdapter(adapter);
    }

    public void setTabIndicator(TabIndicator indicator) {
        mTabLayout.setTabIndicator(indicator);
    }

    public void setTabSpacing(int spacing) {
        mTabLayout.setTabSpacing(spacing);
    }

    public void setViewPager(ViewPager viewPager) {
        mTabLayout.setViewPager(viewPager);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        // Stored here rather than on the inner layout, whose listener slot is already taken above.
        mOnTabSelectedListener = listener;
    }

    public int getCurrentItem() {
        return mTabLayout.getCurrentItem();
    }

    public void setCurrentItem(int index) {
        mTabLayout.setCurrentItem(index);
        // Centering is requested explicitly because selecting without a pager, or before setup,
        // does not fire the selection callback.
        scrollToTab(index);
    }

    public void setup() {
        mTabLayout.setup();
        scrollToTab(mTabLayout.getCurrentItem());
    }

    private void scrollToTab(final int index) {
        // Posting delays the scroll until pending layout is done, so newly built tabs have their
        // final left edge and width.
        post(new Runnable() {
            @Override
            public void run() {
                View tab = mTabLayout.getChildAt(index);
                // An index with no tab view gives null, and no scroll happens.
                if (tab != null) {
                    // Example: a tab at left 300 with width 100, in a 400-pixel view, scrolls to
                    // 300 + 50 - 200 = 150; HorizontalScrollView clamps targets beyond either end
                    // of the scroll range.
                    smoothScrollTo(tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2, 0);
                }
            }
        });
    }
}
