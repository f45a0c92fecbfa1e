// Stand-in for the NetEase NIM SDK: AuthService and AuthServiceObserver of the in-process stand-in. A login with a
// non-blank account and token succeeds; a blank one fails with 302, as a wrong password does.
package com.netease.nimlib;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class AuthServiceImpl implements AuthService, AuthServiceObserver {
    static final Observers<StatusCode> STATUS = new Observers<>();

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            NimCore.setStatus(StatusCode.PWD_ERROR);
            return NimFuture.failed(ResponseCode.RES_EUIDPASS);
        }
        login(info, true);
        return NimFuture.success(info);
    }

    /** Signs the account in; the messages of another account are not kept. */
    static void login(LoginInfo info, boolean notify) {
        LoginInfo old = NimCore.getLoginInfo();
        if (old != null && !TextUtils.equals(old.getAccount(), info.getAccount())) {
            MsgServiceImpl.clearAll();
        }
        NimCore.setLoginInfo(info);
        if (notify) {
            NimCore.setStatus(StatusCode.LOGINING);
        }
        NimCore.setStatus(StatusCode.LOGINED);
    }

    @Override
    public void logout() {
        NimCore.setLoginInfo(null);
        NimCore.setStatus(StatusCode.UNLOGIN);
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        STATUS.register(observer, register);
    }
}
