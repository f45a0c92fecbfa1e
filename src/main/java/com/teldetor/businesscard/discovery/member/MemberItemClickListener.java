/*
 * Opens the profile screen of a tapped member in the Member list.
 */
package com.teldetor.businesscard.discovery.member;

import android.view.View;
import android.widget.AdapterView;

import com.teldetor.businesscard.discovery.circle.ModelUserCircleRel;
import com.teldetor.businesscard.account.pcenter.ui.OtherCenter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class MemberItemClickListener implements AdapterView.OnItemClickListener {
	
	final Member outer;
	
	MemberItemClickListener(Member outer) {
		this.outer = outer;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Subtracts the header count to turn the list position into a data index. For example,
        // with one header, position 3 reads data.get(2); a tap on a header gives a negative value
        // and is ignored.
        if ((position -= outer.listView.getHeaderViewsCount()) >= 0) {
        	ModelUserCircleRel model = outer.data.get(position);
        	// Passes the member's id, name, image and position; every remaining profile argument
        	// is given as null.
        	OtherCenter.intoOtherCenter(outer, model.userId, model.name, model.image, model.position, null, null, null, null, null, null, null, null);
		}
        NBSEventTraceEngine.onItemClickExit();
	}

}
