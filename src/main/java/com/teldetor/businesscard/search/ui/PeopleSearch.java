/*
 * Supplies the BaseSearchFragment hooks with a PeopleListAdapter bound to the inherited mData
 * list, a fresh ReqPeople request on each call, and the constant type string "11".
 */
package com.teldetor.businesscard.search.ui;

import android.annotation.SuppressLint;
import android.widget.BaseAdapter;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.businesscard.contacts.provider.req.ReqPeople;
import com.teldetor.businesscard.contacts.ui.adapter.PeopleListAdapter;

@SuppressLint("ValidFragment")
public class PeopleSearch extends BaseSearchFragment {
    @Override
    protected BaseAdapter getAdapter() {
        return new PeopleListAdapter(getActivity(), mData, false);
    }

    @Override
    protected BaseRequest getReq() {
        return new ReqPeople();
    }

    @Override
    protected String getType() {
        return "11";
    }
}
