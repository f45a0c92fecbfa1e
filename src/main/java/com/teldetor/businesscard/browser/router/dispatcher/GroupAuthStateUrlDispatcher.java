/*
 * Sends URLs containing the certification index path to CircleAuthStateActivity, passing the
 * circleId query parameter, or null when there are no parameters.
 */
package com.teldetor.businesscard.browser.router.dispatcher;

import android.content.Context;

import com.teldetor.businesscard.group.ui.CircleAuthStateActivity;

import java.util.Map;

/**
 * 申请成为掌门认证
 */

public class GroupAuthStateUrlDispatcher implements UrlDispatcher {
    @Override
    public boolean isMapping(String url) {
        return url.contains("spa/certification/index.html");
    }

    @Override
    public void redirect(Context context, String url, Map<String, String> param) {
        String id = null;
        if (param != null) {
            id = param.get("circleId");
        }
        CircleAuthStateActivity.start(context, id);
    }
}
