/*
 * Handles a click by asking whether to save when the subscription screen has unsaved edits
 * (mHasChange is set), or by closing the screen at once when nothing changed; trace engine calls
 * wrap the handler body.
 */
package com.teldetor.businesscard.news;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class NewsSubscription$1 implements View.OnClickListener {
    final NewsSubscription newsSubscription;

    NewsSubscription$1(NewsSubscription newsSubscription) {
        this.newsSubscription = newsSubscription;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (newsSubscription.mHasChange) {
            newsSubscription.showSaveDialog();
        } else {
            newsSubscription.finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
