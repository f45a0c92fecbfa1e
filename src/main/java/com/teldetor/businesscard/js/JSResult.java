/*
 * Passes results reported by page JavaScript to an OnResultAdapter. If the listener is null, both
 * setResult calls do nothing.
 */
package com.teldetor.businesscard.js;

import android.webkit.JavascriptInterface;

/**
 * 暴露给H5用的接口
 */
public class JSResult {
	private OnResultAdapter mOnResultListener;
	public JSResult(OnResultAdapter onResultListener) {
		mOnResultListener = onResultListener;
	}

	@JavascriptInterface
	public void setResult(String result){
		if(mOnResultListener!= null){
			mOnResultListener.onGetResult(result);
		}
	}
	
	@JavascriptInterface
	public void setResult(int type, String result){
		if(mOnResultListener!= null){
			mOnResultListener.onGetResult(type, result);
		}
	}
	
	/**
	 * Both methods are empty by default, so a subclass overrides only the overload it needs.
	 */
	public static abstract class OnResultAdapter{
		public void onGetResult(String result){}
		public void onGetResult(int type, String result){}
	}
}
