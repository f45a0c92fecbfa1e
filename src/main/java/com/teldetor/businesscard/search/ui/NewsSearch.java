/*
 * Supplies the BaseSearchFragment hooks with a NewsListAdapterOld built over the inherited mData
 * list, a new ReqNewsListForSearch request on each call, and the constant type string "16".
 */
package com.teldetor.businesscard.search.ui;

import android.annotation.SuppressLint;
import android.widget.BaseAdapter;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.businesscard.news.ui.adapter.NewsListAdapterOld;
import com.teldetor.businesscard.search.provider.req.ReqNewsListForSearch;

@SuppressLint("ValidFragment")
public class NewsSearch extends BaseSearchFragment {
    @Override
    protected BaseAdapter getAdapter() {
        return new NewsListAdapterOld(mData,getActivity());
    }

    @Override
    protected BaseRequest getReq() {
        return new ReqNewsListForSearch();
    }

    @Override
    protected String getType() {
        return "16";
    }
}
