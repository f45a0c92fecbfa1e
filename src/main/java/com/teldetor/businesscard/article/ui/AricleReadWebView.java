/*
 * WebView that renders article HTML by placing it inside the asset template "article-read.html".
 * Both load methods do nothing for empty input. One loads the filled template with the asset
 * folder as base URL so relative references resolve there, and the other loads it with no base
 * URL.
 */
package com.teldetor.businesscard.article.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.teldetor.base.util.StringUtil;

import org.wordpress.android.editor.Utils;

public class AricleReadWebView extends WebView {
    /**
     * Kept for relaceData, which casts it to Activity, so the view must be created with an
     * Activity context.
     */
    private Context mContext;

    public AricleReadWebView(Context context) {
        super(context);
        mContext = context;
    }

    public AricleReadWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public AricleReadWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public void loadDataWithBaseURL(String data) {
        if (StringUtil.isNotEmpty(data)) {
            loadDataWithBaseURL("file:///android_asset/", relaceData(data), "text/html", "utf-8", "");
        }
    }

    public void loadData(String data) {
        if (StringUtil.isNotEmpty(data)) {
            loadDataWithBaseURL(null, relaceData(data), "text/html", "utf-8", null);
        }
    }

    private String relaceData(String data) {
        String reData = "";
        if (StringUtil.isNotEmpty(data)) {
            reData = Utils.getHtmlFromFile((Activity)mContext, "article-read.html");
            // Every "@@@@" marker in the template is replaced by the article HTML.
            reData = reData.replace("@@@@", data);
        }
        return reData;
    }
}
