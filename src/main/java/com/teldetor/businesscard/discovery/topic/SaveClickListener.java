/*
 * Click handler that calls saveImgToPhone on the ImagesPreview it was built with, between the
 * tracing engine's enter and exit hooks.
 */
package com.teldetor.businesscard.discovery.topic;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class SaveClickListener implements View.OnClickListener {
    final ImagesPreview imagesPreview;

    SaveClickListener(ImagesPreview imagesPreview) {
        this.imagesPreview = imagesPreview;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        imagesPreview.saveImgToPhone();
        NBSEventTraceEngine.onClickEventExit();
    }
}
