/*
 * Stand-in for cn.magicwindow.mlink.MLinkCallback of the MagicWindow SDK (not served by Maven):
 * the handler of a routed link.
 */
package cn.magicwindow.mlink;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

public interface MLinkCallback {

    void execute(Map<String, String> paramsMap, Uri uri, Context context);
}
