package com.teldetor.businesscard.pcenter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterChangeSkin;

class MyCenterChangeSkin$2 implements View.OnClickListener {
    final MyCenterChangeSkin center;

    MyCenterChangeSkin$2(MyCenterChangeSkin paramMyCenterChangeSkin) {
        this.center = paramMyCenterChangeSkin;
    }

    @Override
    public void onClick(View paramView) {
        NBSEventTraceEngine.onClickEventEnter(paramView, this);
        this.center.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
