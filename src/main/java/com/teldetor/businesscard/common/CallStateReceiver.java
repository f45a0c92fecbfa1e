/*
 * Turns phone call broadcasts into string events on the app's RxBus, so subscribers learn when a
 * call starts and when the line is idle again without reading telephony state themselves.
 */
package com.teldetor.businesscard.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.teldetor.base.util.Log;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;

/**
 * 手机通话广播接收者
 */
public class CallStateReceiver extends BroadcastReceiver {

    /**
     * Both an outgoing call and ringing post "com.teldetor.ringring_or_call". Idle posts
     * "com.teldetor.call_state_idle". Off-hook posts nothing, so each call gives subscribers one
     * start event followed by one idle event.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // getAction() is dereferenced directly, so an intent without an action throws. An outgoing
        // call is detected from the action alone and never queries TelephonyManager.
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            Log.d("CallStateReceiver", "ACTION_NEW_OUTGOING_CALL");
            RxBus.getDefault().post(new Event<>("com.teldetor.ringring_or_call"));
        } else {

            // For any other action the state is read from TelephonyManager at receipt time, not
            // from intent extras, so the posted event reflects the current call state.
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            switch (tm.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.d("CallStateReceiver", "ACTION_NEW_OUTGOING_CALL");
                    RxBus.getDefault().post(new Event<>("com.teldetor.ringring_or_call"));
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.d("CallStateReceiver", "CALL_STATE_OFFHOOK");
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.d("CallStateReceiver", "CALL_STATE_IDLE");
                    RxBus.getDefault().post(new Event<>("com.teldetor.call_state_idle"));
                    break;
                // Unknown states post nothing.
                default:
                    break;
            }
        }

    }

}
