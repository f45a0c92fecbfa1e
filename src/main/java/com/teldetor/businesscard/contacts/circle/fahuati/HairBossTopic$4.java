/*
 * Handles taps on the topic screen's photo grid. An index below data1.size() opens the preview
 * screen with every path and the tapped index, using request code 2. The tap at index
 * data1.size(), which is the extra last cell, or any tap while data1 is null, starts photo
 * selection. It also saves the trimmed text of the field under "content" through the screen's
 * preference helper.
 */
package com.teldetor.businesscard.contacts.circle.fahuati;

import com.teldetor.businesscard.topic.ui.Yulan_fuben;
import com.teldetor.businesscard.topic.ui.HairBossTopic;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.teldetor.base.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.HashMap;
import java.util.Map;

class HairBossTopic$4 implements AdapterView.OnItemClickListener
{
    final HairBossTopic outer;

    HairBossTopic$4(HairBossTopic outer)
    {
        super();
        this.outer = outer;
    }

    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3)
    {
        NBSEventTraceEngine.onItemClickEnter(arg1, index, this);
        // For example, with 3 photos, indices 0 to 2 preview a photo and index 3 goes to photo
        // selection.
        if (outer.data1 != null && outer.data1.size() != index)
        {
            Intent in=new Intent(outer, Yulan_fuben.class);
            in.putStringArrayListExtra("path_list", outer.data1);
            // The index is sent as a String extra, not an int, so the receiver must read it as a
            // string.
            in.putExtra("position", index + "");
            outer.startActivityForResult(in, 2);
        }
        else
        {
            Utils.hideSoftInputAlways(outer, outer.mEditText);
            outer.selectPhoto();
            // The field text is read after selectPhoto() is called and written as a one-entry map
            // under the key "content".
            outer.content = outer.mEditText.getText().toString().trim();
            Map<String, Object> json=new HashMap<String,Object>();
            json.put("content",outer.content);
            outer.mSharePreferenceTools.writeSharedPreference("content", json);
        }
        NBSEventTraceEngine.onItemClickExit();
    }
}
