/*
 * Hosts the two red-packet sending pages, group and common, in a ViewPager with a title tab strip.
 * onCreate reads the group id passed by start, builds the pages, and listens on the RxBus event
 * stream. A close event carrying the value 1 finishes the screen. The left button leaves the
 * screen and the right button opens a help page in OutWeb.
 */
package com.teldetor.businesscard.redpacket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.util.ObjectUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.redpacket.consts.PacketEvent;
import com.teldetor.businesscard.widget.adapter.FragmentPagerAdapter;
import com.teldetor.library.tablayout.CommonTabLayout;
import com.teldetor.library.tablayout.adapter.TitleTabAdapter;
import com.teldetor.library.tablayout.indicator.StripTabIndicator;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class SendPacketActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    CommonTabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;

    private List<String> mTitles;
    private List<BaseFragment> mFragments;
    /**
     * Group id taken from the extra_id extra, and null when the activity is started without it.
     */
    public String mGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_red_packet);
        mGroupId = getIntent().getStringExtra("extra_id");
        initView();
        // The subscription is tied to this activity through bindLifecycle. Every event arrives
        // here, but only the close code acts.
        RxBus.getDefault().toEvent().bindLifecycle(this).subscribe(new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                // Both conditions must hold: the code alone does not close the screen, and the
                // event data must also convert to 1.
                if (PacketEvent.CLOSE_SENT_PACKET_ACTIVITY.equals(event.code) && ObjectUtil.toInt(event.data) == 1){
                    onBackPressed();
                }
            }
        });
    }


    private void initView() {

        // Titles and fragments are parallel lists, with index 0 as the group page and index 1 as
        // the common page.
        mTitles = new ArrayList<>();
        mFragments = new ArrayList<>();
        mTitles.add(getString(R.string.group_redpacket));
        mTitles.add(getString(R.string.comment_redpacket));
        mFragments.add(GroupPacketFragment.newInstance());
        mFragments.add(CommonPacketFragment.newInstance());

        // 给ViewPager添加适配器
        mViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), mFragments));
        // 创建滑动界面Tab条
        mTabLayout.setTabAdapter(new TitleTabAdapter(this, mTitles));
        // 设置指示器
        mTabLayout.setTabIndicator(new StripTabIndicator(this, 2));
        // 关联到viewpager
        mTabLayout.setViewPager(mViewpager);
        // 完成设置
        mTabLayout.setup();
    }

    /**
     * Launch through this method, because onCreate reads the group id from the extra_id key set
     * here.
     */
    public static void start(Context context, String groupId) {
        context.startActivity(new Intent(context, SendPacketActivity.class).putExtra("extra_id", groupId));
    }

    @OnClick({R.id.left_button, R.id.right_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                onBackPressed();
                break;
            case R.id.right_button:
                OutWeb.start(this, "https://m.app.example//spa/h5-custom/#/help/red_bao", false);
                break;
        }
    }

    /**
     * Replaces the default back handling without calling super: it hides the keyboard, then
     * finishes. This also covers the close event, which calls it too.
     */
    @Override
    public void onBackPressed() {
        Utils.hideSoftInput(this);
        finish();
    }
}
