/*
 * Contract for one route: isMapping tests a formatted URL, and redirect opens its screen.
 */
package com.teldetor.businesscard.browser.router.dispatcher;

import android.content.Context;

import java.util.Map;

/**
 * 详细的信息查看入口
 */

public interface UrlDispatcher {

    boolean isMapping(String url);

    void redirect(Context context, String url, Map<String, String> param);
}
