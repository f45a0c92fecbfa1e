package com.teldetor.businesscard.contacts;

import com.teldetor.businesscard.contacts.ui.GroupManage;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class GroupManage$1 implements AdapterView.OnItemClickListener {
    final GroupManage instance;

    GroupManage$1(GroupManage groupManage) {
        this.instance = groupManage;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The enter and exit calls bracket the click handling.
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // position indexes dataTeam directly, so the list must show exactly dataTeam's rows.
        instance.showEditGroup(instance.dataTeam.get(position));
        NBSEventTraceEngine.onItemClickExit();
    }
}
