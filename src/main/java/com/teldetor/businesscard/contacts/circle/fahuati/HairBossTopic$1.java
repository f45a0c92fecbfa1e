package com.teldetor.businesscard.contacts.circle.fahuati;

import com.teldetor.businesscard.topic.ui.HairBossTopic;
import android.view.View;

import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class HairBossTopic$1 implements View.OnClickListener
{
    final HairBossTopic outer;

    HairBossTopic$1(HairBossTopic outer)
    {
        super();
        this.outer = outer;
    }

    public void onClick(View v)
    {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // data1 is capped at 9 images. At the cap, a toast saying at most 9 can be chosen replaces
        // the picker.
        if(outer.data1.size() == 9)
        {
            ToastUtil.showMessage("最多可选择9张图片");
        }
        else
        {
            // The keyboard is hidden before the picker opens.
            Utils.hideSoftInputAlways(outer, outer.mEditText);
            outer.selectPhoto();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
