/*
 * A page item built from the regist_after layout whose button mBtn sets hasSave and opens
 * MyCenterMPEdit with the isFromRegister extra set to true; the click handling sits between
 * NBSEventTraceEngine enter and exit calls.
 */
package com.teldetor.businesscard.manyviews;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMPEdit;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class RegistAfter extends PageItem implements View.OnClickListener{

	/**
	 * Becomes true on the first mBtn click and is never reset in this class, since clear() does
	 * nothing.
	 */
	public boolean hasSave=false;
	
	protected RegistAfter(Activity cxt) {
		super(cxt, R.layout.regist_after);
		
		findViewById(R.id.mBtn).setOnClickListener(this);
	}

	@Override
	public void clear() {
		
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.mBtn:
			hasSave=true;
			mCxt.startActivity(new Intent(mCxt,MyCenterMPEdit.class).putExtra("isFromRegister", true));
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
