/*
 * Click handler for a SelectDialog in MeetDimensionCodeDetail. A click starts the background task
 * MeetDimensionCodeDetail$1$1 with an empty argument array and then dismisses the dialog, with
 * NBSEventTraceEngine enter and exit calls around the handler.
 */
package com.teldetor.businesscard.contacts.circle;

import android.os.AsyncTask;
import android.view.View;

import com.teldetor.businesscard.widget.SelectDialog;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class MeetDimensionCodeDetail$1
  implements View.OnClickListener
{
  final MeetDimensionCodeDetail outer;
  final SelectDialog dialog;
  
  MeetDimensionCodeDetail$1(MeetDimensionCodeDetail outer, SelectDialog dialog)
  {
    this.outer = outer;
    this.dialog = dialog;
  }
  
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    MeetDimensionCodeDetail$1$1 task = new MeetDimensionCodeDetail$1$1(this);
    Void[] params = new Void[0];
    // An AsyncTask is started through NBSAsyncTaskInstrumentation so the agent tracks it; any
    // other type is started through its own execute.
    if (!(task instanceof AsyncTask)) {
      task.execute(params);
    } else {
      NBSAsyncTaskInstrumentation.execute((AsyncTask)task, params);
    }
    this.dialog.dismiss();
    NBSEventTraceEngine.onClickEventExit();
  }
}
