/*
 * Callback for the activity-detail request. Every outcome ends with the loading indicator hidden.
 * A response that carries data becomes the screen's model, is rendered, and starts the dynamics,
 * members and creator requests before a background task runs.
 */
package com.teldetor.businesscard.discovery.activity;

import android.os.AsyncTask;
import android.view.View;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.NetCallbackAdapter;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

class ActivityDetail$6 extends NetCallbackAdapter {

	ActivityDetail$6(ActivityDetail activity, ReqActivityDetail req) {
		this.activity = activity;
		this.req = req;
	}

	final ActivityDetail activity;

	final ReqActivityDetail req;

	@Override
	public void onComplete() {
		activity.showLoadingDone();
	}

	@Override
	public void onGetError() {
		// Warnings appear only while no model is loaded, so a failed reload does not interrupt a
		// screen already showing data.
		if (activity.mModel == null)
			activity.showWarn("您当前的网络环境不稳定，请稍候重试..");
	}

	@Override
	public void onGetFaild() {
		if (activity.mModel == null)
			activity.showWarn("请求服务器失败，请稍候重试..");
		// Unlike the warning, the no-result view is shown on every failure.
		activity.findViewById(R.id.NoResult).setVisibility(View.VISIBLE);
	}

	@Override
	public void onGetSucc() {
		if (req.hasData()) {
			activity.btn_share.setVisibility(View.VISIBLE);
			activity.mModel = (ModelActivity) req.getData();
			activity.fillData();
			activity.getActivityDynamic();
			activity.getMembers();
			// With no creator id there is nothing to fetch, so the creator step is marked done
			// directly.
			if (StringUtil.isNotBlank(activity.mModel.userId))
				activity.getCreator();
			else
				activity.mHasGetCreator = true;
			// Run the follow-up task, through the NBS instrumentation for AsyncTasks
			ActivityDetail$6$1 task = new ActivityDetail$6$1(this);
			Void[] params = new Void[0];
			if (!(task instanceof AsyncTask))
				task.execute(params);
			else
				NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
		}
	}
}
