/*
 * Introduction screen for the 微媒体 feature, built on MicroMarketing. onCreate hands setUp a title
 * and a description, then wires two buttons: the left one closes the screen, and the right one
 * calls alterDialog with the inherited mCon. Each click handler wraps its action between the trace
 * engine's enter and exit calls.
 */
package com.teldetor.businesscard.marketing;

import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.teldetor.mobilecard.R;

/**
 * 微媒体营销介绍页（旧版）：说明微媒体能做什么；右上角弹出开通方式（联系客服）。
 */
public class MicroMediaMarketing extends MicroMarketing {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUp("微媒体", "微媒体：用图文和视频介绍你的企业和产品，访客在你的名片上就能看到。");
        findViewById(R.id.left_button).setOnClickListener(new CloseClick(this));
        findViewById(R.id.right_button).setOnClickListener(new OpenServiceDialogClick(this));
    }

    /**
     * As a static nested class, it keeps no hidden reference to an outer instance. The activity is
     * passed in explicitly and stored in a final field, and the right button's handler is built
     * the same way.
     */
    private static class CloseClick implements View.OnClickListener
    {
        final MicroMediaMarketing activity;

        CloseClick(MicroMediaMarketing activity)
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
        final MicroMediaMarketing activity;

        OpenServiceDialogClick(MicroMediaMarketing activity)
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
