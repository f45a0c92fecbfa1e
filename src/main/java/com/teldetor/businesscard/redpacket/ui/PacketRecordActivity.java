/*
 * Shows the user's received and sent red-packet records as two pages of a ViewPager under a tabbed
 * action bar. initCreate sets the tabs, reuses any ReceivePacketFragment or SentPacketFragment the
 * fragment manager already holds, and creates whichever is missing. It then links tab clicks and
 * page swipes so each follows the other. Page 0 is the received list and page 1 is the sent list,
 * matching RECEIVE_PACKET and SENT_PACKET.
 */
package com.teldetor.businesscard.redpacket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.widget.TabsActionBar;
import com.teldetor.businesscard.widget.adapter.FragmentPagerAdapter;
import com.teldetor.businesscard.widget.tabs.CommonTabs;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

public class PacketRecordActivity extends BaseActivity {

    /**
     * Page indexes, which match the order in which initCreate adds the fragments to the pager.
     */
    public static final int RECEIVE_PACKET = 0;
    public static final int SENT_PACKET = 1;

    @BindView(R.id.action_bar_manage)
    TabsActionBar mActionBarManage;
    @BindView(R.id.vp_content)
    ViewPager mVpContent;

    /**
     * Both fragment fields are filled in initCreate, either from restored fragments or from fresh
     * instances.
     */
    private ReceivePacketFragment mReceivePacketFragment;
    private SentPacketFragment mGivePacketFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packet_record);
        // Must come after setContentView, because initCreate uses the action bar and pager from
        // that layout.
        initCreate();
    }

    private void initCreate() {
        List<CommonTabs.Tab> tabs = new ArrayList<>();
        tabs.add(new CommonTabs.Tab(1, getString(R.string.receive_redpacket)));
        tabs.add(new CommonTabs.Tab(0, getString(R.string.sent_redpacket)));
        mActionBarManage.setTabs(tabs);

        // After the activity is recreated, the fragment manager may already hold these fragments,
        // and reusing them avoids attaching a second copy of a page.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (ListUtil.isNotEmpty(fragments)){
            for (Fragment fragment : fragments){
                if (fragment instanceof ReceivePacketFragment){
                    mReceivePacketFragment = (ReceivePacketFragment) fragment;
                }else if (fragment instanceof SentPacketFragment){
                    mGivePacketFragment = (SentPacketFragment) fragment;
                }
            }
        }
        // New instances are made only where nothing was restored, so on a first launch both are
        // created here.
        if (mGivePacketFragment == null){
            mGivePacketFragment = SentPacketFragment.newInstance();
        }
        if (mReceivePacketFragment == null){
            mReceivePacketFragment = ReceivePacketFragment.newInstance();
        }

        // The list order sets the page index: received at 0, sent at 1. The tabs were added in the
        // same order, so a position means the same page on both sides.
        List<BaseFragment> mFragments = new ArrayList<>();
        mFragments.add(mReceivePacketFragment);
        mFragments.add(mGivePacketFragment);
        mVpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), mFragments));
        mVpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the checked tab in step when the user swipes between pages.
                mActionBarManage.setTabChecked(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mActionBarManage.setOnTabClickListener(new CommonTabs.OnTabClickListener() {
            @Override
            public void onTabClick(int position, View v) {
                // Tab clicks drive the pager, and onPageSelected then updates the checked tab.
                mVpContent.setCurrentItem(position);
            }
        });
    }

    @OnClick(R.id.left_button)
    @Override
    public void onClick(View v) {
        // Only the left button is handled, and any other view passed in is ignored.
        if (v.getId() == R.id.left_button){
            onBackPressed();
        }
    }

    /**
     * Launches with no extras, since this screen reads none.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, PacketRecordActivity.class));
    }
}
