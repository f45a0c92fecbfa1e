/*
 * Network callback bound to a ReqCommon request and an optional loading dialog. It toasts the
 * server message when a reply carries a nonzero code, dismisses the dialog on completion, and
 * toasts fixed texts on failure or error.
 */
package com.teldetor.businesscard.common;

import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.common.req.ReqCommon;
import com.teldetor.businesscard.widget.LoadingDialog;

/** 对回调的包装 */
public class NetCallbackWrapper extends NetCallback {
	private ReqCommon mReq;
	private LoadingDialog mDialog;

	/** 无dialog */
	public NetCallbackWrapper(ReqCommon req) {
		mReq = req;
	}

	/** 有dialog */
	public NetCallbackWrapper(LoadingDialog dialog, ReqCommon req) {
		mDialog = dialog;
		mReq = req;
	}

	@Override
	public void onGetSucc() {
		if (mReq != null && mReq.code != 0) {
			// Falls back to the generic failure text when the server message is blank.
			ToastUtil.showMessage(StringUtil.isNotBlank(mReq.message) ? mReq.message : "请求服务器失败，请稍候重试..");
		}
	}

	@Override
	public void onComplete() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	@Override
	public void onGetFaild() {
		ToastUtil.showMessage("请求服务器失败，请稍候重试..");
	}

	@Override
	public void onGetError() {
		ToastUtil.showMessage("您当前的网络环境不稳定，请稍候重试..");
	}

	@Override
	public ReqCommon getReq() {
		return mReq;
	}

	public LoadingDialog getDialog() {
		return mDialog;
	}

}
