/*
 * Second callback for the sign-up detail request, with the same handling as ActivitySignDetail$1.
 * Success rebuilds the form container through a new InventoryTool, hands the raw form JSON back as
 * the "form" extra with RESULT_OK, and then starts its own follow-up background task. Errors show
 * the server's message, failures a generic one, and onComplete hides the loading overlay.
 */
package com.teldetor.businesscard.discovery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.common.NetCallbackAdapter;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

class ActivitySignDetail$2 extends NetCallbackAdapter {
	ActivitySignDetail$2(ActivitySignDetail activity) {
		this.activity = activity;
	}

	final ActivitySignDetail activity;

	public void onComplete() {
		activity.mFlLoading.setVisibility(View.GONE);
	}

	public void onGetError() {
		// Shows the error text that the request object holds in erromsg.
		ToastUtil.showMessage(activity.mReq.erromsg);
	}

	public void onGetFaild() {
		ToastUtil.showMessage("请求服务器失败，请稍候重试..");
	}

	public void onGetSucc() {
		// Old views are removed before a new InventoryTool is built on the same container.
		activity.ll_container.removeAllViews();
		activity.inventoryTool = new InventoryTool(
				activity.mReq.modelSignDetail.model.listmodel,
				activity.ll_container, activity);
		activity.setResult(Activity.RESULT_OK, new Intent()
				.putExtra("form", activity.mReq.json));
		// Run the follow-up task, through the NBS instrumentation for AsyncTasks
		ActivitySignDetail$2$1 task = new ActivitySignDetail$2$1(this);
		Void[] params = new Void[0];
		if (!(task instanceof AsyncTask))
			task.execute(params);
		else
			NBSAsyncTaskInstrumentation.execute((AsyncTask) task, params);
	}
}
