// Stand-in for com.common.library.galleryfinal.utils.ILogger of this app's copy of GalleryFinal
// (cn.finalteam:galleryfinal is not served at this API).
package com.common.library.galleryfinal.utils;

import android.util.Log;

/**
 * GalleryFinal's log.
 */
public class ILogger {

    private static final String TAG = "GalleryFinal";

    public static void e(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
