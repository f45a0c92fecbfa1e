/*
 * Boss-list search tab that plugs three things into BaseSearchFragment: BossListAdapter over the
 * shared result list, the type code "24" and a ReqBossListForSearch request. Because of "24", row
 * clicks take the BossBean branch.
 */
package com.teldetor.businesscard.search.ui;

import android.annotation.SuppressLint;
import android.widget.BaseAdapter;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.businesscard.boss.ui.adapter.BossListAdapter;
import com.teldetor.businesscard.search.provider.req.ReqBossListForSearch;

/**
 * 老板说
 *
 */
@SuppressLint("ValidFragment")
public class BossSearch extends BaseSearchFragment
{
    @Override
    protected BaseAdapter getAdapter()
    {
        return new BossListAdapter(getActivity(), mData, null, null, null, false);
    }

    @Override
    protected String getType()
    {
        return "24";
    }

    @Override
    protected BaseRequest getReq()
    {
        ReqBossListForSearch request = new ReqBossListForSearch();
        return request;
    }

}
