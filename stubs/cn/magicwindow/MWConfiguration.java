/*
 * Stand-in for cn.magicwindow.MWConfiguration of the MagicWindow SDK (not served by Maven):
 * the settings the SDK is started with. The stand-in SDK writes no log, so there is nothing to
 * keep.
 */
package cn.magicwindow;

import android.content.Context;

public class MWConfiguration {

    public MWConfiguration(Context context) {
    }

    public MWConfiguration setLogEnable(boolean logEnable) {
        return this;
    }
}
