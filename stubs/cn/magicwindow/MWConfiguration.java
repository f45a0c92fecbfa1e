/*
 * Stand-in for cn.magicwindow.MWConfiguration of the MagicWindow SDK (not served by Maven):
 * the settings the SDK is started with.
 */
package cn.magicwindow;

import android.content.Context;

public class MWConfiguration {

    final Context context;
    boolean logEnable;

    public MWConfiguration(Context context) {
        this.context = context;
    }

    public MWConfiguration setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
        return this;
    }
}
