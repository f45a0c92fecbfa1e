/*
 * Click handler for the forced-update screen that opens the app's download page in a viewer.
 */
package com.teldetor.businesscard;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.teldetor.businesscard.home.ui.UpdateForce;

class UpdateForceClickListener implements View.OnClickListener {

	UpdateForceClickListener(UpdateForce updateForce) {
		this.updateForce = updateForce;
	}

	final UpdateForce updateForce;

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		// The flag is cleared just for this launch so startActivity guards that check it, such as
		// SimpleActivity's, let it through, then set again to keep blocking others.
		UpdateForce.hasIn = false;
		Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.teldetor.mobilecard");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		updateForce.startActivity(intent);
		UpdateForce.hasIn = true;
		NBSEventTraceEngine.onClickEventExit();
	}
}
