/*
 * Click handler that only closes the CircleCreated screen; the finish call sits between the
 * click-trace enter and exit calls, so the traced click covers it.
 */
package com.teldetor.businesscard.discovery.circle;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CircleCreatedFinishClickListener implements View.OnClickListener {
    final CircleCreated circleCreated;

    CircleCreatedFinishClickListener(CircleCreated circleCreated) {
        this.circleCreated = circleCreated;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.circleCreated.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
