package com.teldetor.businesscard.marketing;

import android.os.Bundle;

import com.teldetor.mobilecard.R;

/**
 * 微媒体营销介绍页（旧版）：说明微媒体能做什么；右上角弹出开通方式（联系客服）。
 */
public class MicroMediaMarketing extends MicroMarketing {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp("微媒体", "微媒体：用图文和视频介绍你的企业和产品，访客在你的名片上就能看到。");
        findViewById(R.id.left_button).setOnClickListener(new MicroMediaMarketing$1(this));
        findViewById(R.id.right_button).setOnClickListener(new MicroMediaMarketing$2(this));
    }
}
