package com.teldetor.businesscard.news;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class NewsSubscription$8 implements View.OnClickListener {
    final NewsSubscription newsSubscription;

    NewsSubscription$8(NewsSubscription newsSubscription) {
        this.newsSubscription = newsSubscription;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The clicked view's id is forwarded unchanged; checkData decides the action from it.
        newsSubscription.checkData(v.getId());
        NBSEventTraceEngine.onClickEventExit();
    }
}
