/*
 * Stand-in for com.umeng.analytics.MobclickAgent of the Umeng analytics SDK. The served
 * com.umeng.sdk:analytics/common jars fail bytecode verification on JDK 17, so they are not in
 * the build. Page and session events are not counted or sent here.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void openActivityDurationTrack(boolean enable) {
    }

    public static void setCatchUncaughtExceptions(boolean enable) {
    }
}
