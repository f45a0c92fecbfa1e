/*
 * Introduction screen for the 微网站 feature, built on MicroMarketing. onCreate hands setUp a title
 * and a description, then wires two buttons: the left one finishes the activity, and the right one
 * calls alterDialog with the inherited mCon. Each handler brackets its action with the trace
 * engine's enter and exit calls.
 */
package com.teldetor.businesscard.marketing;

import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.teldetor.mobilecard.R;

/**
 * 微网站营销介绍页（旧版）：说明微网站能做什么；右上角弹出开通方式（联系客服）。
 */
public class MicroWebMarketing extends MicroMarketing {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp("微网站", "微网站：为你的企业生成一个手机网站，名片、分享都能直接打开。");
        findViewById(R.id.left_button).setOnClickListener(new CloseClick(this));
        findViewById(R.id.right_button).setOnClickListener(new OpenServiceDialogClick(this));
    }

    /**
     * The class is static, so it carries no implicit outer-instance reference. It receives the
     * activity through its constructor and keeps it in a final field, and OpenServiceDialogClick
     * below follows the same pattern.
     */
    private static class CloseClick implements View.OnClickListener
    {
        final MicroWebMarketing activity;

        CloseClick(MicroWebMarketing activity)
        {
            this.activity = activity;
        }

        public void onClick(android.view.View v)
        {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            activity.finish();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    private static class OpenServiceDialogClick implements View.OnClickListener
    {
        final MicroWebMarketing activity;

        OpenServiceDialogClick(MicroWebMarketing activity)
        {
            this.activity = activity;
        }

        public void onClick(android.view.View v)
        {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            activity.alterDialog(activity.mCon);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
