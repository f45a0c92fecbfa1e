package com.teldetor.businesscard.manyviews;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class OtherActivity$2 implements View.OnClickListener 
{
    final OtherActivity this$0;

    OtherActivity$2(OtherActivity activity) {
        this.this$0 = activity;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Goes through the enclosing activity's back() instead of finishing it directly, as the
        // OtherActivity$3 listener does.
        this.this$0.back();
        NBSEventTraceEngine.onClickEventExit();
    }
}
