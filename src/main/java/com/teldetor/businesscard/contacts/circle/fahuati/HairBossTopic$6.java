/*
 * Publish button handler for the topic screen. It returns early while a publish is running, when
 * BossDialog reports the publish limit, when the message integrity check fails, or when both the
 * text and the photo list are empty. Otherwise it sets isPushing, hides the keyboard and clears
 * the private "content" preferences file. It then reads the text again and starts the background
 * task HairBossTopic$6$1 with a ToastDialog and a path array sized to the photo count. The task is
 * run through NBSAsyncTaskInstrumentation when it is an AsyncTask.
 */
package com.teldetor.businesscard.contacts.circle.fahuati;

import com.teldetor.businesscard.topic.ui.HairBossTopic;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.boss.BossDialog;
import com.teldetor.businesscard.widget.ToastDialog;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class HairBossTopic$6 implements View.OnClickListener
{
    final HairBossTopic outer;

    HairBossTopic$6(HairBossTopic outer)
    {
        super();
        this.outer = outer;
    }

    public void onClick(View arg0)
    {
        NBSEventTraceEngine.onClickEventEnter(arg0, this);
        if (outer.isPushing)
        {
            // Every early return calls onClickEventExit first, so each enter call from the trace
            // engine is matched by an exit.
            NBSEventTraceEngine.onClickEventExit();
            return;
        }

        if (BossDialog.getBossLimitPublish(outer))
        {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }

        if (!BossDialog.messageIntegrityCheck(outer))
        {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }

        String content = outer.mEditText.getText().toString().trim();
        // Text alone or photos alone is enough to publish; for example, "   " trims to an empty
        // string and, with 0 photos, the click does nothing.
        if (content.length() == 0 && outer.data1.size() == 0)
        {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        // isPushing is set before the task starts, so a second tap while it is true returns at the
        // first check.
        outer.isPushing = true;
        Utils.hideSoftInputAlways(outer, outer.mEditText);

        SharedPreferences mySharedPreferences = outer.getSharedPreferences("content",
                HairBossTopic.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.clear();
        // commit() writes the cleared preferences synchronously, before the task is started.
        editor.commit();

        outer.content = outer.mEditText.getText().toString().trim();
        // The array has one empty slot for each selected photo and is passed to the task along
        // with the dialog.
        final String[] path = new String[outer.data1.size()];

        final ToastDialog pro = new ToastDialog(outer.mCon);
        // publishes the topic in the background
        HairBossTopic$6$1 task = new HairBossTopic$6$1(this, pro, path);
        Void[] params = new Void[0];
        if (!(task instanceof AsyncTask))
        {
            task.execute(params);
        }
        else
        {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
