package com.teldetor.businesscard.marketing;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.SimpleActivity;
import com.teldetor.businesscard.third.qiyu.CustomerServiceHelper;
import com.teldetor.mobilecard.R;

/**
 * 微媒体营销介绍页（旧版）：说明微媒体能做什么；右上角弹出开通方式（联系客服）。
 */
public class MicroMediaMarketing extends SimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.micro_marketing);
        ((TextView) findViewById(R.id.mTxtTitle)).setText("微媒体");
        ((TextView) findViewById(R.id.mTxtContent)).setText("微媒体：用图文和视频介绍你的企业和产品，访客在你的名片上就能看到。");
        findViewById(R.id.left_button).setOnClickListener(new MicroMediaMarketing$1(this));
        findViewById(R.id.right_button).setOnClickListener(new MicroMediaMarketing$2(this));
    }

    /**
     * 开通微媒体的弹出窗：联系客服开通，或取消。
     */
    void alterDialog(final Context context) {
        final Dialog dg = new Dialog(this);
        dg.setBackgroud2(0);
        View view = View.inflate(this, R.layout.dialog_chat_phone_num_click, null);
        ((TextView) view.findViewById(R.id.mTxtTitle)).setText("开通微媒体");
        TextView mTxt1 = (TextView) view.findViewById(R.id.mTxt1);
        mTxt1.setText("联系客服开通");
        view.findViewById(R.id.mTxt2).setVisibility(View.GONE);
        TextView mTxt3 = (TextView) view.findViewById(R.id.mTxt3);
        mTxt3.setText("取消");
        mTxt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerServiceHelper.startCustomerService(context, 0L, null);
                dg.dismissNoAnim();
            }
        });
        mTxt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dg.dismissNoAnim();
            }
        });
        dg.setView(view);
        dg.showSigle();
    }
}
