package com.teldetor.businesscard.manyviews;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class OtherActivity$3 implements View.OnClickListener {
    final OtherActivity this$0;

    OtherActivity$3(OtherActivity activity) {
        this.this$0 = activity;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Finishes the enclosing activity outright and skips its back() handling.
        this.this$0.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
