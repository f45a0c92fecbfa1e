package com.teldetor.businesscard.discovery.circle;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.teldetor.businesscard.group.ui.CircleTypeSelect;

class CircleTypeSelect$1 implements View.OnClickListener{
	final CircleTypeSelect this$0;
	
	CircleTypeSelect$1(CircleTypeSelect circletypeselect) {
        this.this$0 = circletypeselect;
    }

    @Override
    public void onClick(View view)
    {
        // Closes the screen without calling setResult, so the caller gets no type selection.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this$0.finish();
        NBSEventTraceEngine.onClickEventExit();
    }

}
