// Stand-in for the NetEase NIM SDK: UserService of the in-process stand-in, over the profiles NimServer was given.
package com.netease.nimlib;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserServiceImpl implements UserService {

    @Override
    public NimUserInfo getUserInfo(String account) {
        synchronized (NimCore.class) {
            return account == null ? null : NimCore.USERS.get(account);
        }
    }

    @Override
    public List<NimUserInfo> getAllUserInfo() {
        synchronized (NimCore.class) {
            return new ArrayList<>(NimCore.USERS.values());
        }
    }

    /** The profiles known for the accounts; unknown accounts are left out. */
    @Override
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> result = new ArrayList<>();
        if (accounts != null) {
            for (String account : accounts) {
                NimUserInfo info = getUserInfo(account);
                if (info != null) {
                    result.add(info);
                }
            }
        }
        return NimFuture.success(result);
    }
}
