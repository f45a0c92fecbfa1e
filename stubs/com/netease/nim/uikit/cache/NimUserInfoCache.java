// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.cache.NimUserInfoCache): profiles of accounts, kept in
// memory over the stand-in SDK's UserService.
package com.netease.nim.uikit.cache;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NimUserInfoCache {
    private static final NimUserInfoCache INSTANCE = new NimUserInfoCache();

    private final Map<String, NimUserInfo> users = new ConcurrentHashMap<>();

    public static NimUserInfoCache getInstance() {
        return INSTANCE;
    }

    public void buildCache() {
        users.clear();
        for (NimUserInfo user : NIMClient.getService(UserService.class).getAllUserInfo()) {
            users.put(user.getAccount(), user);
        }
    }

    public void clear() {
        users.clear();
    }

    /** The cached profile, or the SDK's local one when not cached; null for an account not known here. */
    public NimUserInfo getUserInfo(String account) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        NimUserInfo user = users.get(account);
        if (user == null) {
            // On a cache miss this stub also asks the SDK's local store and caches the answer,
            // whereas UIKit's own getUserInfo reads only its map and gives null here.
            user = NIMClient.getService(UserService.class).getUserInfo(account);
            if (user != null) {
                users.put(account, user);
            }
        }
        return user;
    }

    /** Asks the SDK for the profile; the callback fails with 404 for an unknown account. */
    public void getUserInfoFromRemote(final String account, final RequestCallback<NimUserInfo> callback) {
        getUserInfoFromRemote(Collections.singletonList(account), new RequestCallbackWrapper<List<NimUserInfo>>() {
            @Override
            public void onResult(int code, List<NimUserInfo> result, Throwable exception) {
                if (callback == null) {
                    return;
                }
                if (code == ResponseCode.RES_SUCCESS && result != null && !result.isEmpty()) {
                    callback.onSuccess(result.get(0));
                } else if (exception != null) {
                    callback.onException(exception);
                } else {
                    callback.onFailed(code == ResponseCode.RES_SUCCESS ? ResponseCode.RES_ENONEXIST : code);
                }
            }
        });
    }

    public void getUserInfoFromRemote(List<String> accounts, final RequestCallback<List<NimUserInfo>> callback) {
        NIMClient.getService(UserService.class).fetchUserInfo(accounts)
                .setCallback(new RequestCallbackWrapper<List<NimUserInfo>>() {
                    @Override
                    public void onResult(int code, List<NimUserInfo> result, Throwable exception) {
                        if (code == ResponseCode.RES_SUCCESS && result != null) {
                            for (NimUserInfo user : result) {
                                users.put(user.getAccount(), user);
                            }
                        }
                        if (callback == null) {
                            return;
                        }
                        if (code == ResponseCode.RES_SUCCESS) {
                            callback.onSuccess(result);
                        } else if (exception != null) {
                            callback.onException(exception);
                        } else {
                            callback.onFailed(code);
                        }
                    }
                });
    }

    /**
     * The friend alias of the account. Aliases are set through the SDK's friend service, which the app does not
     * use, so there is none.
     */
    public String getAlias(String account) {
        return FriendDataCache.getInstance().getAlias(account);
    }

    /** The alias, else the profile name, else the account itself. */
    public String getUserDisplayName(String account) {
        String alias = getAlias(account);
        if (!TextUtils.isEmpty(alias)) {
            return alias;
        }
        NimUserInfo user = getUserInfo(account);
        if (user != null && !TextUtils.isEmpty(user.getName())) {
            return user.getName();
        }
        return account;
    }

    public List<NimUserInfo> getAllUsersOfMyFriend() {
        List<NimUserInfo> result = new ArrayList<>();
        for (String account : FriendDataCache.getInstance().getMyFriendAccounts()) {
            NimUserInfo user = getUserInfo(account);
            if (user != null) {
                result.add(user);
            }
        }
        return result;
    }
}
