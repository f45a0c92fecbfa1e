/*
 * Parses the login response, fills the public fields and a chat profile, and hands the profile,
 * token and password hash to JSLogin. The password given to the constructor takes precedence over
 * the hash sent by the server.
 */
package com.teldetor.businesscard.account;

import android.content.Context;

import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.MD5;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.js.JSLogin;
import com.teldetor.businesscard.xmpp.ModelChatInfo;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**  
 * @ClassName: RequestLogin
 * @Description: 用户登录回调
 */

public class RequestLogin extends BaseRequest<Object> {
	public int code;
	public String md5Password;
	public String userId;
	public int isFirstAuth;
	public int isFirstLogin;
	public int loginGuide;
	public String nickname;
	public String logo;
	private JSLogin jl;
	private String password;
	
	public RequestLogin(Context cxt, String password) {
		this.jl = new JSLogin(cxt);
		this.password = password;
	}
	
	@Override
	public int parseJson(String json) throws JSONException {
			JSONObject user = NBSJSONObjectInstrumentation.init(json);
			ModelChatInfo chatInfo=new ModelChatInfo();

			code = user.optInt("code");
			// A non-zero code still returns SUCCESS with only code set, so callers must check code
			// to detect a rejected login.
			if (code != 0) {
				return ARequest.SUCCESS;
			}
			String token = user.optString("token");
			if(StringUtil.isNotBlank(password)){
				md5Password = MD5.md5Lower(password);
			}
			JSONObject usr = user.optJSONObject("result");
			// The token is read from the top level first, and from result only when it is blank
			// there.
			if(StringUtil.isBlank(token)){
				token = usr.optString("token");
			}
			userId = usr.optString("userId");
			// With a blank constructor password, the hash comes from the server's password field
			// in result.
			if(StringUtil.isBlank(md5Password)){
				md5Password = usr.optString("password");
			}
			chatInfo.userid=userId;
			chatInfo.name=usr.optString("name");
			chatInfo.zhiwei=usr.optString("position");
			chatInfo.company=usr.optString("company");
			chatInfo.headimg=usr.optString("logo");
			chatInfo.phone=usr.optString("mobile");
			isFirstAuth = usr.optInt("isFirstAuth");
			isFirstLogin = usr.optInt("isFirstLogin");
			loginGuide = usr.optInt("loginGuide");
			nickname = usr.optString("nickName");
			JSONObject loginVo = usr.optJSONObject("loginVo");
			// logo prefers the value in loginVo, while the chat profile's headimg always takes the
			// logo from result.
			if (loginVo != null)
				logo = loginVo.optString("logo");
			else
				logo = usr.optString("logo");
			jl.login(chatInfo, token, md5Password);
		return ARequest.SUCCESS;
	}

}
