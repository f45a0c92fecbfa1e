/*
 * Stand-in for cn.magicwindow.Session of the MagicWindow SDK (not served by Maven). The SDK
 * counts app sessions for its statistics; nothing is counted here.
 */
package cn.magicwindow;

import android.app.Application;

public class Session {

    public static void setAutoSession(Application application) {
    }
}
