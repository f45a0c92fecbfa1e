// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.mixpush.NIMPushClient): vendor push registration.
// There is no vendor push service in the process, so registering changes nothing.
package com.netease.nimlib.sdk.mixpush;

import android.content.Context;

public class NIMPushClient {

    public static void registerHWPush(Context context, String certificateName) {
    }
}
