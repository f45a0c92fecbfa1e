/*
 * Click handler that finishes the activity held in outer.mCon, wrapped in NBSEventTraceEngine
 * enter and exit calls.
 */
package com.teldetor.businesscard.contacts.circle;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class Circle_activity$4
  implements View.OnClickListener
{
  final Circle_activity outer;
  
  Circle_activity$4(Circle_activity outer)
  {
    this.outer = outer;
  }
  
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    this.outer.mCon.finish();
    NBSEventTraceEngine.onClickEventExit();
  }
}
