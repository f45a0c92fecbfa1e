/*
 * Stand-in for cn.magicwindow.MLink of the MagicWindow SDK (not served by Maven): the mLink
 * router. A link names its route in the query parameter "mw_mlink_k" (else in its last path
 * segment); router hands the link's other query parameters to the handler registered for that
 * route, or to the default handler. There is no Yingyongbao deferred link here.
 */
package cn.magicwindow;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import cn.magicwindow.mlink.MLinkCallback;
import cn.magicwindow.mlink.YYBCallback;

public class MLink {

    /** The query parameter of an mLink that names its route. */
    public static final String KEY_PARAM = "mw_mlink_k";

    private static final MLink INSTANCE = new MLink();

    private final Map<String, MLinkCallback> callbacks = new HashMap<>();
    private MLinkCallback defaultCallback;

    static MLink getInstance() {
        return INSTANCE;
    }

    public synchronized void registerDefault(MLinkCallback callback) {
        defaultCallback = callback;
    }

    public synchronized void register(String key, MLinkCallback callback) {
        callbacks.put(key, callback);
    }

    public void router(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        String key = uri.isHierarchical() ? uri.getQueryParameter(KEY_PARAM) : null;
        if (key == null) {
            key = uri.getLastPathSegment();
        }
        MLinkCallback callback;
        synchronized (this) {
            callback = key != null ? callbacks.get(key) : null;
            if (callback == null) {
                callback = defaultCallback;
            }
        }
        if (callback == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                if (!KEY_PARAM.equals(name)) {
                    params.put(name, uri.getQueryParameter(name));
                }
            }
        }
        callback.execute(params, uri, context);
    }

    /**
     * No deferred link was left by a Yingyongbao install: reports failure.
     */
    public void checkYYB(Context context, YYBCallback callback) {
        if (callback != null) {
            callback.onFailed(context);
        }
    }
}
