/*
 * Implements each account operation as one asynchronous HTTP call through NetAsynTask. Each method
 * builds a string map of form parameters and creates a result object to parse the reply into. It
 * wraps that object and the caller's Callback in a CallbackCompat and passes the same object again
 * as the parse target. Only the sendCode and checkCode pair share an endpoint: a code is requested
 * with PUT and checked with POST on the same URL. Passwords are never sent raw; they are sent as
 * lowercase MD5 hex.
 */
package com.teldetor.businesscard.account.provider.impl;

import com.teldetor.base.net.Callback;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.MD5;
import com.teldetor.businesscard.account.provider.AccountProvider;
import com.teldetor.businesscard.account.provider.req.RequestLogin;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.callback.CallbackCompat;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.utils.UserUtil;

import java.util.HashMap;
import java.util.Map;

public class AccountProviderImpl extends AccountProvider {
    @Override
    public void login(String username, String pwd, Callback callback) {

        String loginUrl = Urls.parse("https://m.service.example/api/zm/w/account/login");

        // RequestLogin keeps the plain password so it can derive the MD5 itself when the login
        // reply carries no stored password hash.
        RequestLogin loginRequest = new RequestLogin(pwd);
        Map<String, String> params = new HashMap<>();
        params.put("token", "");
        params.put("username", username);
        // The server receives the lowercase MD5 hex of the password, not the text the user typed.
        params.put("password", MD5.md5Lower(pwd));
        NetAsynTask.connectByPost(loginUrl, params, new CallbackCompat(loginRequest, callback), loginRequest);

    }

    /**
     * 检查手机号是否注册
     */
    @Override
    public void checkPhoneRegisted(String phone, Callback callback) {

        String url = Urls.parse("https://m.service.example/api/zm/w/account/account/check-username");
        Map<String, String> params = new HashMap<>();
        params.put("username", phone);
        ReqResult req1 = new ReqResult();
        // The check is a GET with the phone passed as "username"; the reply is parsed only as a
        // generic ReqResult.
        NetAsynTask.connectByGet(url, params, new CallbackCompat(req1, callback), req1);

    }

    /**
     * 获取验证码
     */
    @Override
    public void sendCode(String phone, int type, Callback callback) {
        String url = Urls.parse("https://m.service.example/api/zm/w/captcha");
        Map<String, String> map = new HashMap<>();
        map.put("username", phone);
        map.put("type", type + "");
        map.put("captchaType", "1");
        ReqResult reqResult = new ReqResult();
        // Requesting a code uses PUT, while checkCode below posts to the same captcha URL to
        // verify it.
        NetAsynTask.connectByPut(url, map, new CallbackCompat(reqResult, callback), reqResult);
    }

    @Override
    public void checkCode(String phone, String code, int vcodeid, Callback callback) {

        String url = Urls.parse("https://m.service.example/api/zm/w/captcha");
        Map<String, String> map = new HashMap<>();
        map.put("username", phone);
        map.put("captcha", code);
        // The caller's vcodeid is sent under the name "delayClear".
        map.put("delayClear", vcodeid + "");
        ReqResult result = new ReqResult();
        NetAsynTask.connectByPost(url, map, new CallbackCompat(result, callback), result);

    }

    @Override
    public void bindPhone(String uid, String psw, String code, String phone, Callback callback) {
        String url = Urls.parse("https://m.service.example/api/zm/w/account/bind-mobile/");
        Map<String, String> params = new HashMap<>();
        // The user id comes from the logged-in user through UserUtil.getId().
        params.put("userId", UserUtil.getId());
        params.put("captcha", code);
        params.put("password", MD5.md5Lower(psw));
        params.put("username", phone);
        // Per the oper values noted in AlterPhoneNumber, 1 binds a phone; AlterPhoneNumber sends 2
        // to replace one.
        params.put("oper", "1");
        ReqResult req = new ReqResult();
        NetAsynTask.connectByPost(url, params, new CallbackCompat(req , callback), req);
    }

}
