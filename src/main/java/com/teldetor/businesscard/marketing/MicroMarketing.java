/*
 * Base for the service introduction screens. setUp() sets the layout and fills in the title and
 * description, and alterDialog() builds a two-choice dialog titled with that name. Subclasses must
 * call setUp() before looking up views or opening the dialog, since the layout and mName only
 * exist after it.
 */
package com.teldetor.businesscard.marketing;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.SimpleActivity;
import com.teldetor.businesscard.third.qiyu.CustomerServiceHelper;
import com.teldetor.mobilecard.R;

/**
 * 营销介绍页（旧版）的共同部分：说明一项服务能做什么；右上角弹出开通方式（联系客服）。
 */
abstract class MicroMarketing extends SimpleActivity {

    /**
     * Null until setUp() runs; alterDialog() puts it after "开通" in the dialog title.
     */
    private String mName;

    /**
     * Shows the page of the service name with its description.
     */
    void setUp(String name, String content) {
        mName = name;
        setContentView(R.layout.micro_marketing);
        ((TextView) findViewById(R.id.mTxtTitle)).setText(name);
        ((TextView) findViewById(R.id.mTxtContent)).setText(content);
    }

    /**
     * 开通这项服务的弹出窗：联系客服开通，或取消。
     */
    void alterDialog(final Context context) {
        // The dialog is built on this activity, while the contact option starts customer service
        // with the passed context.
        final Dialog dg = new Dialog(this);
        dg.setBackgroud2(0);
        View view = View.inflate(this, R.layout.dialog_chat_phone_num_click, null);
        ((TextView) view.findViewById(R.id.mTxtTitle)).setText("开通" + mName);
        TextView mTxt1 = (TextView) view.findViewById(R.id.mTxt1);
        mTxt1.setText("联系客服开通");
        // The middle option is hidden, leaving only contact and cancel.
        view.findViewById(R.id.mTxt2).setVisibility(View.GONE);
        TextView mTxt3 = (TextView) view.findViewById(R.id.mTxt3);
        mTxt3.setText("取消");
        mTxt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerServiceHelper.startCustomerService(context, 0L, null);
                // Both options close the dialog without animation; the contact option does so
                // after starting customer service.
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
