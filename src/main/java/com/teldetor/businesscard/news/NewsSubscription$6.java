package com.teldetor.businesscard.news;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class NewsSubscription$6 implements View.OnClickListener {
    final NewsSubscription newsSubscription;

    NewsSubscription$6(NewsSubscription newsSubscription) {
        this.newsSubscription = newsSubscription;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The view id decides what checkData does; the listener itself holds no per-button state.
        newsSubscription.checkData(v.getId());
        NBSEventTraceEngine.onClickEventExit();
    }
}
