/*
 * Configures BaseSearchFragment for live listings with a PushLiveAdapter over the inherited mData,
 * the type code "27", and a new ReqLiveForSearch whose parser yields ModelLive items.
 */
package com.teldetor.businesscard.search;

import android.widget.BaseAdapter;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.businesscard.live.PushLiveAdapter;
import com.teldetor.businesscard.search.ui.BaseSearchFragment;

public class LiveSearch extends BaseSearchFragment{

    @Override
    protected BaseAdapter getAdapter() {
        return new PushLiveAdapter(getActivity(), 1, mData, true);
    }

    @Override
    protected String getType() {
        return "27";
    }

    @Override
    protected BaseRequest getReq() {
        return new ReqLiveForSearch();
    }
}
