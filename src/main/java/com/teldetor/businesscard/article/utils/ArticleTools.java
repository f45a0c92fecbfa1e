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
        // Loaded as raw UTF-8 HTML: loadData would read non-base64 data as URL-encoded, so a
        // '#' or '%' in the article would cut or garble it.
        web.loadDataWithBaseURL(null, HtmlUtil.actionHtmlForArticle(content, context),
                "text/html", "utf-8", null);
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
