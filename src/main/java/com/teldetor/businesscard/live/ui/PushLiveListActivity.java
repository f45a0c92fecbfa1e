/*
 * Shows a live-stream list screen as a tab layout over a ViewPager. onCreate sets the layout and
 * then builds the tabs. Two text tabs, "all" and "new", are created through a CommonTabAdapter,
 * and the tab layout is linked to the pager with a two-slot strip indicator. Both start on the
 * first tab. The mActionBar, mLayoutTabs and mLayoutPager fields are filled by
 * PushLiveListActivity_ViewBinding.
 */
package com.teldetor.businesscard.live.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.teldetor.base.R;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.library.tablayout.CommonTabLayout;
import com.teldetor.library.tablayout.adapter.CommonTabAdapter;
import com.teldetor.library.tablayout.indicator.StripTabIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：直播列表页
 */

public class PushLiveListActivity extends BaseActivity {

    @BindView(R.id.action_bar)
    CommonActionBar mActionBar;
    @BindView(com.teldetor.mobilecard.R.id.layout_tabs)
    CommonTabLayout mLayoutTabs;
    @BindView(com.teldetor.mobilecard.R.id.layout_pager)
    ViewPager mLayoutPager;

    private String mGroupId;
    private String mFollowerId;
    private long mTypeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the same layout resource that PushLiveList uses.
        setContentView(com.teldetor.mobilecard.R.layout.activity_push_live_list);
        initPager();
    }

    /**
     * The circle and follower IDs travel as the "extra_circle_id" and "extra_follower" extras.
     */
    public static void gotoPushLiveList(Activity context, String circleId, String followerId) {
        Intent intent = new Intent(context, PushLiveListActivity.class);
        intent.putExtra("extra_circle_id", circleId);
        intent.putExtra("extra_follower", followerId);
        context.startActivity(intent);
    }

    private void initPager() {
        CommonTabAdapter adapter = new CommonTabAdapter(this);
        List<CommonTabAdapter.Tab> tabs = new ArrayList<>(4);

        CommonTabAdapter.Tab tab = adapter.newTextTab(com.teldetor.mobilecard.R.string.live_all);
        tabs.add(tab);
        tab = adapter.newTextTab(com.teldetor.mobilecard.R.string.live_new);
        tabs.add(tab);
        adapter.setTabs(tabs);
        initFragmentAdapter();
        // The pager keeps pages up to two positions away from the current one, which covers both
        // tabs.
        mLayoutPager.setOffscreenPageLimit(2);
        mLayoutTabs.setViewPager(mLayoutPager);
        mLayoutTabs.setTabAdapter(adapter);
        // The indicator is built for two tabs, matching the two tabs added above.
        StripTabIndicator indicator = new StripTabIndicator(this, 2);
        // The strip width and margin come from dimension resources, so the indicator matches other
        // tab layouts that use the same values.
        indicator.setIndicatorWidth(getResources().getDimensionPixelSize(com.teldetor.library.zm.R.dimen.tab_layout_indicator_strip_width));
        indicator.setIndicatorMargin(getResources().getDimensionPixelSize(com.teldetor.library.zm.R.dimen.tab_layout_indicator_strip_margin));
        mLayoutTabs.setTabIndicator(indicator);
        // The first tab is selected on the tab layout before setup, and the pager is moved to the
        // same page afterwards, so both show the "all" tab.
        mLayoutTabs.setCurrentItem(0);
        mLayoutTabs.setup();
        mLayoutPager.setCurrentItem(0);
    }

    private void initFragmentAdapter() {

    }

}
