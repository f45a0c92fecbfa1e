// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.cache.FriendDataCache): the account's NIM friends. The
// app keeps its contacts on its own server and never adds NIM friends, and the stand-in SDK has no friend service,
// so the list is empty.
package com.netease.nim.uikit.cache;

import java.util.Collections;
import java.util.List;

public class FriendDataCache {
    private static final FriendDataCache INSTANCE = new FriendDataCache();

    public static FriendDataCache getInstance() {
        return INSTANCE;
    }

    public List<String> getMyFriendAccounts() {
        return Collections.emptyList();
    }

    public int getMyFriendCounts() {
        return getMyFriendAccounts().size();
    }

    /** The alias given to a friend; null, as there are no friends. */
    public String getAlias(String account) {
        return null;
    }
}
