/*
 * Click handler for the CircleCreated screen. It opens GroupDetail for the new circle, passing the
 * circle's id, its model and an isFirstCreated flag set to true, and then finishes CircleCreated.
 */
package com.teldetor.businesscard.discovery.circle;

import android.content.Intent;
import android.view.View;

import com.teldetor.businesscard.group.GroupDetail;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CircleCreatedDetailClickListener implements View.OnClickListener {
    final CircleCreated circleCreated;

    CircleCreatedDetailClickListener(CircleCreated circleCreated) {
        this.circleCreated = circleCreated;
    }

    public void onClick(View arg0) {
        NBSEventTraceEngine.onClickEventEnter(arg0, this);
        Intent i = new Intent(this.circleCreated.mCon, GroupDetail.class);
        i.putExtra("id", this.circleCreated.circleId);
        i.putExtra("model", this.circleCreated.circle);
        i.putExtra("isFirstCreated", true);
        this.circleCreated.mCon.startActivity(i);
        // Finishing after starting the detail screen removes CircleCreated from the back stack, so
        // pressing back on the detail screen does not return here.
        this.circleCreated.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
