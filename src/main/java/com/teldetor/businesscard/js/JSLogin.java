/*
 * Exposes login, logout, the version and the token to page JavaScript, all backed by the static
 * User state. Each login overload records the user through User.login and then calls
 * App.app.initDB. Logout clears User at once and nulls MyCenter.model on mHandler's thread.
 */
package com.teldetor.businesscard.js;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.common.User;
import com.teldetor.businesscard.pcenter.MyCenter;
import com.teldetor.businesscard.xmpp.ModelChatInfo;

import org.json.JSONObject;

public class JSLogin {

	public JSLogin(Context context) {
	}

	@JavascriptInterface
	public String getVersion() {
		return Constant.APP_VERSION;
	}
	
	@JavascriptInterface
	public void loginNew(String json) {
		// Missing keys reach login as empty strings from optString, not as null.
		if(!StringUtil.isBlank(json)){
			try {
				Log.e("loginNew");
				JSONObject js = new JSONObject(json);
				login(js.optString("userId"),js.optString("token")
						,js.optString("password"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@JavascriptInterface
	public void login(String userId) {
		// Logs in with a null token and password.
		login(userId, null, null);
	}

	/**
	 * Bound to the thread that builds this object. JavascriptInterface calls arrive on a WebView
	 * background thread, so logout posts its model reset here.
	 */
	Handler mHandler =new Handler();

	public void login(ModelChatInfo user, String token, String passWord) {
		User.login(user, token, passWord);
		initLogin();
	}

	@JavascriptInterface
	public void login(String userId, String token, String passWord) {
		User.login(userId, token, passWord);
		initLogin();
	}

	private void initLogin() {
		App.app.initDB();
	}

	@JavascriptInterface
	public void logout() {
		clearSelf();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				MyCenter.model = null;
			}
		});
	}
	@JavascriptInterface
	public String getToken() {
		return User.getToken();
	}

	private void clearSelf() {
		User.logout();
	}
}
