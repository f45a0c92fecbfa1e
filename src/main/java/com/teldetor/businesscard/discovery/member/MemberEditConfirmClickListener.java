/*
 * Confirm action of the member long-press dialog. It closes that dialog, then asks the MemberEdit
 * screen to show its confirmation for the chosen member.
 */
package com.teldetor.businesscard.discovery.member;

import android.view.View;

import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.discovery.circle.ModelUserCircleRel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class MemberEditConfirmClickListener implements View.OnClickListener {
	
	final MemberEditLongClickListener outer;
	final Dialog dialog;
	final ModelUserCircleRel model;
	
	MemberEditConfirmClickListener(MemberEditLongClickListener outer, Dialog dialog, ModelUserCircleRel model) {
		this.outer = outer;
		this.dialog = dialog;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// The long-press dialog is dismissed first. The next dialog is reached through
		// outer.outer, the MemberEdit that owns the long-click listener.
		dialog.dismiss();
		// Only the member's user id and name are handed on.
		outer.outer.showConfirmDialog(model.userId, model.name);
		NBSEventTraceEngine.onClickEventExit();
	}

}
