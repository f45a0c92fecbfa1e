// Stand-in for org.wordpress.android.util.AppLog of the WordPress Android utils library (the
// org.wordpress:utils version the editor used is not served at this API).
package org.wordpress.android.util;

import android.util.Log;

/**
 * Logs under the tag "WordPress-" plus the area.
 */
public class AppLog {

    public static final String TAG = "WordPress";

    /**
     * Areas of the app a log line belongs to.
     */
    public enum T {
        EDITOR, MEDIA, UTILS
    }

    public static void d(T tag, String message) {
        Log.d(TAG + "-" + tag.toString(), message);
    }
}
