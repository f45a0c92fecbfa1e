package com.teldetor.businesscard.news;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class NewsSubscription$5 implements View.OnClickListener {
    final NewsSubscription newsSubscription;

    NewsSubscription$5(NewsSubscription newsSubscription) {
        this.newsSubscription = newsSubscription;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // checkData receives the clicked view's id, so this same body serves whichever view it is
        // attached to.
        newsSubscription.checkData(v.getId());
        NBSEventTraceEngine.onClickEventExit();
    }
}
