package com.teldetor.businesscard.home.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.boss.ui.BossActivity;
import com.teldetor.businesscard.common.BizTypes;
import com.teldetor.businesscard.common.utils.PermissionUtil;
import com.teldetor.businesscard.contacts.ui.PeopleCollection;
import com.teldetor.businesscard.energy.ui.NLKMain;
import com.teldetor.businesscard.group.ui.GroupFind;
import com.teldetor.businesscard.home.ui.listener.OnHomeEventListener;
import com.teldetor.businesscard.home.widget.HomeTabBar;
import com.teldetor.businesscard.im.utils.IMBuilder;
import com.teldetor.businesscard.news.ui.NewsList;
import com.teldetor.businesscard.search.ui.FullTextSearch;
import com.teldetor.businesscard.widget.item.CommonLinearItem;
import com.teldetor.businesscard.zmactivity.ui.ActivityFind;
import com.teldetor.mobilecard.R;

/**
 * 首页-发现
 */

public class DiscoveryFragment extends BaseFragment {

    @BindView(R.id.layout_boss)
    CommonLinearItem layoutBoss;
    private int mNewMsgCount;

    private DiscoveryReceiver mDiscoveryReceiver;
    private OnHomeEventListener mOnHomeEventListener;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set only when the host implements OnHomeEventListener. Otherwise both showHomeBadge
        // overloads skip the home badge and only layoutBoss is updated.
        if(context instanceof OnHomeEventListener){
            mOnHomeEventListener = (OnHomeEventListener) context;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_discovery;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDetach. mDiscoveryReceiver is non-null only once
        // this has run, which is what onDetach checks.
        registerReceiver();
    }

    private void registerReceiver() {
        mDiscoveryReceiver = new DiscoveryReceiver();
        IntentFilter filter = new IntentFilter();
        // Each action added here needs a matching branch in onReceive, or its broadcasts do
        // nothing.
        filter.addAction("boss_msg_badge_num");
        filter.addAction("boss_msg_badge_img");
        filter.addAction(IMBuilder.SYSTEM_NOTIFY);
        getActivity().registerReceiver(mDiscoveryReceiver , filter);
    }

    @OnClick({R.id.layout_search, R.id.layout_boss, R.id.layout_contacts, R.id.layout_activity,
            R.id.layout_news, R.id.layout_group, R.id.layout_energy, R.id.layout_scan})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_search://搜索
                startActivity(new Intent(getActivity() , FullTextSearch.class));
                break;
            case R.id.layout_boss://BOSS
                startActivity(new Intent(getActivity() , BossActivity.class));
                break;
            case R.id.layout_contacts://人脉
                startActivity(new Intent(getActivity() , PeopleCollection.class).putExtra("extra_type" , 0));
                break;
            case R.id.layout_activity://活动
                startActivity(new Intent(getActivity() , ActivityFind.class));
                break;
            case R.id.layout_news://资讯
                startActivity(new Intent(getActivity() , NewsList.class));
                break;
            case R.id.layout_group://群
                startActivity(new Intent(getActivity() , GroupFind.class));
                break;
            case R.id.layout_energy://能量
                startActivity(new Intent(getActivity() , NLKMain.class));
                break;
            case R.id.layout_scan://扫一扫
                // QR opens only when PermissionUtil.check returns true; otherwise this click
                // starts nothing here.
                if(PermissionUtil.check(getActivity() , "android.permission.CAMERA" , 1)){
                    startActivity(new Intent(getActivity() , QR.class));
                }
                break;
        }
    }

    @Override
    public void onDetach() {
        if(mDiscoveryReceiver != null) {
            getActivity().unregisterReceiver(mDiscoveryReceiver);
        }
        // Cleared so no badge calls reach the activity after it detaches.
        mOnHomeEventListener = null;
        super.onDetach();
    }

    private class DiscoveryReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if("boss_msg_badge_num".equals(intent.getAction())){
                // Replaces the count with the sent number, or 0 if the extra is missing. Later
                // 1002 notifications count up from this value.
                mNewMsgCount = intent.getIntExtra("extra_number", 0);
                layoutBoss.showBadge(mNewMsgCount);
                showHomeBadge(mNewMsgCount);
            }else if("boss_msg_badge_img".equals(intent.getAction())){
                // Shows only a dot or hides it, and leaves mNewMsgCount unchanged.
                boolean showBadge = intent.getBooleanExtra("extra_boolean" , false);
                layoutBoss.showBadge(showBadge);
                showHomeBadge(showBadge);
            }else if(IMBuilder.SYSTEM_NOTIFY.equals(intent.getAction())){
                int type = intent.getIntExtra("extra_type" , 0);
                // For example, with a count of 2, a 1002 notification raises it to 3 and shows 3
                // on both badges.
                if(type == BizTypes.Boss.BOSS_COMMENT_OR_LAUD){
                    mNewMsgCount ++;
                    layoutBoss.showBadge(mNewMsgCount);
                    showHomeBadge(mNewMsgCount);
                }else if(type == BizTypes.Boss.BOSS_NEWS && mNewMsgCount == 0){
                    layoutBoss.showBadge(true);
                    showHomeBadge(true);
                }
            }
        }
    }

    /**
     * 显示BOSS消息角标
     */
    private void showHomeBadge(boolean showBadge){
        if(mOnHomeEventListener != null){
            if(showBadge){
                // Both overloads pass the discovery tab's position to the listener.
                mOnHomeEventListener.showBadge(HomeTabBar.TAB_POSITION_DISCOVERY);
            }else{
                mOnHomeEventListener.hideBadge(HomeTabBar.TAB_POSITION_DISCOVERY);
            }
        }
    }

    /**
     * 显示BOSS消息未读数
     */
    private void showHomeBadge(int mNewMsgCount){
        if(mOnHomeEventListener != null){
            mOnHomeEventListener.showBadge(HomeTabBar.TAB_POSITION_DISCOVERY, mNewMsgCount);
        }
    }
}
