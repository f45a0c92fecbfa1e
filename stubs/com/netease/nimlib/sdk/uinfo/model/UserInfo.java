// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.uinfo.model.UserInfo): the basic profile of an account.
package com.netease.nimlib.sdk.uinfo.model;

import java.io.Serializable;

public interface UserInfo extends Serializable {
    String getAccount();

    String getName();

    String getAvatar();
}
