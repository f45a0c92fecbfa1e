/*
 * Click handler that hides the soft keyboard for the text field and then asks the user, through
 * showTishi1, to confirm deleting the tag.
 */
package com.teldetor.businesscard.contacts.circle.fahuati;

import com.teldetor.businesscard.topic.ui.HairBossTopic;
import android.view.View;

import com.teldetor.base.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class HairBossTopic$3 implements View.OnClickListener
{
    final HairBossTopic outer;

    HairBossTopic$3(HairBossTopic outer)
    {
        super();
        this.outer = outer;
    }

    public void onClick(View arg0)
    {
        NBSEventTraceEngine.onClickEventEnter(arg0, this);
        // The keyboard is hidden first, so the confirmation prompt is not shown under it.
        Utils.hideSoftInputAlways(outer, outer.mEditText);
        outer.showTishi1("确定删除标签么");
        NBSEventTraceEngine.onClickEventExit();
    }
}
