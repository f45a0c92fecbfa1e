/*
 * Handles long presses on the MemberEdit member list. For a data row it builds a dialog from
 * dialog_long_click showing the member's name and the screen's long-click message. That message is
 * wired to MemberEditConfirmClickListener with the same dialog and member.
 */
package com.teldetor.businesscard.discovery.member;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.discovery.circle.ModelUserCircleRel;
import com.teldetor.mobilecard.R;

class MemberEditLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final MemberEdit outer;
	
	MemberEditLongClickListener(MemberEdit outer) {
		this.outer = outer;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// position 0 is the list header; data items start at 1
    	if (position > 0 && position <= outer.data.size()) {
    		Dialog dialog = new Dialog(outer);
    		dialog.setBackgroud2(0);
    		final View v = outer.inflater.inflate(R.layout.dialog_long_click, null);
    		// Maps list position to data index; for example, position 1 reads data.get(0), and the
    		// bound check above keeps the index inside data.
    		final ModelUserCircleRel model = outer.data.get(position - 1);
    		((TextView)v.findViewById(R.id.title)).setText(model.name); 
    		TextView msg = (TextView)v.findViewById(R.id.txt);
    		msg.setText(outer.dialogMsgLongClick); 
    		// The dialog instance is passed along so the confirm listener can dismiss it.
    		msg.setOnClickListener(new MemberEditConfirmClickListener(this, dialog, model));
    		dialog.setView(v);
    		dialog.show();
    		// Returning true consumes the long press; header or out-of-range positions return
    		// false and leave it unconsumed.
    		return true;
    	}
    	return false;
	}

}
