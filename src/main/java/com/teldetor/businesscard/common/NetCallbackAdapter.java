/*
 * Network callback that forwards every event to an optional NetCallback. Without one, failure and
 * error events show a toast, while success and completion are ignored.
 */
package com.teldetor.businesscard.common;

import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;

/** 通用网络请求的回调adapter */
public class NetCallbackAdapter extends com.teldetor.base.net.NetCallbackAdapter {
	private NetCallback mCallback;
	private String mErrorMsg = "您当前的网络环境不稳定，请稍候重试..";
	private String mFaildMsg = "请求服务器失败，请稍候重试..";

	public NetCallbackAdapter() {
	}

	/**
	 * One message serves both the failure toast and the error toast.
	 */
	public NetCallbackAdapter(String errorMsg) {
		mErrorMsg = errorMsg;
		mFaildMsg = errorMsg;
	}
	
	public NetCallbackAdapter(String errorMsg, String faildMsg) {
		mErrorMsg = errorMsg;
		mFaildMsg = faildMsg;
	}

	/**
	 * Returns this so the call can be chained after construction.
	 */
	public NetCallbackAdapter setNetCallback(NetCallback callback) {
		mCallback = callback;
		return this;
	}

	@Override
	public void onGetSucc() {
		if (mCallback != null) {
			mCallback.onGetSucc();
		}
	}

	@Override
	public void onComplete() {
		if (mCallback != null) {
			mCallback.onComplete();
		}
	}

	@Override
	public void onGetFaild() {
		if (mCallback != null) {
			mCallback.onGetFaild();
		} else {
			// A blank message suppresses the toast.
			if (StringUtil.isNotBlank(mFaildMsg)) {
				ToastUtil.showMessage(mFaildMsg);
			}
		}
	}

	@Override
	public void onGetError() {
		if (mCallback != null) {
			mCallback.onGetError();
		} else {
			if (StringUtil.isNotBlank(mErrorMsg)) {
				ToastUtil.showMessage(mErrorMsg);
			}
		}
	}

}
