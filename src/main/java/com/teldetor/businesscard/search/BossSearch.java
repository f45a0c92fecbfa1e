/*
 * Supplies BaseSearchFragment with the three pieces it asks for: a BossListAdapter over the
 * inherited mData list, the type code "24", and a fresh ReqBossListForSearch to parse results.
 */
package com.teldetor.businesscard.search;

import android.annotation.SuppressLint;
import android.widget.BaseAdapter;

import com.teldetor.base.request.BaseRequest;
import com.teldetor.businesscard.boss.BossListAdapter;
import com.teldetor.businesscard.search.ui.BaseSearchFragment;

@SuppressLint("ValidFragment")
public class BossSearch extends BaseSearchFragment{

	@SuppressWarnings("unchecked")
	@Override
	protected BaseAdapter getAdapter() {
		return new BossListAdapter(getActivity(), mData, null, null, null, false);
	}

	@Override
	protected String getType() {
		return "24";
	}

	@Override
	protected BaseRequest getReq() {
		return new ReqBossListForSearch();
	}

}
