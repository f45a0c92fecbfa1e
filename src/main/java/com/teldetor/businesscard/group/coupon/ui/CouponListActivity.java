/*
 * Shows the coupons of one circle and reloads them whenever they may have changed. The list is
 * fetched at creation, again when AddCouponActivity posts its refresh event, and again when the
 * presenter reports a cancel through cancelCoupon. mBeans is the same list object the adapter
 * draws from, so updates replace its contents in place and then notify the adapter. The add button
 * and the empty-state entry open AddCouponActivity, and the title bar's right button opens a help
 * web page.
 */
package com.teldetor.businesscard.group.coupon.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.coupon.bean.CouponBean;
import com.teldetor.businesscard.group.coupon.presenter.impl.CouponPresenterImpl;
import com.teldetor.businesscard.group.coupon.ui.adapter.CouponListAdapter;
import com.teldetor.businesscard.group.coupon.ui.view.CouponListView;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CouponListActivity extends BaseActivity implements CouponListView {

    @BindView(R.id.recyclerview) RecyclerView mRecyclerview;
    @BindView(R.id.tv_add_coupon) TextView mTvAddCoupon;
    @BindView(R.id.layout_empty) LinearLayout mLayoutEmpty;
    public CouponPresenterImpl mPresenter;
    private CouponListAdapter mAdapter;
    /**
     * Shared with mAdapter and never reassigned after initView.
     */
    private List<CouponBean> mBeans;
    private String mGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        mGroupId = getIntent().getStringExtra("extra_circle_id");
        mPresenter = new CouponPresenterImpl();
        mPresenter.bindView(this);
        initView();
        addEvent();
        mPresenter.getCouponListData(mGroupId);
    }

    private void initView() {
        mBeans = new ArrayList<>();
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CouponListAdapter(this, mBeans);
        mRecyclerview.setAdapter(mAdapter);
    }

    private void addEvent(){
        RxBus.getDefault().toEvent().bindLifecycle(this).subscribe(new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                // Only events with this code and a true payload reload. AddCouponActivity posts
                // exactly this code with true after a create.
                if ("com.teldetor.businesscard.group.coupon.consts.activity.refresh".equals(event.code)) {
                    if ((Boolean) event.data) {
                        mPresenter.getCouponListData(mGroupId);
                    }
                }
            }
        });
    }

    @Override
    public void getCouponListData(List<CouponBean> beans) {
        // A null or empty result shows the empty area and hides both the list and the add button.
        // In that case mBeans keeps its previous contents but stays hidden until a non-empty
        // result arrives.
        if(ListUtil.isNotEmpty(beans)){
            mLayoutEmpty.setVisibility(View.GONE);
            mTvAddCoupon.setVisibility(View.VISIBLE);
            mRecyclerview.setVisibility(View.VISIBLE);
            // Clearing before adding replaces the contents rather than appending to them.
            mBeans.clear();
            mBeans.addAll(beans);
            mAdapter.notifyDataSetChanged();
        }else{
            mLayoutEmpty.setVisibility(View.VISIBLE);
            mTvAddCoupon.setVisibility(View.GONE);
            mRecyclerview.setVisibility(View.GONE);
        }
    }

    /**
     * Presenter callback after a coupon is cancelled; reloading the whole list reflects the
     * removal.
     */
    @Override
    public void cancelCoupon() {
        mPresenter.getCouponListData(mGroupId);
    }

    @OnClick({R.id.left_button, R.id.tv_add_coupon, R.id.right_button,R.id.layout_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                finish();
                break;
            case R.id.right_button:
                OutWeb.start(this,"https://m.app.example/spa/zm-h5-custom/#/help/coupon",false);
                break;
            // Both the add button and the empty-state add entry open the add screen with this
            // circle id.
            case R.id.tv_add_coupon:
            case R.id.layout_add:
                AddCouponActivity.start(this,mGroupId);
                break;
        }
    }

    /**
     * Callers must pass the circle id; it is read back in onCreate under the same extra key.
     */
    public static void start(Context context,String id){
        context.startActivity(new Intent(context,CouponListActivity.class).putExtra("extra_circle_id",id));
    }
}
