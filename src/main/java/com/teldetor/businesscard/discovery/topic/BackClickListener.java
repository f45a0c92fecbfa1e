/*
 * Click handler that finishes the ImagesPreview activity it was built with, with the call wrapped
 * between the tracing engine's enter and exit hooks.
 */
package com.teldetor.businesscard.discovery.topic;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class BackClickListener implements View.OnClickListener {
    final ImagesPreview imagesPreview;

    BackClickListener(ImagesPreview imagesPreview) {
        this.imagesPreview = imagesPreview;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        imagesPreview.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
