/*
 * Shows how one coupon has been used and claimed. A header shows the claimed and used counts, and
 * two tabs each host a UseAndGetFragment for the same coupon. start passes the coupon id in the
 * intent, and onCreate binds the views, reads the id and builds the pager and tab strip. The
 * fragments call setText with each result to refresh the header counts. The left action-bar button
 * goes back.
 */
package com.teldetor.businesscard.group.coupon.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.group.coupon.bean.CouponBean;
import com.teldetor.businesscard.group.coupon.bean.CouponUserBean;
import com.teldetor.businesscard.group.coupon.presenter.impl.UseConditionPresenterImpl;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.adapter.FragmentPagerAdapter;
import com.teldetor.library.tablayout.CommonTabLayout;
import com.teldetor.library.tablayout.adapter.TitleTabAdapter;
import com.teldetor.library.tablayout.indicator.StripTabIndicator;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

public class UseConditionActivity extends BaseActivity {

  @BindView(R.id.actionbar)
  CommonActionBar mActionbar;
  @BindView(R.id.tv_get_num)
  TextView mTvGetNum;
  @BindView(R.id.tv_use_num)
  TextView mTvUseNum;
  @BindView(R.id.tablayout)
  CommonTabLayout mTablayout;
  @BindView(R.id.viewpager)
  ViewPager mViewpager;

  /**
   * Titles and fragments are parallel lists: index 0 is the used list and index 1 the claimed
   * list, matching the type given to each fragment.
   */
  private List<String> mTitles;
  private List<BaseFragment> mFragments;
  private String mCouponId;
  private List<CouponUserBean> mUserBeanList;
  private UseConditionPresenterImpl mPresenter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_use_condition);
    // Binding has to follow setContentView, because the views are looked up in the window that the
    // layout fills.
    ButterKnife.bind(this);
    // The key must match the one written in start. A missing extra gives null, which is then
    // passed to both fragments.
    mCouponId = getIntent().getStringExtra("extra_string");
    initView();
  }

  private void initView() {
    mTitles = new ArrayList<>();
    mFragments = new ArrayList<>();
    mTitles.add("已使用");
    mTitles.add("已领取");

    mFragments.add(UseAndGetFragment.newInstance(0, mCouponId));
    mFragments.add(UseAndGetFragment.newInstance(1, mCouponId));

    mViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), mFragments));
    mTablayout.setTabAdapter(new TitleTabAdapter(this, mTitles));
    mTablayout.setTabIndicator(new StripTabIndicator(this, 2));
    mTablayout.setViewPager(mViewpager);
    mTablayout.setup();
  }

  @OnClick(R.id.left_button)
  public void onViewClicked(View view) {
    // Only left_button is bound to this handler, so the switch has a single case.
    int id = view.getId();
    switch (id) {
      case R.id.left_button:
        onBackPressed();
        break;
    }
  }

  public void setText(CouponBean bean){
    // The counts are wrapped in font tags so that Html.fromHtml colours the numbers while the
    // labels keep the default colour. For example, a claimed count of 5 shows "已领取:" followed by 5
    // in dark grey, and a used count is shown in red.
    String text1 = "已领取:<font color='#323232'>"+bean.getCountGrant()+"</font>";
    String text2 = "已使用:<font color='#f54343'>"+bean.getCountUse()+"</font>";
    mTvGetNum.setText(Html.fromHtml(text1));
    mTvUseNum.setText(Html.fromHtml(text2));
  }

  /**
   * Writes the coupon id under the same key that onCreate reads back.
   */
  public static void start(Context context, String couponId){
    Intent intent = new Intent(context, UseConditionActivity.class);
    intent.putExtra("extra_string", couponId);
    context.startActivity(intent);
  }
}
