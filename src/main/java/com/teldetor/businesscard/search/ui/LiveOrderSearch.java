/*
 * Plugs three pieces into the BaseSearchFragment hooks: a CircleAdapter over the inherited mData
 * list, a fresh ReqLiveOrderForSearch request on each call, and the fixed type string "15".
 */
package com.teldetor.businesscard.search.ui;

import android.widget.BaseAdapter;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.businesscard.group.ui.adapter.CircleAdapter;
import com.teldetor.businesscard.search.provider.req.ReqLiveOrderForSearch;

public class LiveOrderSearch extends BaseSearchFragment{
    @Override
    protected BaseAdapter getAdapter() {
        return new CircleAdapter(getActivity(), mData, false);
    }

    @Override
    protected BaseRequest getReq() {
        return new ReqLiveOrderForSearch();
    }

    @Override
    protected String getType() {
        return "15";
    }
}
