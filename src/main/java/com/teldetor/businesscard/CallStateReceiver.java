/*
 * Relays phone call state to the rest of the app, but only while the audio player service reports
 * state 2 or 3. On an outgoing call or ringing it sends ACTION_RINGING_OR_CALL and sets a static
 * flag. When the phone later returns to idle, it sends ACTION_CALL_STATE_IDLE, and only if that
 * flag was set.
 */
package com.teldetor.businesscard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.teldetor.businesscard.group.AudioPlayerService;

public class CallStateReceiver extends BroadcastReceiver {
	public static final String ACTION_CALL_STATE_IDLE = "com.teldetor.call_state_idle";
	public static final String ACTION_RINGING_OR_CALL = "com.teldetor.ringring_or_call";
	/**
	 * Static so the value survives between separate onReceive calls, since the system may create a
	 * new receiver instance per broadcast. It is true only after a ringing-or-call broadcast was
	 * sent, so an idle broadcast always follows one.
	 */
	private static boolean mFlag = false;
	@Override
	public void onReceive(Context context, Intent intent) {
		// Outgoing calls arrive under their own action; every other action is resolved by querying
		// the current call state instead of reading intent extras.
		if(intent.getAction().equals(android.content.Intent.ACTION_NEW_OUTGOING_CALL)){
			if(AudioPlayerService.getState()==3||AudioPlayerService.getState()==2){
				mFlag=true;
				context.sendBroadcast(new Intent(ACTION_RINGING_OR_CALL));
			}else{
				mFlag = false;
			}
		}else{
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			switch (tm.getCallState()) {
			case TelephonyManager.CALL_STATE_IDLE:
				// Clearing the flag before sending ensures a repeated idle event does not
				// broadcast twice.
				if(mFlag){
					mFlag = false;
					context.sendBroadcast(new Intent(ACTION_CALL_STATE_IDLE));
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				if(AudioPlayerService.getState()==3||AudioPlayerService.getState()==2){
					mFlag=true;
					context.sendBroadcast(new Intent(ACTION_RINGING_OR_CALL));
				}else{
					mFlag = false;
				}
				break;
			}
			
		}
	}

}
