/*
 * Builds the request signature for restful calls from the request's parameters and an app key
 * taken from string resources.
 */
package com.teldetor.businesscard.common.http.utils;

import com.teldetor.base.util.MD5;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.mobilecard.R;

import java.util.Map;
import java.util.TreeMap;

public class ZMSignUtil {

    private static final String APP_KEY = App.app.getString(R.string.sign_appkey);

    public static String sign(final Map<String, String> params) {
        Map<String, String> sorted = params;
        // A TreeMap copy orders keys by natural String order, so the signature does not depend on
        // insertion order.
        if (!(params instanceof TreeMap)) {
            sorted = new TreeMap<String, String>(params);
        }

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            // Blank values are left out, so {b=2, a=1, c=""} produces "a=1&b=2".
            if (StringUtil.isNotBlank(entry.getValue()))
                sb.append("&" + entry.getKey() + "=" + entry.getValue());
        }

        if (sb.length() > 0) {
            // Drops the leading "&" left by the first appended pair.
            sb.deleteCharAt(0);
        }

        // Two MD5 passes: first over key + joined pairs, then over that hash + key, both in
        // lowercase hex.
        return MD5.md5Lower(MD5.md5Lower(APP_KEY + sb.toString()) + APP_KEY);
    }
}
