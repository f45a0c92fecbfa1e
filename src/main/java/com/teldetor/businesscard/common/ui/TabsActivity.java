/*
 * Base activity for a screen with two tab headers over a ViewPager, where subclasses supply the
 * tab titles, the style of the right action-bar button, and the pages as either a PageItem array
 * or a fragment array. initView wires every click and page listener once in onCreate, then opens
 * the page given by the intent extra "extra_type". Clicking a tab header moves the pager. Each
 * page change then recolours the headers, toggles their underlines and tells PageItem pages they
 * were entered or left. The PageItem adapter is cleared when the activity is destroyed.
 */
package com.teldetor.businesscard.common.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.ui.adapter.PageItemAdapter;
import com.teldetor.businesscard.widget.PageItem;
import com.teldetor.businesscard.widget.adapter.FragmentPagerAdapter;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

public abstract class TabsActivity extends SimpleActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public ViewPager mPager;
    public PageItemAdapter pageItemAdapter;

    /**
     * One entry per tab: index 0 holds the title TextView and index 1 its underline view, in
     * pager-position order.
     */
    private List<View[]> mTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabs_on_action_bar);
        initView();
    }

    private void initView() {
        findViewById(R.id.btn_left).setOnClickListener(this);

        // The Boolean has three states: null hides both right buttons, true shows the text button
        // and false shows the icon button. The method is called twice, so it should return the
        // same value each time.
        if (rightButtonIsText() != null) {
            if (rightButtonIsText()) {
                View btnText = findViewById(R.id.btn_text);
                btnText.setVisibility(View.VISIBLE);
                btnText.setOnClickListener(this);
                findViewById(R.id.iv_more).setVisibility(View.GONE);
            } else {
                View btnText = findViewById(R.id.iv_more);
                btnText.setVisibility(View.VISIBLE);
                btnText.setOnClickListener(this);
                findViewById(R.id.btn_text).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.iv_more).setVisibility(View.GONE);
            findViewById(R.id.btn_text).setVisibility(View.GONE);
        }
        // The array must hold at least two titles, or the second lookup throws
        // ArrayIndexOutOfBoundsException.
        String[] pagerTitles = getPagerTitle();
        mTabs = new ArrayList<>(2);
        TextView tvTab1 = (TextView) findViewById(R.id.tv_tab1);
        tvTab1.setText(pagerTitles[0]);
        tvTab1.setOnClickListener(this);
        // The first underline id comes from the com.teldetor.base resource class, unlike the other
        // ids here.
        mTabs.add(new View[]{tvTab1, findViewById(com.teldetor.base.R.id.line1)});

        TextView tvTab2 = (TextView) findViewById(R.id.tv_tab2);
        tvTab2.setText(pagerTitles[1]);
        tvTab2.setOnClickListener(this);
        mTabs.add(new View[]{tvTab2, findViewById(R.id.line2)});

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.addOnPageChangeListener(this);

        // PageItems take precedence, and fragments are only asked for when getPageItems returns
        // null. If both are null, no adapter is set and pageItemAdapter stays null, so switchPage
        // does nothing.
        PageItem[] items = getPageItems();
        if (items != null) {
            pageItemAdapter = new PageItemAdapter(this, items);
            mPager.setAdapter(pageItemAdapter);
        } else {
            BaseFragment[] fragments = getFragments();
            if (fragments != null) {
                mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments));
            }
        }

        // A limit of 1 keeps one page on each side of the current page alive, which with two pages
        // keeps both in memory.
        mPager.setOffscreenPageLimit(1);

        // The caller picks the starting tab. For example, an extra of 1 opens the second page and
        // 0 or no extra opens the first.
        int type = getIntent().getIntExtra("extra_type", 0);
        mPager.setCurrentItem(type);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        switchTab(position);
        switchPage(position);
    }

    /**
     * The tab whose index equals position gets the selected title colour and a visible underline,
     * and every other tab gets the unselected colour and a hidden underline.
     */
    private void switchTab(int position) {
        for (int i = 0; i < mTabs.size(); i++) {
            View[] targets = mTabs.get(i);
            if (position == i) {
                ((TextView) targets[0]).setTextColor(ContextCompat.getColor(this, R.color.action_bar_title));
                targets[1].setVisibility(View.VISIBLE);
            } else {
                ((TextView) targets[0]).setTextColor(ContextCompat.getColor(this, R.color.action_bar_title_unselected));
                targets[1].setVisibility(View.GONE);
            }
        }
    }

    protected abstract Boolean rightButtonIsText();

    protected abstract void onRightButtonClick(View view);

    protected abstract String[] getPagerTitle();

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Only PageItem pages get enter and leave callbacks, and fragment-backed pagers are skipped.
     * The loop runs over the tab count rather than the adapter, and pages that getPage returns as
     * null are skipped.
     */
    private void switchPage(int position) {
        if (pageItemAdapter == null) {
            return;
        }
        for (int i = 0; i < mTabs.size(); i++) {
            PageItem item = pageItemAdapter.getPage(i);
            if (position == i) {
                if (item != null) {
                    item.onGetIn();
                }
            } else {
                if (item != null) {
                    item.onGetOut();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.iv_more:
            case R.id.btn_text:
                onRightButtonClick(view);
                break;
            // Tab clicks only change the pager item, and the resulting onPageSelected callback
            // does the restyling.
            case R.id.tv_tab1:
                mPager.setCurrentItem(0);
                break;
            case R.id.tv_tab2:
                mPager.setCurrentItem(1);
                break;
        }
        // The parent class's onClick runs for every click, after the cases above.
        super.onClick(view);
    }

    public ViewPager getViewPager() {
        return mPager;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing runs after super.onDestroy, and only when PageItem pages were used.
        if (pageItemAdapter != null) pageItemAdapter.clear();
    }

    /**
     * Defaults return null so that a subclass overrides only one of getFragments or getPageItems.
     */
    protected BaseFragment[] getFragments() {
        return null;
    }

    protected PageItem[] getPageItems() {
        return null;
    }

    protected Class<?>[] getPagerClass() {
        return null;
    }
}
