// Stand-in for com.zhihu.matisse.internal.entity.IncapableCause of Matisse 0.5.1
// (com.zhihu.android:matisse is not served by Maven Central).
package com.zhihu.matisse.internal.entity;

import android.content.Context;
import android.widget.Toast;

/**
 * Why an item cannot be chosen; shown to the user as a toast.
 */
public class IncapableCause {

    private final String mMessage;

    public IncapableCause(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    public static void handleCause(Context context, IncapableCause cause) {
        if (cause != null && cause.mMessage != null) {
            Toast.makeText(context, cause.mMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
