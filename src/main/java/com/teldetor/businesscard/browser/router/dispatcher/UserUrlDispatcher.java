/*
 * Opens the card detail screen for URLs containing "detail-share-", using the text after it as the
 * user id and passing no circle id.
 */
package com.teldetor.businesscard.browser.router.dispatcher;

import android.content.Context;

import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;

import java.util.Map;

/**
 * 名片分享
 */

public class UserUrlDispatcher implements UrlDispatcher {
    @Override
    public boolean isMapping(String url) {
        return url.contains("zhangmen/card/info/detail-share-");
    }

    @Override
    public void redirect(Context context, String url, Map<String, String> param) {
        CardDetailsActivity.intoCardDetail(context, parseUserId(url), null);
    }

    private String parseUserId(String url) {
        // For ".../detail-share-42?x=1" this gives "42"; without "?" the id runs to the end of the
        // URL.
        int start = url.indexOf("detail-share-") + "detail-share-".length();
        int end = url.indexOf("?");
        return url.substring(start, end == -1 ? url.length() : end);
    }
}
