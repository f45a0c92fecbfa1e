// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.contact.ContactProvider): the app's source of friends.
package com.netease.nim.uikit.contact;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.List;

public interface ContactProvider {
    List<UserInfo> getUserInfoOfMyFriends();

    int getMyFriendsCount();

    String getUserDisplayName(String account);

    int getDefaultTeamIconResId();
}
