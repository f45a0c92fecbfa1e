/*
 * Click listener bound to a PushLiveActvity that starts a session. It calls access$000 with true,
 * sets isLiving, triggers the shutter action, shows a connecting wait message and broadcasts
 * com.teldetor.live.start.
 */
package com.teldetor.businesscard.discovery;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class PushLiveActvity$1 implements View.OnClickListener {

	final PushLiveActvity		activity;

	PushLiveActvity$1( PushLiveActvity activity ) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick( View v ) {
		NBSEventTraceEngine.onClickEventEnter( v, this );
		PushLiveActvity.access$000( this.activity, true );
		this.activity.isLiving = true;
		this.activity.onShutterButtonClick();
		this.activity.toastDialog.showWaitMessage( "连接中..." );
		this.activity.sendBroadcast( new Intent( "com.teldetor.live.start" ) );
		NBSEventTraceEngine.onClickEventExit();
	}

}
