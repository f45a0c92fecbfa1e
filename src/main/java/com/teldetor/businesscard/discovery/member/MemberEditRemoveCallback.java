/*
 * Network callback for removing a member from a circle in MemberEdit. On success it drops the user
 * from the screen's in-memory list, then rewrites the stored relations for that circle on a
 * background AsyncTask. onComplete closes the wait dialog.
 */
package com.teldetor.businesscard.discovery.member;

import android.os.AsyncTask;

import com.teldetor.businesscard.common.NetCallbackAdapter;
import com.teldetor.businesscard.contacts.ApplicationContacts;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

class MemberEditRemoveCallback extends NetCallbackAdapter {
	
	final MemberEdit outer;
	final String userId;
	
	MemberEditRemoveCallback(MemberEdit outer, String userId) {
		this.outer = outer;
		this.userId = userId;
	}

	@Override
	public void onGetSucc() {
		// The in-memory removal happens first so that the background rewrite below stores the list
		// without this user.
		outer.removeData(userId);
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					// The circle's stored relations are cleared and then re-added from outer.data
					// in one batch, so the store mirrors the current list; any exception is only
					// printed.
					ApplicationContacts.clearUserCircleRel(outer.circleId);
					ApplicationContacts.addUserCircleRelBatch(outer.circleId, outer.data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		};
		// Runs through the NBS instrumentation wrapper with an empty parameter array.
		NBSAsyncTaskInstrumentation.execute(task, new Void[0]);
	}

	@Override
	public void onComplete() {
		outer.dismisWaitDialog();
	}

}
