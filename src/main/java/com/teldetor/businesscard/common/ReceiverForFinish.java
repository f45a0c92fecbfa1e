/*
 * Finishes the activity it is registered on when it receives Constant.ACTION_FINISH_PAGE, with or
 * without the exit animation as chosen at construction.
 */
package com.teldetor.businesscard.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.teldetor.businesscard.base.SimpleActivity;

/**
 * Title: ReceiverForFinish
 * Description: 公用的，广播关闭页面
 */
public class ReceiverForFinish extends BroadcastReceiver {
	boolean finishAnim = false;

	public ReceiverForFinish(boolean finishAnim) {
		this.finishAnim = finishAnim;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (context == null || intent == null) {
			return;
		}
		if (Constant.ACTION_FINISH_PAGE.equals(intent.getAction())) {
			// The cast requires registration from a SimpleActivity.
			SimpleActivity activity = (SimpleActivity)context;
			if (finishAnim) {
				activity.finish();
			} else {
				activity.finishNoAnim();
			}
		}
	}
}
