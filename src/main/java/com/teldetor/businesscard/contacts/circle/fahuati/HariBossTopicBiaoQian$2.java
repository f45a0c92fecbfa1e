package com.teldetor.businesscard.contacts.circle.fahuati;

import com.teldetor.businesscard.topic.ui.HariBossTopicBiaoQian;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class HariBossTopicBiaoQian$2 implements View.OnClickListener
{
    final HariBossTopicBiaoQian outer;

    HariBossTopicBiaoQian$2(HariBossTopicBiaoQian outer)
    {
        super();
        this.outer = outer;
    }

    public void onClick(View v)
    {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Finishes without setResult, so the caller receives the default cancelled result.
        outer.mCon.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
