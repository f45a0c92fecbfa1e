/*
 * String helpers for URLs that split on "?", "://", "&", "=" and "#" without decoding or
 * validation. parseUri and parseParameter both go through splitUrl, and getParameter is a lookup
 * on the map from parseParameter.
 */
package com.teldetor.utils.basic;

import java.util.HashMap;
import java.util.Map;

public class UrlUtil {
    private UrlUtil() {}

    public static String parseUri(String httpUrl) {
        String[] tmp = splitUrl(httpUrl);
        return tmp != null ? tmp[0] : null;
    }

    public static String removeScheme(String url) {
        if (url == null) return null;
        String[] tmp = url.split("://");
        if (tmp.length == 2) return tmp[1];
        return url;
    }

    public static String formatUrl(String url) {
        if (url == null) return null;
        String[] tmp = url.split("://", 2);
        if (tmp.length != 2) return tmp[0].replace("//", "/");
        return tmp[0] + "://" + tmp[1].replace("//", "/");
    }

    public static Map<String, String> parseParameter(String httpUrl) {
        String[] tmp = splitUrl(httpUrl);
        // With no "?" there are no parameters, and null is returned rather than an empty map.
        if (tmp == null || tmp.length == 1) return null;
        String parameterStr = tmp[1].split("#")[0];
        String[] parameters = parameterStr.split("&");
        Map<String, String> result = new HashMap<>(parameters.length);
        for (String parameter : parameters) {
            // Pairs without exactly one "=" are skipped, so "a=1&b&c=x=y&d=" yields only a=1. A
            // later duplicate name overwrites an earlier one.
            String[] nameAndValue = parameter.split("=");
            if (nameAndValue.length == 2) {
                result.put(nameAndValue[0], nameAndValue[1]);
            }
        }
        return result;
    }

    public static String getParameter(String httpUrl, String name) {
        Map<String, String> parameter = parseParameter(httpUrl);
        if (parameter != null) return parameter.get(name);
        return null;
    }

    private static String[] splitUrl(String httpUrl) {
        // String.split takes a regular expression, so the "?" is escaped.
        return httpUrl == null ? null : httpUrl.split("\\?");
    }

    public static boolean isHttp(String httpUrl) {
        return StringUtil.startWith(httpUrl, "http");
    }

    public static String appendParams(String httpUrl, String params) {
        // httpUrl must not be null. params is appended verbatim, so "x.com?a=1" plus "b=2" gives
        // "x.com?a=1&b=2".
        if (httpUrl.contains("?")) {
            httpUrl += "&";
        } else {
            httpUrl += "?";
        }
        return httpUrl + params;
    }
}
