/*
 * Configures BaseSearchFragment for people: a PeopleListAdapter over the inherited mData, the type
 * code "11", and a ReqPeople request, which, unlike the other searches here, comes from the
 * discovery people package.
 */
package com.teldetor.businesscard.search;

import android.annotation.SuppressLint;
import android.widget.BaseAdapter;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.businesscard.discovery.people.PeopleListAdapter;
import com.teldetor.businesscard.discovery.people.ReqPeople;
import com.teldetor.businesscard.search.ui.BaseSearchFragment;

@SuppressLint("ValidFragment")
public class PeopleSearch extends BaseSearchFragment {

    @Override
    protected BaseAdapter getAdapter() {
        return new PeopleListAdapter(getActivity(), mData, false);
    }

    @Override
    protected String getType() {
        return "11";
    }

    @Override
    protected BaseRequest getReq() {
        return new ReqPeople();
    }
}
