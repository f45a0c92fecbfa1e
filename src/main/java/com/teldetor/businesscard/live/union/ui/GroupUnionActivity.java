/*
 * Screen for a group union with two pages, the union's sub-groups and its rules. onCreate reads
 * the circle id (a blank id throws), fills the QR url, name and share link from the locally stored
 * group profile, and builds tab titles. It then hands mUnionRule to the check presenter. The
 * presenter answers through isSetRule, showSetRuleDialog, getSonGroup and onFailed, and
 * getSonGroup builds the pages. A confirmed dialog either opens the rule setup screen or closes
 * this one. Rule edits return through onActivityResult and refresh the rule page.
 */
package com.teldetor.businesscard.live.union.ui;

import android.app.Activity;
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

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.live.union.bean.UnionRuleBean;
import com.teldetor.businesscard.live.union.presenter.UnionRuleCheckPresenter;
import com.teldetor.businesscard.live.union.presenter.impl.UnionRuleCheckPresenterImpl;
import com.teldetor.businesscard.live.union.view.UnionRuleView;
import com.teldetor.businesscard.widget.TabsActionBar;
import com.teldetor.businesscard.widget.tabs.CommonTabs;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.core.Arrays;

/**
 * @packge：com.teldetor.businesscard.live.union.ui
 * @describe:群联盟
 */
public class GroupUnionActivity extends BaseActivity implements UnionRuleView{

    /**
     * These values are compared against resultCode, not requestCode, in onActivityResult.
     */
    public static final int FINISH = 4097;
    public static final int UPDATE_DATA = 4098;

    String  mCricleId;
    String mCircleName;
    @BindView(R.id.action_bar_relay)
    TabsActionBar actionBarRelay;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    /**
     * Tab order must match page order in upDateVp: sub-groups at index 0, rules at index 1.
     */
    List<String> mTabStrs = Arrays.asList("联盟子群", "联盟规则");
    List<BaseFragment>  mFragments = new ArrayList<>();
    String uinionQrUrl;
    String mShareLink;

    /**
     * 规则
     */
    UnionRuleBean mUnionRule;
    UnionPagerAdapter mAdapter;
    UnionSonFragment mUnionSonFragment;
    UnionRuleFragment mUnionRuleFragment;
    UnionRuleCheckPresenter mUnionRuleCheckPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_union);
        getIntentData();
        initView();
        checkToSkip();
    }

    /**
     * 校验看是否已经设置了规则，没有的话提示
     */
    private void checkToSkip(){
         if(mUnionRuleCheckPresenter == null){
             mUnionRuleCheckPresenter = new UnionRuleCheckPresenterImpl();
             mUnionRuleCheckPresenter.bindView(this);
         }
        mUnionRuleCheckPresenter.isSetRule(mUnionRule);
    }

    private void initView() {
        initTabs();
    }

    /**
     * The list is cleared first so that repeated calls never stack duplicate pages. While
     * mUnionRule is null it stays empty. Each fragment is created once and reused, and a fresh
     * adapter is attached on every call.
     */
    private void upDateVp() {
        mFragments.clear();
        if(mUnionRule == null){
            return;
        }
        if(mUnionSonFragment == null){
            mUnionSonFragment = UnionSonFragment.newInstance(mCricleId);
        }
        if(mUnionRuleFragment == null){
            // The QR url is copied onto the rule only when the rule fragment is first created.
            if(StringUtil.isNotBlank(uinionQrUrl)){
                mUnionRule.setUnionQrUrl(uinionQrUrl);
            }
            mUnionRuleFragment = UnionRuleFragment.newInstance(mUnionRule);
        }
        mFragments.add(mUnionSonFragment);
        mFragments.add(mUnionRuleFragment);
        mAdapter = new UnionPagerAdapter(getSupportFragmentManager(), mFragments);
        vpContent.setAdapter(mAdapter);
        initEvent();
    }

    private void initEvent() {
        actionBarRelay.setOnTabClickListener(new CommonTabs.OnTabClickListener() {
            @Override
            public void onTabClick(int position, View rowView) {
                vpContent.setCurrentItem(position);
            }
        });
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                actionBarRelay.setTabChecked(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    @Override
    @OnClick(R.id.left_button)
    public void onClick(View v) {
        if (v.getId() == R.id.left_button) {
            finish();
        }
    }

    private void initTabs() {
        List<CommonTabs.Tab> tabs = new ArrayList<>();
        for (int i = 0; i < mTabStrs.size(); i++) {
            tabs.add(new CommonTabs.Tab(i, mTabStrs.get(i)));
        }
        actionBarRelay.setTabs(tabs);
    }
    private void getIntentData(){
        // The key "extra_id" must match what startGroupUnion and startGroupUnionForResult put into
        // the intent.
        mCricleId=getIntent().getStringExtra("extra_id");
        if(StringUtil.isBlank(mCricleId)){
            throw  new IllegalArgumentException("circleId can not be null");
        }
        GroupDaoImpl groupDao = new GroupDaoImpl();
        GroupProfileBean bean = groupDao.findGroupById(mCricleId);
        if(bean != null){
            uinionQrUrl = bean.auth.getUnionQrUrl();
            mCircleName = bean.basic.getName();
            mShareLink = bean.auth.unionUrl;
        }
        // On the first call from onCreate, mUnionRule is still null, so a new bean is made and
        // tied to the circle id.
        mUnionRule = mUnionRule ==  null? new UnionRuleBean():mUnionRule;
        mUnionRule.setCircleId(mCricleId);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode){
            case UPDATE_DATA:
                if(data != null){
                   this.mUnionRule = (UnionRuleBean) data.getSerializableExtra(UnionRuleBean.UNION_RULE);
                    if(this.mUnionRule != null){
                        // If the pages were never built, upDateVp builds them here. mUnionRule is
                        // non-null at this point, so mUnionRuleFragment exists before upDateView
                        // is called.
                        if(mUnionRuleFragment == null){
                            upDateVp();
                        }
                        mUnionRuleFragment.upDateView(this.mUnionRule);
                        // Index 1 is the rules page, following the order used in upDateVp.
                        vpContent.setCurrentItem(1);
                    }
                }
                break;
            case FINISH:
                finish();
                break;
        }
    }

    /**
     * The adapter holds the activity's own list, not a copy, so getCount always equals the current
     * size of mFragments.
     */
    private class UnionPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> mContents;

        public UnionPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            mContents = fragments;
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

    /**
     * If the presenter supplies a rule, it replaces the local one. Otherwise the threshold is kept
     * and later written onto the rule in startToActivity.
     */
    @Override
    public void isSetRule(UnionRuleBean unionRuleBean, int thresholdDate) {
        if(unionRuleBean != null){
            this.mUnionRule = unionRuleBean;
        }else{
            this.mThresholdDate = thresholdDate;
        }
    }

    private int mThresholdDate;

    @Override
    public void showSetRuleDialog() {
        showConfirmDialog("还未设置群联盟规则，赶紧去设置吧！",null,"立即设置");
    }

    @Override
    public void onConfirmClicked() {
        super.onConfirmClicked();
        // Both dialogs share this confirm handler, so isFailed tells the network-error dialog
        // apart from the set-rule prompt.
        if(isFailed){
            finish();
        }else{
            startToActivity(UnionSetRuleActivity.class);
            finish();
        }
    }
    private void startToActivity(Class  cls) {
        Intent intent = new Intent(this, cls);
        // The saved threshold is copied onto the rule just before it is sent. If isSetRule never
        // took the else branch, this is 0.
        mUnionRule.setThresholdDate(mThresholdDate);
        intent.putExtra(UnionRuleBean.UNION_RULE,mUnionRule);
        // The setup screen is started with request code UnionParentActivity.UPDATE, and this
        // activity then finishes right after in onConfirmClicked.
        startActivityForResult(intent,UnionParentActivity.UPDATE);
    }

    @Override
    public void getSonGroup() {
        upDateVp();
    }

    boolean isFailed;
    @Override
    public void onFailed() {
        isFailed = true;
        showConfirmDialog("网络不稳定,请返回重试",null,"我知道了");
    }
    /**
     * 群联盟
     */
    public static void  startGroupUnion(Context context, String circleId) {
        Intent intent = new Intent(context,GroupUnionActivity.class);
        intent.putExtra("extra_id",circleId);
        context.startActivity(intent);
    }

    /**
     * 群联盟
     */
    public static void  startGroupUnionForResult(Activity activity, String circleId, int requestCode) {
        Intent intent = new Intent(activity,GroupUnionActivity.class);
        intent.putExtra("extra_id",circleId);
        activity.startActivityForResult(intent,requestCode);
    }
}
