/*
 * Sets up the search screen for circle results: a CircleAdapter over the inherited mData, type
 * code "15", and a new ReqLiveOrderForSearch, which parses results into ModelCircle items.
 */
package com.teldetor.businesscard.search;

import android.widget.BaseAdapter;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.businesscard.discovery.circle.CircleAdapter;
import com.teldetor.businesscard.search.ui.BaseSearchFragment;

public class LiveOrderSearch extends BaseSearchFragment{

    @Override
    protected BaseAdapter getAdapter() {
        return  new CircleAdapter(getActivity(), mData, false);
    }

    @Override
    protected String getType() {
        return "15";
    }

    @Override
    protected BaseRequest getReq() {
        return new ReqLiveOrderForSearch();
    }
}
