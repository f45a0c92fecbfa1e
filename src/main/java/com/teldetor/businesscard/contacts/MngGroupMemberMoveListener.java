/*
 * Builds the same comma-joined id list of selected contacts as the delete listener and opens
 * MngGroupToOther to move them. It passes the current group id and the id list as extras. With
 * nothing selected it only shows a toast and stays on the screen.
 */
package com.teldetor.businesscard.contacts;

import com.teldetor.businesscard.contacts.ui.MngGroupMember;
import com.teldetor.businesscard.contacts.ui.MngGroupToOther;
import android.content.Intent;
import android.view.View;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class MngGroupMemberMoveListener implements View.OnClickListener {
	final MngGroupMember	activity;
	
	MngGroupMemberMoveListener(MngGroupMember activity) {
		super();
		this.activity = activity;
	}
	
	@Override
    public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		String ids = "";
		for (int i = 0; i < activity.data.size(); i++) {
			if (activity.data.get(i).isSelect)  ids += "," + activity.data.get(i).id;
		}
		if (StringUtil.isBlank(ids)) {
			ToastUtil.showMessage("请选择要移动的联系人");
			NBSEventTraceEngine.onClickEventExit();
			return;
		}
		// The search text is cleared before leaving, so a registered search watcher reloads the
		// full group list for when the user returns.
		activity.mEdit.setText("");
		// The substring drops the leading comma: ",3,7" becomes "3,7".
		ids = ids.substring(1, ids.length());
		Utils.hideSoftInput(activity, activity.mEdit);
		// The receiver reads "extra_id" as the source group and "extra_ids" as the comma-separated
		// contacts to move.
		Intent in = new Intent(activity, MngGroupToOther.class);
		in.putExtra("extra_id", activity.groupId);
		in.putExtra("extra_ids", ids);
		activity.startActivity(in);
		NBSEventTraceEngine.onClickEventExit();
    }

}
