/*
 * Hosts one circle's relay screen as a pager with a rules page and a live-content page. The rules
 * page is present only for some roles, and only when the screen was not opened through the "more"
 * entry. onCreate reads the circle id and entry flag from the intent and looks up the user's role
 * for that circle. initCreat then builds the tab bar and the pager from the same condition, so tab
 * index i and page index i name the same page. Two listeners keep the pager and tab bar in step,
 * one in each direction, and start packs the two extras that onCreate reads.
 */
package com.teldetor.businesscard.live.rules.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.widget.TabsActionBar;
import com.teldetor.businesscard.widget.tabs.CommonTabs;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

public class GroupRelay extends BaseActivity {

    @BindView(R.id.action_bar_relay)
    TabsActionBar mActionBar;
    @BindView(R.id.vp_content)
    ViewPager mViewPager;

    private String mCircleId;
    private boolean mFromMore;
    private RelayLiveFragment mFragmentLive;
    private RelayRulesFragment mFragmentRules;
    private int mUserType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_relay);
        // Extras are read under the keys written by start; if an extra is missing, the id is null
        // and the flag is false.
        mCircleId = getIntent().getStringExtra("circleId");
        mFromMore = getIntent().getBooleanExtra("extra_boolean", false);
        // The role comes from the group record found by circle id. initCreat must run after this,
        // because both the tab list and the page list branch on mUserType.
        mUserType = new GroupDaoImpl().findBasicById(mCircleId).role;
        initCreat();

    }



    private void initCreat() {
        // The rules tab is only shown to roles 0 and 1, and not when opened from "more"
        List<CommonTabs.Tab> tabs = new ArrayList<>();
        if (!mFromMore && (mUserType == 0 || mUserType == 1)) {
            tabs.add(new CommonTabs.Tab(0, "转播规则"));
        }
        // The content tab is always added last, so its index is 1 when the rules tab is shown and
        // 0 when it is not; the tab ids 0 and 1 stay the same either way.
        tabs.add(new CommonTabs.Tab(1, "转播内容"));
        mActionBar.setTabs(tabs);
        // After recreation the fragment manager can already hold the earlier fragments, and
        // FragmentPagerAdapter reuses those by tag. Picking them up here makes the fields refer to
        // the instances the pager actually shows.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (ListUtil.isNotEmpty(fragments)) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof RelayLiveFragment) {
                    mFragmentLive = (RelayLiveFragment) fragment;
                } else if (fragment instanceof RelayRulesFragment) {
                    mFragmentRules = (RelayRulesFragment) fragment;
                }
            }
        }
        if (mFragmentLive == null) {
            // newInstance puts the circle id in the fragment's arguments, so the fragment can read
            // it again after recreation.
            mFragmentLive = RelayLiveFragment.newInstance(mCircleId);
        }
        if (mFragmentRules == null) {
            mFragmentRules = RelayRulesFragment.newInstance(mCircleId);
        }
        List<Fragment> pagerFragments = new ArrayList<>();
        // This must test the same condition as the tab list above; if the two differ, tab and page
        // indices no longer match.
        if (!mFromMore && (mUserType == 0 || mUserType == 1)) {
            pagerFragments.add(mFragmentRules);
        }
        pagerFragments.add(mFragmentLive);
        mViewPager.setAdapter(new RelayPagerAdapter(getSupportFragmentManager(), pagerFragments));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The page index is used directly as the tab index, which relies on the matching
                // order built above.
                mActionBar.setTabChecked(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mActionBar.setOnTabClickListener(new CommonTabs.OnTabClickListener() {
            @Override
            public void onTabClick(int i, View view) {
                // This is the reverse direction: a tab click moves the pager, which then fires
                // onPageSelected and checks the same tab again.
                mViewPager.setCurrentItem(i);
            }
        });
    }





    /**
     * Fixed-page adapter that keeps the passed list as given; the order of that list defines the
     * page positions.
     */
    private class RelayPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mContents;

        public RelayPagerAdapter(FragmentManager fm, List<Fragment> contents) {
            super(fm);
            this.mContents = contents;
        }

        @Override
        public Fragment getItem(int position) {
            return mContents.get(position);
        }

        @Override
        public int getCount() {
            return mContents.size();
        }
    }





    @Override
    @OnClick(R.id.left_button)
    public void onClick(View v) {
        // The binding class attaches only left_button to this method, and the id check keeps any
        // other view routed here from closing the screen.
        if (v.getId() == R.id.left_button) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen without setting a result.
        finish();
    }

    /**
     * The extra keys here must match the ones read in onCreate.
     */
    public static void start(Context context, String circleId,boolean fromMore) {
        context.startActivity(new Intent(context, GroupRelay.class)
                .putExtra("circleId", circleId)
                .putExtra("extra_boolean",fromMore));
    }
}
