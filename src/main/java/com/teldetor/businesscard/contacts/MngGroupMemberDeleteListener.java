/*
 * Collects the ids of every selected item in the activity's data list, joined by commas. It stops
 * with a toast when none is selected; otherwise it hides the keyboard and passes the id string to
 * the activity's delete dialog.
 */
package com.teldetor.businesscard.contacts;

import com.teldetor.businesscard.contacts.ui.MngGroupMember;
import android.view.View;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class MngGroupMemberDeleteListener implements View.OnClickListener {
	final MngGroupMember	activity;
	
	MngGroupMemberDeleteListener(MngGroupMember activity) {
		super();
		this.activity = activity;
	}
	
	@Override
    public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		String ids = "";
		// Each selected id is prefixed with a comma. For selected ids 5 and 9 this builds ",5,9",
		// and the leading comma is cut below to give "5,9".
		for (int i = 0; i < activity.data.size(); i++) {
			if (activity.data.get(i).isSelect)  ids += "," + activity.data.get(i).id;
		}
		// An empty string here means no item had isSelect set.
		if (StringUtil.isBlank(ids)) {
			ToastUtil.showMessage("请选择要移除的联系人");
			NBSEventTraceEngine.onClickEventExit();
			return;
		}
		ids = ids.substring(1, ids.length());
		Utils.hideSoftInput(activity, activity.mEdit);
		activity.showDelDialog(ids);
		NBSEventTraceEngine.onClickEventExit();
    }

}
