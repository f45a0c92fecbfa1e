/*
 * Routes four share and detail URL patterns either to a group detail screen or to a live detail
 * screen, choosing between them by the liveId query parameter.
 */
package com.teldetor.businesscard.browser.router.dispatcher;

import android.content.Context;

import com.teldetor.base.util.NumberUtil;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.live.main.utils.LiveDetailNavigator;

import java.util.Map;

/**
 * 圈子或者直播
 */

public class GroupUrlDispatcher implements UrlDispatcher {
    @Override
    public boolean isMapping(String url) {
        return url.contains("zhangmen/livenumber/share/entry")
                || url.contains("zhangmen/family52/share/entry")
                || url.contains("statics/html/52detail.html")
                || url.contains("statics/html/52home.html");
    }

    @Override
    public void redirect(Context context, String url, Map<String, String> param) {
        String id = null;
        // Stays 0 when param is null, so a missing or non-positive liveId opens group detail. For
        // example, liveId=12 opens live detail with circleId, 12 and followerId, and sharerId is
        // not passed on.
        int liveId = 0;
        String sharerId = null;
        String followerId = null;
        if (param != null) {
            id = param.get("circleId");
            liveId = NumberUtil.parseInt(param.get("liveId"));
            sharerId = param.get("sharerId");
            followerId = param.get("followerId");
        }
        if (liveId <= 0) {
            GroupDetailActivity.start(context, id, followerId, sharerId);
        } else {
            LiveDetailNavigator.start(context, id, liveId, followerId);
        }
    }
}
