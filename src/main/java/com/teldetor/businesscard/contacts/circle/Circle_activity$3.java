/*
 * Click handler that opens the publish screen for an activity in the current circle. When the
 * member state is 2, it shows a warning toast with R.string.toast_group_slience instead.
 */
package com.teldetor.businesscard.contacts.circle;

import android.content.Intent;
import android.view.View;

import com.teldetor.businesscard.discovery.activity.ActivityPublish;
import com.teldetor.businesscard.widget.ToastDialog;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class Circle_activity$3
  implements View.OnClickListener
{
  final Circle_activity outer;
  
  Circle_activity$3(Circle_activity outer)
  {
    this.outer = outer;
  }
  
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    if (this.outer.model.memberState == 2) {
      new ToastDialog(this.outer.mCon).showWarn(this.outer.getString(R.string.toast_group_slience));
    } else {
      // ActivityPublish gets "isqzhd" set to true and the outer id under "qzid". It is started for
      // a result, so its reply comes back to the outer activity with request code 1001.
      Intent intent = new Intent(this.outer.mCon, ActivityPublish.class);
      intent.putExtra("isqzhd", true);
      intent.putExtra("qzid", this.outer.id);
      this.outer.startActivityForResult(intent, 1001);
    }
    NBSEventTraceEngine.onClickEventExit();
  }
}
