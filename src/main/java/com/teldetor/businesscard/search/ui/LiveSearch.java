/*
 * Fills the BaseSearchFragment hooks with a PushLiveAdapter over the inherited mData list, a new
 * ReqLiveForSearch on each call, and the constant type string "27".
 */
package com.teldetor.businesscard.search.ui;

import android.widget.BaseAdapter;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.businesscard.live.ui.adapter.PushLiveAdapter;
import com.teldetor.businesscard.search.provider.req.ReqLiveForSearch;

public class LiveSearch extends BaseSearchFragment{
    @Override
    protected BaseAdapter getAdapter() {
        return new PushLiveAdapter(getActivity(), mData, true);
    }

    @Override
    protected BaseRequest getReq() {
        return new ReqLiveForSearch();
    }

    @Override
    protected String getType() {
        return "27";
    }
}
