/*
 * Completion click handler: it calls doComplete only when dataGrid exists and holds at least one
 * entry; with a null or empty grid the click does nothing beyond tracing.
 */
package com.teldetor.businesscard.news;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class NewsSubscription$2 implements View.OnClickListener {
    final NewsSubscription newsSubscription;

    NewsSubscription$2(NewsSubscription newsSubscription) {
        this.newsSubscription = newsSubscription;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (newsSubscription.dataGrid != null && newsSubscription.dataGrid.size() > 0) {
            newsSubscription.doComplete();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
