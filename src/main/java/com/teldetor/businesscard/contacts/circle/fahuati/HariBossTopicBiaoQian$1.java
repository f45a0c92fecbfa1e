/*
 * Handles taps in the tag picker list. Tapping a tag that is not marked as clicked returns its
 * name, and its id as a string, to the caller with result code 1010 and closes the screen. Tapping
 * a tag that is already marked clears mName, unmarks the tag and refreshes the list, and the
 * screen stays open.
 */
package com.teldetor.businesscard.contacts.circle.fahuati;

import com.teldetor.businesscard.topic.ui.HariBossTopicBiaoQian;
import com.teldetor.businesscard.topic.ui.HairBossTopic;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class HariBossTopicBiaoQian$1 implements AdapterView.OnItemClickListener
{
    final HariBossTopicBiaoQian outer;

    HariBossTopicBiaoQian$1(HariBossTopicBiaoQian outer)
    {
        super();
        this.outer = outer;
    }

    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
    {
        NBSEventTraceEngine.onItemClickEnter(arg1, arg2, this);
        if (!outer.list.get(arg2).isClick())
        {
            Intent in=new Intent(outer.mCon,HairBossTopic.class);
            in.putExtra("name", outer.list.get(arg2).getName());
            // The id is joined to an empty string, so it is sent as a String extra.
            in.putExtra("id", outer.list.get(arg2).getId()+"");
            // HairBossTopic$2 opens this screen with request code 1001, and the result goes back
            // with result code 1010.
            outer.setResult(1010, in);
            outer.mCon.finish();
        }
        else
        {
            // An empty mName means no tag is chosen, and the tag's flag is cleared to match.
            outer.mName="";
            outer.list.get(arg2).setClick(false);
            outer.mAdapter.notifyDataSetChanged();
        }
        NBSEventTraceEngine.onItemClickExit();
    }
}
