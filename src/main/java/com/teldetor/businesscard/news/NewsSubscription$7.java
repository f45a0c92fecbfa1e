package com.teldetor.businesscard.news;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class NewsSubscription$7 implements View.OnClickListener {
    final NewsSubscription newsSubscription;

    NewsSubscription$7(NewsSubscription newsSubscription) {
        this.newsSubscription = newsSubscription;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Identical body to the other id-forwarding listeners; behaviour differs only by the
        // clicked view's id.
        newsSubscription.checkData(v.getId());
        NBSEventTraceEngine.onClickEventExit();
    }
}
