/*
 * Shows the fee for joining a group and, when one is given, a description, both taken from intent
 * extras. Tapping pay builds the buy-join request parameters with the user, group and referrer ids
 * and hands them to Pay.goPay with payType 4, then closes this page; tapping back only closes it.
 */
package com.teldetor.businesscard.group.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.pay.utils.Pay;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 加入圈子支付页
 */

public class GroupPay extends SimpleActivity {
    /**
     * This is the intent key for the fee; a missing extra reads as 0.
     */
    public static String MONEY = "extra_money";
    private String mGroupId;
    private String mFollowerId; // 推荐人ID

    private String groupName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_join_pay);

        Button btnBack = (Button) $r(R.id.btn_back);
        LinearLayout ll_not_info_layout = (LinearLayout) $(R.id.not_info_layout);
        TextView tvGroupPayInfo = (TextView) $(R.id.group_pay_info);
        TextView money = (TextView) $(R.id.money);
        TextView pay = (TextView) $r(R.id.pay);

        double money1 = getIntent().getDoubleExtra(MONEY, 0);

        String mInfo = getIntent().getStringExtra("extra_string");
        mGroupId = getIntent().getStringExtra("extra_id");
        groupName = getIntent().getStringExtra("groupName");
        mFollowerId = getIntent().getStringExtra("extra_follower");

        // Shows the fee after "¥ "; a missing extra shows the formatting of 0.
        money.setText("¥ " + StringUtil.doubleToString(money1));
        // With a description, the info text is shown and the placeholder layout hidden; without
        // one, the reverse. INVISIBLE keeps the space of the hidden view in the layout.
        if (StringUtil.isNotBlank(mInfo)) {
            tvGroupPayInfo.setVisibility(View.VISIBLE);
            tvGroupPayInfo.setText(mInfo);
            ll_not_info_layout.setVisibility(View.INVISIBLE);
        } else {
            ll_not_info_layout.setVisibility(View.VISIBLE);
            tvGroupPayInfo.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.pay:
                String url = Constant.url_base_api_w +"circle/buy-join/";
                Map<String, String> paramsMap = new HashMap<>();
                // parseParam is called before the request keys below are put, so those keys
                // replace any of the same name it adds.
                NetHelper.parseParam(paramsMap);

                paramsMap.put("userId", Constant.getUid());
                paramsMap.put("circleId", mGroupId);
                paramsMap.put("type", "1");
                paramsMap.put("followerId", mFollowerId);

                Pay.PayParams payParams = new Pay.PayParams();
                payParams.url = url;
                payParams.paramsMap = paramsMap;
                payParams.groupId = mGroupId;
                payParams.groupName = groupName;
                payParams.payType = 4;
                payParams.activity = mCon;
                Pay.goPay(payParams);
                // The page closes as soon as goPay returns, so nothing here waits for the payment
                // result.
                finish();
                break;
        }
    }
}
