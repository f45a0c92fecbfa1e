/*
 * Click handler for a SelectDialog in CircleDimensionCodeDetail: a click starts the background
 * task CircleDimensionCodeDetail$1$1 with an empty argument array and then closes the dialog, and
 * NBSEventTraceEngine enter and exit calls wrap the whole handler.
 */
package com.teldetor.businesscard.contacts.circle;

import com.teldetor.businesscard.group.ui.CircleDimensionCodeDetail;
import android.os.AsyncTask;
import android.view.View;

import com.teldetor.businesscard.widget.SelectDialog;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CircleDimensionCodeDetail$1
  implements View.OnClickListener
{
  final CircleDimensionCodeDetail outer;
  final SelectDialog dialog;
  
  CircleDimensionCodeDetail$1(CircleDimensionCodeDetail outer, SelectDialog dialog)
  {
    this.outer = outer;
    this.dialog = dialog;
  }
  
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    CircleDimensionCodeDetail$1$1 task = new CircleDimensionCodeDetail$1$1(this);
    Void[] params = new Void[0];
    // If the task is an AsyncTask, NBSAsyncTaskInstrumentation starts it so the monitoring agent
    // tracks it; otherwise the task's own execute is called.
    if (!(task instanceof AsyncTask)) {
      task.execute(params);
    } else {
      NBSAsyncTaskInstrumentation.execute((AsyncTask)task, params);
    }
    // The dialog closes as soon as the task is started, without waiting for the work to finish.
    this.dialog.dismiss();
    NBSEventTraceEngine.onClickEventExit();
  }
}
