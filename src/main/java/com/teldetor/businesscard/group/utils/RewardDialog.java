/*
 * Shows a reward (tip) dialog for a group or a live session described by a RedPacketBean. The
 * constructor inflates the layout, binds its views and sets up the price input, which allows up to
 * 4 integer digits. It then asks GroupProviderImpl for the preset tip amounts and fills a 3-column
 * grid with them. Tapping a preset marks it as the default and records its price. On pay, the
 * typed amount is used if it is above zero, and otherwise the adapter's price is used. The amount
 * is then sent through Pay.goPay before the dialog is dismissed. show must run before the close
 * button can dismiss the dialog.
 */
package com.teldetor.businesscard.group.utils;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.group.bean.RedPacketBean;
import com.teldetor.businesscard.group.bean.RewardBean;
import com.teldetor.businesscard.group.provider.impl.GroupProviderImpl;
import com.teldetor.businesscard.group.ui.adapter.RewardAdapter;
import com.teldetor.businesscard.pay.utils.Pay;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 打赏红包
 */

public class RewardDialog {

    private Activity mCon;
    private AlertDialog.Builder mBuilder;
    private AlertDialog mDialog;
    @BindView(R.id.image_group_logo)
    GYImageView mImageGroupLogo;
    @BindView(R.id.tv_group_name)
    TextView mTvGroupName;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.ed_user_defined)
    EditText mEdUserDefined;
    private RedPacketBean bean;
    private RewardAdapter mAdapter;
    /**
     * This is the amount to pay. A grid tap sets it to the tapped preset's tip, and the pay click
     * then recomputes it.
     */
    private String mPrice;

    public RewardDialog(Activity con, RedPacketBean bean) {
        mCon = con;
        this.bean = bean;
        iniView();
    }

    private void iniView() {
        mBuilder = new AlertDialog.Builder(mCon, R.style.dialog_transparent);
        View view = LayoutInflater.from(mCon).inflate(R.layout.reward_dialog, null);
        ButterKnife.bind(this, view);
        mImageGroupLogo.setImage(bean.groupLogo);
        mTvGroupName.setText("向" + bean.groupName + "打赏");
        PayEidtUtil.setPricePoint(mEdUserDefined,4);
        // This list is shared with the adapter. The click listener and the network callback change
        // it in place and then notify the adapter, so it must not be replaced.
        List<RewardBean> beanList = new ArrayList<>();
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setLayoutManager(new GridLayoutManager(mCon, 3));
        mAdapter = new RewardAdapter(mCon, beanList);
        mRecyclerview.setAdapter(mAdapter);
        mBuilder.setView(view);
        mAdapter.setItemClickeListener(new RewardAdapter.OnItemClickeListener() {
            @Override
            public void ItemClickeListener(int position) {
                // Clears the custom field's selected state so that only the grid item shows as
                // chosen.
                mEdUserDefined.setSelected(false);
                // Sets defaultTip to 1 on the tapped item only and 0 on the rest, so exactly one
                // preset is marked.
                for (int i = 0; i < beanList.size(); i++) {
                    if ( i== position){
                        beanList.get(i).defaultTip = 1;
                        mPrice = beanList.get(i).tip;
                    }else {
                        beanList.get(i).defaultTip = 0;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        // Loads the preset tips for this circle. On success, the list contents are replaced and
        // the grid is redrawn.
        new GroupProviderImpl().getRewarData(bean.circleId).bindThread().subscribe(new ResponseObserver<Result<List<RewardBean>>>() {
            @Override
            public void onSuccess(Result<List<RewardBean>> response) {
                super.onSuccess(response);
                beanList.clear();
                beanList.addAll(response.data);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Handles the three views that the binding routes here: close, the custom amount field and
     * pay.
     */
    @OnClick({R.id.image_close, R.id.tv_go_pay,R.id.ed_user_defined})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_close:
                mDialog.dismiss();
                break;
            case R.id.ed_user_defined:
                // Marks the custom field as selected when it is tapped, in contrast with the grid
                // tap, which clears it.
                mEdUserDefined.setSelected(true);
                break;
            case R.id.tv_go_pay:
                Utils.hideSoftInputAlways(mCon, mEdUserDefined);
                mPrice = mEdUserDefined.getText().toString();
                // A blank field counts as "0". Any value at or below zero falls back to the
                // adapter's price. For example, an empty field means 0 <= 0, so the adapter's
                // price is used.
                if ((Double.valueOf(StringUtil.isBlank(mPrice) ? "0" : mPrice)) <= 0) {
                    mPrice = mAdapter.price;
                }
                Map map = new HashMap();
                // liveId is sent only when it is positive, which marks this as a live-session tip
                // rather than a group tip.
                if (bean.liveId > 0)
                    map.put("liveId", bean.liveId + "");
                map.put("circleId", bean.circleId);
                map.put("userId", bean.userId);
                map.put("price", mPrice);
                map.put("followerId", bean.followerId);
                Pay.PayParams params = new Pay.PayParams();
                params.url = "https://m.example/api/zm/w/live/paytip/order";
                params.paramsMap = map;
                // 直播打赏与群打赏的支付类型
                if (bean.liveId > 0) {
                    params.payType = 1002;
                } else {
                    params.payType = 1001;
                }
                params.activity = mCon;
                JSONObject object = new JSONObject();
                // extra_id follows the same rule: the live id for a live tip, and the circle id
                // otherwise.
                if (bean.liveId > 0) {
                    object.put("extra_id", bean.liveId);
                } else {
                    object.put("extra_id", bean.circleId);
                }
                params.payExtras = object.toJSONString();
                Pay.goPay(params);
                dismiss();
                break;
        }
    }

    public void show() {
        // The dialog is built only here, which is why dismiss checks for null.
        mDialog = mBuilder.create();
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        WindowManager.LayoutParams attributes = mDialog.getWindow().getAttributes();
        // Sets the dialog to 7/9 of the screen width. For example, 1080 * 7 / 9 = 840. This is
        // applied after show because it changes the window that show creates.
        attributes.width = Mobile.SCREEN_WIDTH * 7 / 9;
        mDialog.getWindow().setAttributes(attributes);
    }

    public void dismiss() {
        if (mDialog != null) mDialog.dismiss();
    }


    public static int TO_GROUPDETAIL = 103;
}
