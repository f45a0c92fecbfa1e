package com.teldetor.businesscard.discovery.circle;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.teldetor.businesscard.group.ui.FilterByCircle;

class FilterByCircle$1 implements View.OnClickListener{
	final FilterByCircle this$0;
	
	FilterByCircle$1(FilterByCircle filterbycircle) {
        this.this$0 = filterbycircle;
    }

    @Override
    public void onClick(View view)
    {
        // Closes the filter screen without setting a result, so no filter reaches the caller.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this$0.finish();
        NBSEventTraceEngine.onClickEventExit();
    }

}
