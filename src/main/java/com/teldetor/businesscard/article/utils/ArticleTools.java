package com.teldetor.businesscard.article.utils;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teldetor.base.HtmlUtil;
import com.teldetor.businesscard.browser.OutWeb;

/**
 * 文章工具类
 */
public class ArticleTools {
    public static void setReadData(WebView web, String content, final Context context) {
        // The charset is set both in the MIME type and in the encoding argument, so non-ASCII
        // article text is decoded as UTF-8.
        web.loadData(HtmlUtil.actionHtmlForArticle(content, context),
                "text/html; charset=utf-8", "utf-8");
        web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//网页自适应应屏幕
        // Every link opens in OutWeb. Returning true stops the WebView from loading the page
        // itself.
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                OutWeb.start(context, url);
                return true;
            }
        });
    }
}
