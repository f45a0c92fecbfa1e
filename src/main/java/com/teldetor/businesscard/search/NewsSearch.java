/*
 * Configures BaseSearchFragment for news: a NewsListAdapter over the inherited mData, the type
 * code "16", and a ReqNewsListForSearch that turns each result into a ModelNews.
 */
package com.teldetor.businesscard.search;

import android.annotation.SuppressLint;
import android.widget.BaseAdapter;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.businesscard.news.NewsListAdapter;
import com.teldetor.businesscard.search.ui.BaseSearchFragment;

@SuppressLint("ValidFragment")
public class NewsSearch extends BaseSearchFragment {
    @Override
    protected BaseAdapter getAdapter() {
        return new NewsListAdapter(mData, getActivity());
    }

    @Override
    protected String getType() {
        return "16";
    }

    @Override
    protected BaseRequest getReq() {
        return new ReqNewsListForSearch();
    }
}
