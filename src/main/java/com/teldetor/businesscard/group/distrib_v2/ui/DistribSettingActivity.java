/*
 * Shows the distribution settings of a circle. There are rows for the VIP purchase status and the
 * join status, a "more" section that can be folded, and links to three sub-setting screens.
 * onCreate only requests the settings; the rows are filled when requestDataSuccess stores mEntity.
 * Each sub-screen is started for a result with values taken from mEntity. onActivityResult writes
 * the returned values back into mEntity and updates the matching row, so mEntity stays the one
 * shared copy of the settings.
 */
package com.teldetor.businesscard.group.distrib_v2.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.group.distrib_v2.consts.DistribConsts;
import com.teldetor.businesscard.group.distrib_v2.contract.DistribSettingContract;
import com.teldetor.businesscard.group.distrib_v2.contract.presenter.DistrbSettingPresenter;
import com.teldetor.businesscard.group.distrib_v2.entity.DistrbSettingEntity;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.LinearItemLayout;
import com.teldetor.contract.view.DialogView;
import com.teldetor.mobilecard.R;

import java.util.List;

/**
 * 分销设置页
 */
public class DistribSettingActivity extends BaseActivity {

    @BindView(com.teldetor.base.R.id.action_bar)
    CommonActionBar mActionBar;
    @BindView(R.id.layout_buy_vip)
    LinearItemLayout mLayoutBuyVip;
    @BindView(R.id.layout_join_group)
    LinearItemLayout mLayoutJoinGroup;
    @BindView(R.id.layout_more_setting)
    LinearLayout mLayoutMoreSetting;
    @BindView(R.id.image_more)
    ImageView mImageMore;
    private DistrbSettingPresenter mDistrbSettingPresenter;
    /**
     * Null until the presenter's first success. Later results from the sub-screens change this
     * object in place.
     */
    private DistrbSettingEntity mEntity;
    private String mGroupId;

    public static void start(Context context, String circleId) {
        context.startActivity(new Intent(context, DistribSettingActivity.class)
                .putExtra("extra_circle_id", circleId));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.distrb_setting_activity);
        mGroupId = getIntent().getStringExtra("extra_circle_id");
        mDistrbSettingPresenter = new DistrbSettingPresenter(this);
        mDistrbSettingPresenter.bindView(new DistrbSettingView(this));
        // initViews is not called here; it runs only after the data arrives, because it reads
        // mEntity.
        mDistrbSettingPresenter.requestData(mGroupId);
    }

    private void initViews() {
        setText(mLayoutBuyVip, mEntity.getVipStatus());
        setText(mLayoutJoinGroup, mEntity.getJoinStatus());
    }

    /**
     * Status "1" shows "开启" and any other value shows "未开启". The returned TextView is not used by
     * the callers.
     */
    private TextView setText(LinearItemLayout layoutVip, String vipStatus) {
        TextView textView = (TextView) layoutVip.getCenterChild();
        if (StringUtil.equals("1", vipStatus)) {
            textView.setText("开启");
        } else {
            textView.setText("未开启");
        }
        return textView;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick({R.id.layout_buy_vip, R.id.layout_join_group,
            R.id.layout_more, R.id.left_button, R.id.layout_setting_time})
    public void onViewClicked(View view) {
        // Before the data arrives, only the fold toggle and the back button respond. Other taps
        // are ignored so that mEntity is never read while it is null.
        if (mEntity == null && view.getId() != R.id.layout_more && view.getId() != R.id.left_button) return;
        switch (view.getId()) {
            case R.id.layout_buy_vip:
                DistribVipSettingActivity.startForResult(this, mEntity.getVipBeans(), mGroupId, mEntity.getConditionId(), mEntity.getVipStatus());
                break;
            case R.id.layout_join_group:
                DistribJoinSettingActivity.startForResult(this, mEntity.getConditionStatus(), mEntity.getJoinStatus(), mEntity.getConditionId(), mGroupId);
                break;
            case R.id.layout_more:
                // Any state other than VISIBLE, including INVISIBLE, counts as folded, so the tap
                // shows the section and turns the arrow up.
                if (mLayoutMoreSetting.getVisibility() == View.VISIBLE) {
                    mLayoutMoreSetting.setVisibility(View.GONE);
                    mImageMore.setImageResource(R.drawable.icon_gray_arrows_down);
                } else {
                    mLayoutMoreSetting.setVisibility(View.VISIBLE);
                    mImageMore.setImageResource(R.drawable.icon_gray_arrows_up);
                }
                break;
            case R.id.left_button:
                onBackPressed();
                break;

            case R.id.layout_setting_time:
                DistribSettingTimeActivity.startForResult(this, mGroupId, mEntity.getConditionId(), mEntity.getAgentTweeterTime(), mEntity.getTweeterTime());
                break;
            default:
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must match. Any other pair, for example when
        // the sub-screen returns without that result code, leaves mEntity unchanged.
        if (requestCode == DistribConsts.REQUEST_CODE_SET_VIP && resultCode == DistribConsts.RESULT_CODE_SET_VIP) {
            Bundle bundle = data.getExtras();
            mEntity.setVipStatus(bundle.getString("vipStatus"));
            // The list is cleared and refilled in place, so the object passed to the VIP screen
            // next time holds the returned items. The raw List type lets addAll take the
            // parcelable list without a cast.
            List entities = mEntity.getVipBeans();
            entities.clear();
            entities.addAll(bundle.getParcelableArrayList("extra_list"));
            setText(mLayoutBuyVip, mEntity.getVipStatus());
        } else if (requestCode == DistribConsts.REQUEST_CODE_SET_JOIN && resultCode == DistribConsts.RESULT_CODE_SET_JOIN) {
            Bundle bundle = data.getExtras();
            mEntity.setJoinStatus(bundle.getString("joinState"));
            setText(mLayoutJoinGroup, mEntity.getJoinStatus());
        } else if (requestCode == DistribConsts.REQUEST_CODE_SET_TIME && resultCode == DistribConsts.RESULT_CODE_SET_TIME) {
            Bundle bundle = data.getExtras();
            // Both times are stored in mEntity so that the next launch of the time screen starts
            // from the saved values.
            mEntity.setTweeterTime(bundle.getString("time"));
            mEntity.setAgentTweeterTime(bundle.getString("agentTime"));
            setText(mLayoutJoinGroup, mEntity.getJoinStatus());
        }
    }

    private class DistrbSettingView extends DialogView implements DistribSettingContract.View {

        DistrbSettingView(Activity activity) {
            super(activity);
        }

        @Override
        public void requestDataSuccess(DistrbSettingEntity entity) {
            // The entity is stored before initViews because initViews reads both statuses from it.
            mEntity = entity;
            DistribSettingActivity.this.initViews();
        }
    }
}
