/*
 * Lets the user pick how a coupon is sent and returns the choice to the caller as an activity
 * result. It lists two fixed options with share types 1 and 2, tracks the chosen type in
 * mSelectType, and mirrors it into the adapter's select field so the selection redraws. Confirming
 * returns the type under "extra_type" with RESULT_OK. Leaving by back finishes without a result
 * intent, which AddCouponActivity treats as no change.
 */
package com.teldetor.businesscard.group.coupon.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.group.coupon.bean.CouponBean;
import com.teldetor.businesscard.group.coupon.ui.adapter.SendCouponWayAdapter;
import com.teldetor.library.recycler.widget.DividerItemDecoration;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

public class SendCouponWayActivity extends BaseActivity {

    @BindView(R.id.recyclerview) RecyclerView mRecyclerview;
    private List<CouponBean> mCouponBeans;
    /**
     * 0 or less means nothing is selected; 1 and 2 match the option share types.
     */
    private int mSelectType;
    /**
     * AddCouponActivity compares incoming results against this code, so start must be used to open
     * this screen.
     */
    public final static int SEND_COUPON_WAY_REQUESTCODE = 3001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_coupon_way);
        // Defaults to 1 only when the extra is missing, but start always sets it.
        // AddCouponActivity passes 0 before any choice, so no option starts selected.
        mSelectType = getIntent().getIntExtra("extra_type",1);
        initView();
    }

    private void initView() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerview.addItemDecoration(new DividerItemDecoration(this));
        mCouponBeans = buildData();
        final SendCouponWayAdapter adapter = new SendCouponWayAdapter(mCouponBeans,mSelectType);
        mRecyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Tapping item i takes its share type (the second row gives 2) and redraws every
                // row so only the new one shows as selected.
                mSelectType = mCouponBeans.get(i).getShareType();
                adapter.select = mSelectType;
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Fixed list: index 0 gets share type 1 and index 1 gets 2; other bean fields keep their
     * defaults.
     */
    private List<CouponBean> buildData(){
        List<CouponBean> couponBeans = new ArrayList<>();
        for (int i=0;i<2;i++){
            CouponBean couponBean = new CouponBean();
            if(i == 0){
                couponBean.setShareType(1);
            }else if(i == 1){
                couponBean.setShareType(2);
            }
            couponBeans.add(couponBean);
        }
        return couponBeans;
    }

    @OnClick({R.id.left_button, R.id.right_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                onBackPressed();
                break;
            case R.id.right_button:
                // With mSelectType at 0 (first visit, nothing tapped), confirming only shows a
                // toast and keeps the screen open.
                if(mSelectType < 1){
                    ToastUtil.showMessage("请选择发放方式");
                    return;
                }
                setResult(RESULT_OK,new Intent().putExtra("extra_type",mSelectType));
                finish();
                break;
        }
    }

    /**
     * Finishes without setResult, so the caller receives no data intent.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    public static void start(Activity activity,int requestType){
        activity.startActivityForResult(new Intent(activity,SendCouponWayActivity.class).putExtra("extra_type",requestType),SEND_COUPON_WAY_REQUESTCODE);
    }
}
