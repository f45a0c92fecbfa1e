/*
 * Closes the owning EnterpriseWeiXin screen on click. The finish call sits between the
 * NBSEventTraceEngine click enter and exit hooks, so the trace covers the whole handler.
 */
package com.teldetor.businesscard.discovery.enterprise;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class EnterpriseWeiXinCloseListener implements View.OnClickListener {
	
	final EnterpriseWeiXin outer;
	
	EnterpriseWeiXinCloseListener(EnterpriseWeiXin outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		outer.finish();
		NBSEventTraceEngine.onClickEventExit();
	}

}
