/*
 * The network callback for the card-edit screen. On success it redraws the screen, marks the
 * model's detail as completed and starts a background task. Both failure and error show the
 * screen's warning.
 */
package com.teldetor.businesscard.pcenter;

import android.os.AsyncTask;

import com.teldetor.base.net.NetCallbackAdapter;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

class MyCenterMPEdit$4 extends NetCallbackAdapter {

    final MyCenterMPEdit this$0;

    MyCenterMPEdit$4(MyCenterMPEdit paramMyCenterMPEdit) {
        this.this$0 = paramMyCenterMPEdit;
    }

    @Override
    public void onGetSucc() {
        this.this$0.refreshView();
        // The flag is set after the redraw and before the background task starts, so the task sees
        // it as true.
        this.this$0.model.hasDetailCompleted = true;
        // stores the updated card in the background
        MyCenterMPEdit$4$1 task = new MyCenterMPEdit$4$1(this);
        Void[] params = new Void[0];
        if (!(task instanceof AsyncTask)) {
            task.execute(params);
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
        }
    }

    @Override
    public void onGetFaild() {
        this.this$0.showWarn();
    }

    @Override
    public void onGetError() {
        this.this$0.showWarn();
    }
}
