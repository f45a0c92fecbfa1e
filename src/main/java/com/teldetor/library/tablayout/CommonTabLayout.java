/*
 * In setup, builds one child view per tab from the adapter, sized equally or to their content. A
 * single selected index, mCurrentItem, drives the adapter's onSelected styling and the indicator's
 * position. Without a ViewPager a click selects a tab directly; with one, a click goes through the
 * pager and returns as onPageSelected, while onPageScrolled moves the indicator continuously. The
 * bottom border and the indicator are drawn after the children.
 */
package com.teldetor.library.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.teldetor.library.tablayout.adapter.TabLayoutAdapter;
import com.teldetor.library.tablayout.indicator.TabIndicator;
import com.teldetor.library.tablayout.listener.OnTabSelectedListener;
import com.teldetor.mobilecard.R;

/**
 * <pre>
 *  水平排列的标签栏：标签视图由{@link TabLayoutAdapter}提供，选中状态由{@link TabIndicator}绘制，
 *  可与ViewPager联动。调用顺序：setTabAdapter、setTabIndicator、setViewPager、setCurrentItem，最后setup。
 * </pre>
 */
public class CommonTabLayout extends LinearLayout implements ViewPager.OnPageChangeListener {

    /** 标签平分宽度 */
    public static final int MODE_FILL = 0;
    /** 标签按内容宽度排列，相邻标签间隔tabSpacing */
    public static final int MODE_WRAP = 1;

    /**
     * Read only by setup, so tabs that are already built keep the layout params they were given.
     */
    private int mTabMode = MODE_FILL;
    private int mTabSpacing;
    private int mBorderHeight;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TabLayoutAdapter mTabAdapter;
    private TabIndicator mTabIndicator;
    private ViewPager mViewPager;
    private OnTabSelectedListener mOnTabSelectedListener;
    private int mCurrentItem;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        // The attributes default to a resource color, no border (height 0), fill mode and zero
        // spacing; the TypedArray is recycled once it has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTabLayout, defStyleAttr, 0);
        mBorderPaint.setColor(a.getColor(R.styleable.CommonTabLayout_tabLayoutBorderColor,
                ContextCompat.getColor(context, R.color.tab_layout_border_color)));
        mBorderHeight = a.getDimensionPixelSize(R.styleable.CommonTabLayout_tabLayoutBorderHeight, 0);
        mTabMode = a.getInt(R.styleable.CommonTabLayout_tabLayoutMode, MODE_FILL);
        mTabSpacing = a.getDimensionPixelSize(R.styleable.CommonTabLayout_tabLayoutSpacing, 0);
        a.recycle();
    }

    public void setTabMode(int mode) {
        mTabMode = mode;
    }

    public void setTabSpacing(int spacing) {
        mTabSpacing = spacing;
    }

    public void setTabAdapter(TabLayoutAdapter adapter) {
        mTabAdapter = adapter;
    }

    public TabLayoutAdapter getTabAdapter() {
        return mTabAdapter;
    }

    public void setTabIndicator(TabIndicator indicator) {
        mTabIndicator = indicator;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mOnTabSelectedListener = listener;
    }

    /**
     * 与ViewPager联动：翻页时指示器随之滑动，点击标签时ViewPager切换到对应页。
     */
    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            // Unregistering from the old pager stops its page changes from reaching this layout
            // after a switch; passing null simply detaches.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
        }
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * 选中指定标签；setup之前调用只记录位置，setup时生效。
     */
    public void setCurrentItem(int index) {
        mCurrentItem = index;
        // The pager switches without animation; if the page changes, onPageSelected fires and runs
        // selectTab, which also notifies the listener.
        if (mViewPager != null && mViewPager.getAdapter() != null
                && index < mViewPager.getAdapter().getCount()) {
            mViewPager.setCurrentItem(index, false);
        }
        // With no tab views built yet, the index is only kept, and setup applies it.
        if (getChildCount() > 0) {
            updateSelection();
            scrollIndicator(index, 0);
        }
    }

    /**
     * 由适配器重建全部标签视图。
     */
    public void setup() {
        // Removing the existing children first lets setup be called again to rebuild the tabs from
        // a changed adapter.
        removeAllViews();
        if (mTabAdapter == null) {
            return;
        }
        // onPrepare runs before getCount and before any getTabView call.
        mTabAdapter.onPrepare(this);
        int count = mTabAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View tab = mTabAdapter.getTabView(this, i);
            LayoutParams lp;
            if (mTabMode == MODE_FILL) {
                // Width 0 with weight 1 splits the row equally among the tabs.
                lp = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            } else {
                lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Example: in wrap mode with spacing 8 and three tabs, the left margins are 0, 8
                // and 8.
                lp.leftMargin = i > 0 ? mTabSpacing : 0;
            }
            // A final copy of i lets each click listener report its own tab index.
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(index);
                }
            });
            addView(tab, lp);
        }
        // An index kept from earlier that is too large for the new tabs falls back to the first
        // tab.
        if (mCurrentItem >= count) {
            mCurrentItem = 0;
        }
        updateSelection();
        requestLayout();
    }

    private void onTabClick(int index) {
        // Only pages the pager actually has are routed through it; any other index selects the tab
        // locally.
        if (mViewPager != null && mViewPager.getAdapter() != null
                && index < mViewPager.getAdapter().getCount()) {
            // 由onPageSelected完成选中与回调
            mViewPager.setCurrentItem(index);
            return;
        }
        selectTab(index);
    }

    private void selectTab(int index) {
        mCurrentItem = index;
        updateSelection();
        if (mViewPager == null) {
            // 与ViewPager联动时指示器由onPageScrolled移动
            scrollIndicator(index, 0);
        }
        if (mOnTabSelectedListener != null) {
            mOnTabSelectedListener.onSelected(index);
        }
    }

    private void updateSelection() {
        if (mTabAdapter == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            // Every tab is told whether it is the selected one, so styling left from an earlier
            // selection is cleared.
            mTabAdapter.onSelected(getChildAt(i), i == mCurrentItem);
        }
    }

    /**
     * The first argument is a tab index and the second the fraction toward the next tab as
     * ViewPager reports it; 0 is passed wherever the position has settled. Nothing happens until
     * tabs exist.
     */
    private void scrollIndicator(int left, float fraction) {
        if (mTabIndicator != null && getChildCount() > 0) {
            mTabIndicator.scroll(left, fraction, this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Tab bounds can change on any layout, so the indicator is placed on the current tab again
        // after each one.
        scrollIndicator(mCurrentItem, 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super puts the border and the indicator on top of the tab views.
        super.dispatchDraw(canvas);
        if (mBorderHeight > 0) {
            // The border is a full-width strip of mBorderHeight pixels along the bottom edge.
            canvas.drawRect(0, getHeight() - mBorderHeight, getWidth(), getHeight(), mBorderPaint);
        }
        if (mTabIndicator != null && getChildCount() > 0) {
            mTabIndicator.onDraw(canvas);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Example: halfway from page 1 to page 2, the pager reports position 1 with offset 0.5.
        scrollIndicator(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
