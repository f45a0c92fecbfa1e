/*
 * Installs the app-wide HttpClient config together with a ParamsBuilder that stamps shared fields
 * onto requests. URLs containing "/restful/" get the newer treatment: a JSON Content-Type, common
 * fields plus userId, a seconds timestamp "t" and an MD5 "sign". For POST and PUT these fields go
 * only into the body. All other URLs get common fields plus userId in the query and only userId in
 * the body. No helper here overwrites a key the caller already set.
 */
package com.teldetor.businesscard.common.http;

import com.teldetor.base.http.interceptor.CommonParamsInterceptor;
import com.teldetor.base.net.HttpClient;
import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.http.utils.ZMSignUtil;
import com.teldetor.businesscard.common.utils.UserUtil;

import java.util.List;
import java.util.Map;

public class HttpClientBuilder {

    public static void initialize() {
        HttpClient.initialize(new HttpClient.Config()
                .paramsBuilder(new HttpParamsBuilder()));
    }

    private static class HttpParamsBuilder implements CommonParamsInterceptor.ParamsBuilder {

        @Override
        public void onBuildHeader(String url, String method, Map<String, List<String>> header) {
            boolean isNew = isNew(url);
            if (isNew) {
                // Only restful URLs are marked as JSON; User-Agent below is added for every URL.
                putWhenNotExisted("Content-Type", ListUtil.valueOf("application/json"), header);
            }
            putWhenNotExisted("User-Agent", ListUtil.valueOf(Constant.USER_AGENT), header);
        }

        @Override
        public void onBuildParams(String url, String method, Map<String, String> params) {
            if (isNew(url)) {
                // Restful POST and PUT get nothing in the query, because their fields and
                // signature are carried in the body by onBuildBody.
                if (!isPost(method)) {
                    putCommonParams(params);
                    putUserId(params);
                    putNewParams(params);
                }
            } else {
                putCommonParams(params);
                putUserId(params);
            }
        }

        @Override
        public void onBuildBody(String url, String method, Map<String, String> body) {
            if (isNew(url)) {
                putCommonParams(body);
                putUserId(body);
                // Runs last so the signature covers every field already in the map, including the
                // caller's own.
                putNewParams(body);
            } else {
                putUserId(body);
            }
        }

        private void putCommonParams(Map<String, String> map) {
            putWhenNotExisted("appVersion", Constant.APP_VERSION, map);
            putWhenNotExisted("appOs", "android", map);
            putWhenNotExisted("token", UserUtil.getToken(), map);
            putWhenNotExisted("locale", Constant.LOCALE, map);
        }

        private void putUserId(Map<String, String> map) {
            putWhenNotExisted("userId", UserUtil.getId(), map);
        }

        private void putNewParams(Map<String, String> map) {
            // Milliseconds divided by 1000 gives whole seconds, e.g. 1,234,567 ms becomes "1234".
            putWhenNotExisted("t", String.valueOf(System.currentTimeMillis() / 1000), map);
            // The sign is computed after "t" has been inserted, so the timestamp is part of the
            // signed data.
            putWhenNotExisted("sign", ZMSignUtil.sign(map), map);
        }

        /**
         * The raw Map type lets this one helper serve both the String maps and the List-valued
         * header map.
         */
        private void putWhenNotExisted(final String key, final Object val, final Map map) {
            if (!map.containsKey(key)) {
                map.put(key, val);
            }
        }

        private boolean isNew(final String url) {
            return url.contains("/restful/");
        }

        private boolean isPost(final String method) {
            // PUT is handled like POST, so its fields travel in the body too.
            return "POST".equals(method) || "PUT".equals(method);
        }
    }
}
