/*
 * Static pass-through to com.teldetor.utils.basic.UrlUtil: each method hands its arguments to the
 * same-named method there and returns that result unchanged, so handling of null or malformed urls
 * is decided there.
 */
package com.teldetor.base.util;

import java.util.Map;

/**
 * Url helpers of the base package; the work is done by com.teldetor.utils.basic.UrlUtil.
 */
public class UrlUtil {

    private UrlUtil() {
    }

    public static String parseUri(String httpUrl) {
        return com.teldetor.utils.basic.UrlUtil.parseUri(httpUrl);
    }

    public static String formatUrl(String url) {
        return com.teldetor.utils.basic.UrlUtil.formatUrl(url);
    }

    public static Map<String, String> parseParameter(String httpUrl) {
        return com.teldetor.utils.basic.UrlUtil.parseParameter(httpUrl);
    }

    public static String getParameter(String httpUrl, String name) {
        return com.teldetor.utils.basic.UrlUtil.getParameter(httpUrl, name);
    }
}
