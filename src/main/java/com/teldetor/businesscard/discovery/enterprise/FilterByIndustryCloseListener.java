/*
 * Closes the owning FilterByIndustry screen when clicked. The finish call is bracketed by the
 * NBSEventTraceEngine click enter and exit hooks.
 */
package com.teldetor.businesscard.discovery.enterprise;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.teldetor.businesscard.contacts.ui.FilterByIndustry;

class FilterByIndustryCloseListener implements View.OnClickListener {
	
	final FilterByIndustry outer;
	
	FilterByIndustryCloseListener(FilterByIndustry outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		outer.finish();
		NBSEventTraceEngine.onClickEventExit();
	}

}
