/*
 * Click handler for a base Dialog in MeetDimensionCodeDetail. It starts the background task
 * MeetDimensionCodeDetail$2$1 with no arguments and then dismisses the dialog, wrapped in
 * NBSEventTraceEngine enter and exit calls.
 */
package com.teldetor.businesscard.contacts.circle;

import android.os.AsyncTask;
import android.view.View;

import com.teldetor.base.widget.dialog.Dialog;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class MeetDimensionCodeDetail$2
  implements View.OnClickListener
{
  final MeetDimensionCodeDetail outer;
  final Dialog dialog;
  
  MeetDimensionCodeDetail$2(MeetDimensionCodeDetail outer, Dialog dialog)
  {
    this.outer = outer;
    this.dialog = dialog;
  }
  
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    MeetDimensionCodeDetail$2$1 task = new MeetDimensionCodeDetail$2$1(this);
    Void[] params = new Void[0];
    // Tasks that are AsyncTask instances go through NBSAsyncTaskInstrumentation for monitoring;
    // anything else runs through its own execute.
    if (!(task instanceof AsyncTask)) {
      task.execute(params);
    } else {
      NBSAsyncTaskInstrumentation.execute((AsyncTask)task, params);
    }
    // The dialog is dismissed right after the task starts, so the task keeps running after the
    // dialog is gone.
    this.dialog.dismiss();
    NBSEventTraceEngine.onClickEventExit();
  }
}
