/*
 * Stand-in for cn.magicwindow.MLinkAPIFactory of the MagicWindow SDK (not served by Maven): every
 * call hands out the one MLink, so handlers registered through one call are there for the next.
 */
package cn.magicwindow;

import android.content.Context;

public class MLinkAPIFactory {

    public static MLink createAPI(Context context) {
        return MLink.getInstance();
    }
}
