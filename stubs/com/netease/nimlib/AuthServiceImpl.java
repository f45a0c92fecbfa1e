// Stand-in for the NetEase NIM SDK: AuthService and AuthServiceObserver of the in-process stand-in. A login with a
// non-blank account and token succeeds; a blank one fails with 302, as a wrong password does. Team messages sent to
// the account meanwhile reach it as it signs in.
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

    /** The account whose messages the store holds. */
    private static String sStoreAccount;

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            NimCore.setStatus(StatusCode.PWD_ERROR);
            return NimFuture.failed(ResponseCode.RES_EUIDPASS);
        }
        // The messages of another account are not kept.
        if (sStoreAccount != null && !sStoreAccount.equals(info.getAccount())) {
            MsgServiceImpl.clearAll();
        }
        sStoreAccount = info.getAccount();
        NimCore.setLoginInfo(info);
        NimCore.setStatus(StatusCode.LOGINING);
        NimCore.setStatus(StatusCode.LOGINED);
        NimServer.signedIn(info.getAccount());
        return NimFuture.success(info);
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
