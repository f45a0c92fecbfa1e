/*
 * Opens UpdateDialog through a broadcast. show() sends the action with an isForce extra. A forced
 * update always opens the dialog, and a normal one opens it only while UpdateDialog.hasShow is
 * false.
 */
package com.teldetor.businesscard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.teldetor.support.update.UpdateDialog;

public class NewVersionBroad extends BroadcastReceiver {
	public static final String action = "cn.teldetor.businesscard.NewVersionBroad";

	/**
	 * A null context is ignored and nothing is sent.
	 */
	public static void show(Context cxt, boolean isForce) {
		if (cxt != null) {
			Intent in = new Intent();
			in.setAction(action);
			in.putExtra("isForce", isForce);
			cxt.sendBroadcast(in);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The action is compared first, so any other intent delivered here is ignored.
		if (intent.getAction().equals(action)) {
			boolean isForce = intent.getBooleanExtra("isForce", false);
			if(isForce){
				// FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
				// Activity, and starting an activity from it otherwise throws.
				Intent in = new Intent(context,UpdateDialog.class);
				in.addFlags(android.content.Intent.FLAG_ACTIVITY_REORDER_TO_FRONT|android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(in);				
			}else{
				// Without force, the dialog is skipped once hasShow is true, so a repeated
				// optional update prompt does not reopen it.
				if(!UpdateDialog.hasShow){
					Intent in = new Intent(context,UpdateDialog.class);
					in.addFlags(android.content.Intent.FLAG_ACTIVITY_REORDER_TO_FRONT|android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(in);	
				}
			}
		}
	}
}
