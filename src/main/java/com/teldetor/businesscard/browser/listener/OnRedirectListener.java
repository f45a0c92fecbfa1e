/*
 * Click listener that opens a fixed URL with OutWeb.start in the clicked view's context; the
 * one-argument constructor passes showShare as true.
 */
package com.teldetor.businesscard.browser.listener;

import android.view.View;

import com.teldetor.businesscard.browser.OutWeb;

public class OnRedirectListener implements View.OnClickListener{
    private String mUrl ;

    private boolean mShowShare;

    public OnRedirectListener(String url){
        this(url, true);
    }

    public OnRedirectListener(String url , boolean showShare){
        mUrl = url;
        mShowShare = showShare;
    }

    @Override
    public void onClick(View view) {
        OutWeb.start(view.getContext() , mUrl, mShowShare);
    }
}
