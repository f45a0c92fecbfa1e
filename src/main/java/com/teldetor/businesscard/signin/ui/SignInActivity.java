/*
 * Host screen for a circle's sign-in feature, with two tabs over a ViewPager: a calendar page and
 * a page of the user's own sign-in records. Tab clicks move the pager and page changes check the
 * matching tab, so tabs and pages stay in step from either side. An RxBus subscription keeps the
 * latest plan description from INFO_UPDATE events, and the manage button passes it on. That button
 * is shown only when GroupManager reports the user code as a manager.
 */
package com.teldetor.businesscard.signin.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.R;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;
import com.teldetor.businesscard.widget.TabsActionBar;
import com.teldetor.businesscard.widget.adapter.FragmentPagerAdapter;
import com.teldetor.businesscard.widget.tabs.CommonTabs;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class SignInActivity extends BaseActivity implements CommonTabs.OnTabClickListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.action_bar)
    TabsActionBar actionBar;
    @BindView(com.teldetor.mobilecard.R.id.pager)
    ViewPager pager;

    String mCircleId;
    int mUserCode;
    /**
     * Set only by an INFO_UPDATE event that carries data, and null until then.
     */
    private String planDesc;

    /**
     * The extra keys must match those read in onCreate, where a missing user code becomes 0.
     */
    public static void goSignInAct(Context ctx, int userCode, String circleId) {
        Intent intent = new Intent(ctx, SignInActivity.class);
        intent.putExtra("usercode", userCode);
        intent.putExtra("circleId", circleId);
        ctx.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.teldetor.mobilecard.R.layout.activity_sign_in);
        mUserCode = getIntent().getIntExtra("usercode", 0);
        mCircleId = getIntent().getStringExtra("circleId");
        initView();
        upDate();
    }

    private void upDate() {
        // bind(this) ties the subscription to this activity; events with other codes are ignored.
        RxBus.getDefault().toEvent().bind(this).subscribe(new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                if(event==null){
                    return;
                }
                if (event.code.equals(SignInInfoFragment.INFO_UPDATE)) {
                    if (null != event.data) {
                        // The data is cast without a type check, so any INFO_UPDATE event that
                        // carries data must carry a SignInPlanBean.
                        SignInPlanBean bean = (SignInPlanBean) event.data;
                        planDesc = bean.getPlanDesc();
                    }
                }
            }
        });
    }

    private void initView() {
        // Tab ids 0 and 1 follow the order of the fragments, because onTabClick uses the clicked
        // index directly as a pager position.
        List<CommonTabs.Tab> tabs = new ArrayList<>(2);
        List<BaseFragment> fragments = new ArrayList<>(2);
        tabs.add(new CommonTabs.Tab(0, getString(com.teldetor.mobilecard.R.string.signin_calendar)));
        tabs.add(new CommonTabs.Tab(1, getString(com.teldetor.mobilecard.R.string.mine_signin)));//打卡记录

        fragments.add(SignInCalendarFragment.newInstance(mUserCode, mCircleId));
        fragments.add(MineSingInFragment.newInstance( mCircleId));//打卡记录

        actionBar.setTabs(tabs);

        actionBar.setOnTabClickListener(this);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), fragments));
        pager.addOnPageChangeListener(this);
        pager.setCurrentItem(0);
        //右上角管理按钮控制显隐
        if (GroupManager.isManager(mUserCode)) {
            findViewById(com.teldetor.mobilecard.R.id.right_button).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's space in the action bar, where GONE would remove it.
            findViewById(com.teldetor.mobilecard.R.id.right_button).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    @OnClick({com.teldetor.mobilecard.R.id.left_button, com.teldetor.mobilecard.R.id.right_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case com.teldetor.mobilecard.R.id.left_button:
                finish();
                break;
            case com.teldetor.mobilecard.R.id.right_button:
                // planDesc is still null here if no INFO_UPDATE event has arrived yet.
                ManageSignInActivity.goManage(this, mCircleId,planDesc);
                break;
            default:
                break;
        }
    }

    @Override public void onTabClick(int index, View tab) {
        // Moving the pager fires onPageSelected, which checks the same tab again.
        pager.setCurrentItem(index);
    }

    @Override public void onPageSelected(int position) {
        // Also runs after a swipe, so the checked tab follows the visible page.
        actionBar.setTabChecked(position);
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override public void onPageScrollStateChanged(int state) {

    }
}
