/*
 * Handles the save button of the province edit screen by returning the current mEtProvince text to
 * the caller under the extra key "content" with RESULT_OK, then closing the host.
 */
package com.teldetor.businesscard.pcenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class MyCenterMpEditProvinceSaveListener implements View.OnClickListener{
        private final MyCenterMpEditProvince host;

        MyCenterMpEditProvinceSaveListener(MyCenterMpEditProvince myCenterMpEditProvince) {
                host = myCenterMpEditProvince;
        }

        @Override
        public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent in = new Intent();
                in.putExtra("content", host.mEtProvince.getText().toString());
                // The result is set before finish so the caller receives it.
                host.setResult(Activity.RESULT_OK, in);
                host.finish();
                NBSEventTraceEngine.onClickEventExit();
        }
    }
