// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.LoginSyncDataStatusObserver): whether the data sync
// after login has finished. The UIKit caches count as synced once DataCacheManager has built them.
package com.netease.nim.uikit;

public class LoginSyncDataStatusObserver {
    private static final LoginSyncDataStatusObserver INSTANCE = new LoginSyncDataStatusObserver();

    private boolean syncCompleted;

    public static LoginSyncDataStatusObserver getInstance() {
        return INSTANCE;
    }

    /** Called at logout: the next login syncs again. */
    public void reset() {
        syncCompleted = false;
    }

    public void onSyncCompleted() {
        syncCompleted = true;
    }

    public boolean isSyncCompleted() {
        return syncCompleted;
    }
}
