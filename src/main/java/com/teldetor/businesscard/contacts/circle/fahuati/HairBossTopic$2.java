/*
 * Click handler on the topic screen that turns off the tag display with setShowBQ(false) and opens
 * the tag picker screen. It passes the current tag name under "name" and uses request code 1001.
 * The picker answers with result code 1010, carrying the chosen name and id.
 */
package com.teldetor.businesscard.contacts.circle.fahuati;

import com.teldetor.businesscard.topic.ui.HariBossTopicBiaoQian;
import com.teldetor.businesscard.topic.ui.HairBossTopic;
import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class HairBossTopic$2 implements View.OnClickListener
{
    final HairBossTopic outer;

    HairBossTopic$2(HairBossTopic outer)
    {
        super();
        this.outer = outer;
    }

    public void onClick(View arg0)
    {
        NBSEventTraceEngine.onClickEventEnter(arg0, this);
        outer.setShowBQ(false);
        Intent in = new Intent(outer.mCon, HariBossTopicBiaoQian.class);
        in.putExtra("name", outer.mBiaoQiaonName);
        outer.mCon.startActivityForResult(in, 1001);
        NBSEventTraceEngine.onClickEventExit();
    }
}
