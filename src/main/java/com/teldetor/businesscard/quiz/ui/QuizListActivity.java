/*
 * Hosts two quiz list tabs for one group, each a QuizListFragment given type 1 or 2 and the group
 * id from the intent. The tab layout is bound to the ViewPager, and both are moved to the index
 * passed to start, so the caller picks the opening tab. The create text opens QuizCreatActivity
 * with the type that matches the selected tab. The right button opens a help page in a web view,
 * and back hides the keyboard and finishes.
 */
package com.teldetor.businesscard.quiz.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.widget.adapter.FragmentPagerAdapter;
import com.teldetor.library.tablayout.CommonTabLayout;
import com.teldetor.library.tablayout.adapter.TitleTabAdapter;
import com.teldetor.library.tablayout.indicator.StripTabIndicator;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 测验列表页
 */

public class QuizListActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    CommonTabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    /**
     * Group id read from the intent and passed to both fragments and to the create screen; it is
     * null if the intent lacks the extra.
     */
    public String mGroupId;
    private int mIndex;
    private List<String> mTitles;
    private List<BaseFragment> mFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_list);
        mGroupId = getIntent().getStringExtra("extra_id");
        // Defaults to the first tab when no position is given.
        mIndex = getIntent().getIntExtra("extra_position", 0);
        initView();
    }

    private void initView() {
        mTitles = new ArrayList<>();
        mFragments = new ArrayList<>();
        mTitles.add("红包竞答");
        mTitles.add("普通竞答");
        // Fragment order must match title order: position 0 is type 1 and position 1 is type 2,
        // and onViewClicked relies on this.
        mFragments.add(QuizListFragment.newInstance(1, mGroupId));
        mFragments.add(QuizListFragment.newInstance(2, mGroupId));
        mViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), mFragments));
        mTabLayout.setTabAdapter(new TitleTabAdapter(this, mTitles));
        mTabLayout.setTabIndicator(new StripTabIndicator(this, 2));
        mTabLayout.setViewPager(mViewpager);
        // The tab layout and the pager are both set to mIndex so the selected tab and the shown
        // page agree from the start; setup runs only after the adapter, indicator and pager are in
        // place.
        mTabLayout.setCurrentItem(mIndex);
        mTabLayout.setup();
        mViewpager.setCurrentItem(mIndex);
    }

    @OnClick({R.id.left_button, R.id.right_button, R.id.tv_create})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                onBackPressed();
                break;
            case R.id.right_button:
                OutWeb.start(this, "https://m.example/spa/h5-custom/#/help/gotop", false);
                break;
            case R.id.tv_create:
                // Maps the selected tab to a quiz type: tab 0 gives type 1, and any other tab
                // gives type 2.
                if (mTabLayout.getCurrentItem() == 0) {
                    QuizCreatActivity.start(this, mGroupId, 1);
                } else {
                    QuizCreatActivity.start(this, mGroupId, 2);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Hides the soft keyboard before finishing, so the keyboard is dismissed together with the
        // screen.
        Utils.hideSoftInput(this);
        finish();
    }


    /**
     * CLEAR_TOP reuses an existing instance in the task and removes the activities above it;
     * NEW_TASK lets a context that is not an activity start it.
     */
    public static void start(Context context, String mGroupId, int index) {
        context.startActivity(new Intent(context, QuizListActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("extra_id", mGroupId)
                .putExtra("extra_position", index));
    }
}
