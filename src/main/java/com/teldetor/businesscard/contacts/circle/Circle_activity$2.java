/*
 * Opens ActivityDetail for a tapped row of Circle_activity's list and passes that row's
 * activity_id as the "id" extra.
 */
package com.teldetor.businesscard.contacts.circle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.teldetor.businesscard.discovery.activity.ActivityDetail;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class Circle_activity$2
  implements AdapterView.OnItemClickListener
{
  final Circle_activity outer;
  
  Circle_activity$2(Circle_activity outer)
  {
    this.outer = outer;
  }
  
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    NBSEventTraceEngine.onItemClickEnter(view, position, this);
    // List positions count header views, so the header count is subtracted to index outer.data,
    // and taps on a header give a negative index and are ignored. For example, with one header,
    // position 3 maps to data item 2 and position 0 does nothing.
    if (position - this.outer.listView.getHeaderViewsCount() >= 0) {
      this.outer.startActivity(new Intent(this.outer.getApplicationContext(), ActivityDetail.class).putExtra("id", this.outer.data.get(position - this.outer.listView.getHeaderViewsCount()).activity_id));
    }
    NBSEventTraceEngine.onItemClickExit();
  }
}
