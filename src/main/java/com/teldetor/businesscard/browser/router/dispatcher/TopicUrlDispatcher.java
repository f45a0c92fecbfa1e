/*
 * Opens topic URLs, taking the id from the last path segment. When fromType is "topicShare" it
 * starts TopicDetailActivity; otherwise it starts BossDetail.
 */
package com.teldetor.businesscard.browser.router.dispatcher;

import android.content.Context;
import android.content.Intent;

import com.teldetor.businesscard.boss.ui.BossDetail;
import com.teldetor.businesscard.topic.ui.TopicDetailActivity;

import java.util.Map;

/**
 * 帖子
 */

public class TopicUrlDispatcher implements UrlDispatcher {
    @Override
    public boolean isMapping(String url) {
        return url.contains("static/zhangmen/topic");
    }

    @Override
    public void redirect(Context context, String url, Map<String, String> param) {
        String id = parseTopicId(url);
        if (param != null && "topicShare".equals(param.get("fromType"))) {
            // The Intent is built with the application context but started from the given context.
            context.startActivity(new Intent(context.getApplicationContext(), TopicDetailActivity.class).putExtra("htid", id).putExtra("isshowcircle", true));
        } else {
            context.startActivity(new Intent(context.getApplicationContext(), BossDetail.class).putExtra("id", id));
        }
    }

    private String parseTopicId(String url) {
        // For ".../topic/123-Share.html" the id runs from after the last slash up to "-Share",
        // giving "123"; without "-Share" it runs to the end.
        int end = url.indexOf("-Share");
        return url.substring(url.lastIndexOf("/") + 1, end < 0 ? url.length() : end);
    }
}
