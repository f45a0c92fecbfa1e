package com.teldetor.businesscard.marketing;

import android.os.Bundle;

import com.teldetor.mobilecard.R;

/**
 * 微网站营销介绍页（旧版）：说明微网站能做什么；右上角弹出开通方式（联系客服）。
 */
public class MicroWebMarketing extends MicroMarketing {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp("微网站", "微网站：为你的企业生成一个手机网站，名片、分享都能直接打开。");
        findViewById(R.id.left_button).setOnClickListener(new MicroWebMarketing$1(this));
        findViewById(R.id.right_button).setOnClickListener(new MicroWebMarketing$2(this));
    }
}
