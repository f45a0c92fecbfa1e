// Stand-in for com.qiniu.pili.droid.streaming.StreamingEnv (PLDroidMediaStreaming SDK, native code): keeps the context given at start-up.
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public final class StreamingEnv {

    private static Context sContext;

    private StreamingEnv() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static boolean isInitialized() {
        return sContext != null;
    }

    public static Context getContext() {
        return sContext;
    }
}
