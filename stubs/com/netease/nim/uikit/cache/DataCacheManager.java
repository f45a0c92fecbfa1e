// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.cache.DataCacheManager): builds the UIKit caches after
// login and keeps them up to date.
package com.netease.nim.uikit.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nim.uikit.LoginSyncDataStatusObserver;
import com.netease.nimlib.sdk.Observer;

public class DataCacheManager {

    /** Builds the caches on the main looper, after the current call, then tells the observer (may be null). */
    public static void buildDataCacheAsync(Context context, final Observer<Void> buildCompletedObserver) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                buildDataCache();
                if (buildCompletedObserver != null) {
                    buildCompletedObserver.onEvent(null);
                }
            }
        });
    }

    public static void buildDataCache() {
        TeamDataCache.getInstance().buildCache();
        NimUserInfoCache.getInstance().buildCache();
        TeamDataCache.getInstance().registerObservers(false);
        TeamDataCache.getInstance().registerObservers(true);
        LoginSyncDataStatusObserver.getInstance().onSyncCompleted();
    }

    public static void clearDataCache() {
        TeamDataCache.getInstance().registerObservers(false);
        TeamDataCache.getInstance().clear();
        NimUserInfoCache.getInstance().clear();
    }
}
