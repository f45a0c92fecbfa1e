/*
 * Shows one list of coupon recipients, either those who used the coupon or those who claimed it,
 * chosen by the type argument. newInstance stores the coupon id and the type as arguments.
 * onViewCreated reads them, builds the list and adapter, binds a presenter and requests the first
 * page. Pull-to-refresh and load-more call the presenter again. Results come back through
 * getUseList, which replaces or appends to the shared list, and through getMarketListDataFinish,
 * which stops the matching refresh or load animation.
 */
package com.teldetor.businesscard.group.coupon.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.group.coupon.bean.CouponBean;
import com.teldetor.businesscard.group.coupon.bean.CouponUserBean;
import com.teldetor.businesscard.group.coupon.presenter.impl.UseConditionPresenterImpl;
import com.teldetor.businesscard.group.coupon.ui.adapter.UseConditionAdapter;
import com.teldetor.businesscard.group.coupon.ui.view.UseConditionView;
import com.teldetor.library.recycler.widget.DividerItemDecoration;
import com.teldetor.library.recycler.widget.RefreshLayout;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

public class UseAndGetFragment extends BaseFragment implements UseConditionView {

  @BindView(R.id.recyclerview)
  RecyclerView mRecyclerview;
  @BindView(R.id.layout_empty)
  LinearLayout mLayoutEmpty;
  @BindView(R.id.refreshlayout)
  RefreshLayout mRefreshlayout;
  @BindView(R.id.tv_empty_tip)
  TextView mTvEmptyTip;
  Unbinder unbinder;

  /**
   * The adapter holds this same list, and getUseList changes it in place before notifying.
   * Reassigning the field after the adapter is built would leave the adapter showing the old list.
   */
  private List<CouponUserBean> mUserBeanList;
  private UseConditionAdapter mAdapter;
  private int mCouponType;  //0:已使用,1:已领取
  private UseConditionPresenterImpl mPresenter;

  @Override
  protected int getLayoutId() {
    return R.layout.use_and_get_fragment;
  }

  /**
   * The values go into arguments so they survive fragment recreation; the keys must match the ones
   * read in onViewCreated.
   */
  public static UseAndGetFragment newInstance(int couponType, String couponId){
    UseAndGetFragment fragment =  new UseAndGetFragment();
    Bundle bundle = new Bundle();
    bundle.putString("extra_id",couponId);
    bundle.putInt("extra_type",couponType);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // If the type argument is absent, the page defaults to 0, the used list.
    mCouponType = getArguments().getInt("extra_type",0);
    final String couponId = getArguments().getString("extra_id");
    mUserBeanList = new ArrayList<>();
    mRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));

    mAdapter = new UseConditionAdapter(mUserBeanList);
    mRecyclerview.addItemDecoration(new DividerItemDecoration(getActivity()));
    mRecyclerview.setAdapter(mAdapter);

    // couponId is captured as final, so both callbacks fetch for the same coupon. true requests a
    // refresh and false a further load, matching the isRefresh branches below.
    mRefreshlayout.setRefreshListener(new RefreshLayout.RefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        mPresenter.getUseListData(couponId, true, mCouponType);
      }

      @Override
      public void onLoadMore(RefreshLayout refreshLayout) {
        mPresenter.getUseListData(couponId, false, mCouponType);
      }
    });

    mPresenter = new UseConditionPresenterImpl();
    // The view is bound before the first request so that results can be delivered back to this
    // fragment.
    mPresenter.bindView(this);
    mPresenter.getUseListData(couponId, true, mCouponType);
  }

  @Override
  public void getUseList(CouponBean bean, boolean isRefresh) {
    ((UseConditionActivity)getActivity()).setText(bean);
    // A refresh with no users clears the list and shows the empty panel with a tip chosen by type.
    // For example, type 1 with an empty refresh shows the "nobody has claimed" tip.
    if (isRefresh && ListUtil.isEmpty(bean.getCouponUserBeans())){
      mUserBeanList.clear();
      mLayoutEmpty.setVisibility(View.VISIBLE);
      if (mCouponType==0){
        mTvEmptyTip.setText("还没有人使用优惠券哦~");
      }else {
        mTvEmptyTip.setText("还没有人领取优惠券哦~");
      }
    }else if (isRefresh && ListUtil.isNotEmpty(bean.getCouponUserBeans())){
      mUserBeanList.clear();
      mUserBeanList.addAll(bean.getCouponUserBeans());
      mLayoutEmpty.setVisibility(View.GONE);
    }else {
      mUserBeanList.addAll(bean.getCouponUserBeans());
      mLayoutEmpty.setVisibility(View.GONE);
    }
    // A single full notify covers all three branches, since each one may have changed the list.
    mAdapter.notifyDataSetChanged();
  }

  @Override
  public void getMarketListDataFinish(boolean isRefresh) {
    // Stops only the animation matching the request type: finishRefresh for a refresh,
    // finishLoadmore for a load-more.
    if (isRefresh){
      mRefreshlayout.finishRefresh();
    }else {
      mRefreshlayout.finishLoadmore();
    }
  }
}
