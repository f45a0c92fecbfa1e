/*
 * Decides from a server JSON reply whether a circle's live account may start a broadcast. parse
 * copies the authenticate, pause, expire and duration sections into the fields. checkAuth reads
 * those fields; when broadcasting is blocked, it shows a non-cancelable ConfirmDialog for the
 * first blocking reason and returns false. check runs parse and then checkAuth in that order.
 * Calling checkAuth alone uses whatever the last parse left, or zeros if none has run.
 */
package com.teldetor.businesscard.live;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.discovery.circle.ModelCircle;
import com.teldetor.businesscard.group.ui.CircleAuthStateActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class LiveAuthUtil {
	
	private Activity mActivity;
	private String mExpireMessage, mPauseMessage;
	/**
	 * In checkAuth, accState 2 or a positive accTime counts as authenticated, and accState 1 sends
	 * the owner to the auth-state screen.
	 */
	public int accState, accTime; // 认证信息
	public int pauseState;        // 当前直播号暂停状态, pauseState==1, 无法开始直播
	public int productType;       // 当前直播号的类型
	public int expireState;       // 当前直播号过期状态, expireState==1, 无法开始直播
	public int showWarning;
    public int durationState; //时长直播号标记
    public long duration; //剩余时长
    public String durationMessage;
	
	public LiveAuthUtil(Activity activity) {
		mActivity = activity;
	}
	
	/**
	 * 分钟数格式化为小时和分钟
	 * @param _s 分钟
	 */
	public static String formatTime(long _s){
		// For example, 135 gives h=2 and m=15, so the result is "2小时15分钟". 60 gives "1小时", and 0
		// gives an empty string.
		int h =(int) (_s / 60L);
		int m = (int)(_s- (h*60));
		String result = (h > 0 ? h +"小时" : "") + (m > 0 ? m+ "分钟" : "");
		return result;
	}
	
	public static String getProductUrl(String circleId) {
		// The circle is looked up in the local database; if it is not stored there, the result is
		// an empty string.
		ModelCircle circle = App.app.getDB().findById(circleId, ModelCircle.class);
		return circle != null ? Constant.URL_BASE_MA + App.app.getString(R.string.live_apply, circleId, circle.code) : "";
	}
	
	public boolean check(String circleId, String json, int role, boolean is_finish) {
		parse(json);
		return checkAuth(circleId, role, is_finish);
	}

	public void parse(String json) {
		// If a section is absent, optJSONObject returns null and the next optInt throws; the catch
		// then keeps new values for the fields already read and old values for the rest.
		try {
			JSONObject _j = NBSJSONObjectInstrumentation.init(json);
			JSONObject authenticate = _j.optJSONObject("authenticate");
			accState = authenticate.optInt("accState");
			accTime = authenticate.optInt("accTime");
			JSONObject pause = _j.optJSONObject("pause");
			pauseState = pause.optInt("state");
			mPauseMessage = pause.optString("message");
			JSONObject expire = _j.optJSONObject("expire");
			expireState = expire.optInt("state");
			mExpireMessage = expire.optString("message");
			JSONObject duration_json = _j.optJSONObject("duration");
            durationState = duration_json.optInt("state");
            duration = duration_json.optLong("data");
            durationMessage = duration_json.optString("message");
			// productType and showWarning default to 0 when absent, but are only read if all four
			// sections parsed.
			productType = _j.optInt("productType", 0);
			showWarning = _j.optInt("showWarning", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// @return true - 直播号可以开播, false - 不可开播
	public boolean checkAuth(final String circleId, final int role, boolean is_finish) {
		// A nonzero role gets a single-button dialog with no navigation. Unless the server sends a
		// message, that role also keeps the generic begin_live_error text.
		boolean deny = role != 0; //非0角色只显示单按钮
		String message = mActivity.getString(R.string.begin_live_error);
		String btn1 = "暂不认证", btn2 = "立即认证";
		String url = null;
		ConfirmDialog.OnConfirmDialogClickListener listener = null;
		// Reasons are checked in the order pause, then expiry, then used-up duration, and the
		// first match decides the dialog; with both pauseState and expireState at 1, the pause
		// message is shown.
		if(accState == 2 || accTime > 0){ 
			if (pauseState == 1) {
				if (StringUtil.isBlank(mPauseMessage)) {
					if (role == 0)
						message = "你的直播号被暂停使用，暂时无法发布直播，请查看直播号详情。";
				} else {
					message = mPauseMessage;
				}
				btn1 = "取消";
				btn2 = "查看详情";
				url = getProductUrl(circleId);
			} else if (expireState == 1) {
				if (StringUtil.isBlank(mExpireMessage)) {
					if (role == 0)
						message = "你的直播号已到期，暂时无法发布直播，请查看直播号详情。";
				} else {
					message = mExpireMessage;
				}
				btn1 = "取消";
				btn2 = "查看详情";
				url = getProductUrl(circleId);
			} else if (durationState == 2 && duration <= 0) { //时长
                if(StringUtil.isBlank(durationMessage)){
                    if(role == 0)
                        message="直播时长已使用完，如果需要继续发布直播，请升级直播号。";
                }else{
                    message = durationMessage;
                }
                btn1="暂不升级";
                btn2="立即升级";
                url= getProductUrl(circleId);
            } else {
				// This is the only path that returns true, and it shows no dialog.
				return true;
			}
		} else { //account not approved
			if(role == 0){
				message = "您的社群未认证，需要认证后才能" + "发布直播" + "。";
			}
			btn1 = "暂不认证";
			btn2 = "立即认证";
			// An owner (role 0) whose accState is 1 goes to CircleAuthStateActivity; in every
			// other case the group-auth web page URL is used.
			if(!deny && accState == 1){
				listener = new ConfirmDialog.OnConfirmDialogClickListener() {
					@Override
					public void onClick(ConfirmDialog dialog, View v) {
						dialog.dismiss();
						mActivity.startActivity(new Intent(mActivity.getApplicationContext(), CircleAuthStateActivity.class)
									   .putExtra("circleId", circleId));
					}
				};
			}else{
				url = Constant.url_base + mActivity.getString(R.string.group_auth, circleId);
			}
		}
		// A final copy so that the anonymous listener below can capture the URL.
		final String extraUrl = url;
		ConfirmDialog confirmDialog = new ConfirmDialog(mActivity).setTitle(message);
		if(deny){
			confirmDialog.setSingleButtonListener(null);
		}else{
			// The default action opens the chosen URL in OutWeb with sharing hidden.
			if(listener == null){
				listener = new ConfirmDialog.OnConfirmDialogClickListener() {
					@Override
					public void onClick(ConfirmDialog dialog, View v) {
						dialog.dismiss();
						mActivity.startActivity(new Intent(mActivity.getApplicationContext(), OutWeb.class)
			    					   .putExtra(OutWeb.extra_url, extraUrl).putExtra("isshowshare", false));
					}
				};
			}
			confirmDialog.setTwoButtonListener(btn1, null, btn2, listener);
		}
		// When is_finish is set, closing the dialog in any way hides the keyboard and finishes the
		// activity.
		if (is_finish)
			confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface d) {
					Utils.hideSoftInput(mActivity);
					mActivity.finish();
				}
			});
		// Back-press cannot dismiss the dialog, so the user must press one of its buttons.
		confirmDialog.setCancelable(false).show();
		return false;
	}
	
}
