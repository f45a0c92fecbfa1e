/*
 * Turns broadcasts from the NIM SDK into local notifications. Message broadcasts pass their list
 * of IMMessage to IMNotification unchanged. Custom-notification broadcasts carry JSON with a type
 * and a nested data string. Only type 1401 is turned into a non-chat notification built from the
 * data's content field. Every failure is caught and printed, so onReceive never throws.
 */
package com.teldetor.businesscard.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

import org.json.JSONObject;

public class IMReceiver extends BroadcastReceiver {

	public final static String MSG_ACTION = "com.teldetor.mobilecard.ACTION.RECEIVE_MSG";
	public final static String NOTIFICATION_ACTION = "com.teldetor.mobilecard.ACTION.RECEIVE_CUSTOM_NOTIFICATION";

	@Override
	public void onReceive(Context paramContext, Intent paramIntent) {
		try {
			if (MSG_ACTION.equals(paramIntent.getAction())) {
				List<IMMessage> msg = (List<IMMessage>)paramIntent.getSerializableExtra("com.netease.nim.EXTRA.BROADCAST_MSG");
				IMNotification.showNotification(msg);
			} else if (NOTIFICATION_ACTION.equals(paramIntent.getAction())) {
				// Both actions read the same extra key, but here the payload is cast to
				// CustomNotification.
				CustomNotification notification = (CustomNotification)paramIntent.getSerializableExtra("com.netease.nim.EXTRA.BROADCAST_MSG");
				String json = notification.getContent();
				if (StringUtil.isBlank(json)) {
					return;
				}
				
				Log.i(IMReceiver.class.getSimpleName(), "NOTIFICATION_ACTION = " + paramIntent.getAction() + ", json = " + json);
				JSONObject jb = new JSONObject(json);
				// optInt yields 0 when type is missing, which matches no handled case.
				int type = jb.optInt("type");
				String data = jb.optString("data");
				if (StringUtil.isNotBlank(data)) {
					// data holds JSON encoded as a string, so it needs a second parse.
					JSONObject obj = new JSONObject(data);
					String content = obj.optString("content");
					// Other type values are parsed and then dropped without any notification.
					if (type == 1401) {
						IMNotification.IMBundle bundle = new IMNotification.IMBundle();
						bundle.type = type;
		                bundle.title = "掌门";
		                bundle.tickerText = "掌门:发来一条新消息";
		                bundle.content = content;
		                bundle.isChat = false;
		                IMNotification.showNotification(bundle, false);
					}
				}
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
