package com.teldetor.businesscard.manyviews;

import android.content.Intent;
import android.view.View;

import com.teldetor.businesscard.im.ui.StarCommentList;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class OtherActivity$1 implements View.OnClickListener {
    final OtherActivity this$0;

    OtherActivity$1(OtherActivity activity) {
        this.this$0 = activity;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Opens StarCommentList with activitytype 3, building the intent from the application
        // context and starting it through the enclosing activity.
        Intent intent = new Intent(this.this$0.getApplicationContext(), StarCommentList.class);
        intent.putExtra("activitytype", 3);
        this.this$0.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
