/*
 * Shows one circle's distribution orders as a list loaded 15 rows per page, with pull-to-refresh,
 * load-more, and a tap that opens the order's detail page in OutWeb. Arguments set by newInstance
 * are read in onCreate. onCreateView wires the list and adapter and starts the first fetch.
 * getServerData serves both refresh and load-more. Its callback replaces or appends rows in
 * distrbutionOrderModles, updates pageNo, the empty view and load-more, and ends the matching
 * spinner in onComplete.
 */
package com.teldetor.businesscard.distribution;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.common.BaseFragment;
import com.teldetor.businesscard.common.NetCallbackWrapper;
import com.teldetor.businesscard.common.User;
import com.teldetor.businesscard.handinfo.detail.HelperChatMsg;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DistrbutionOrderFragment extends BaseFragment {
	private XListView mXListViewOrder;
	private DistrbutionOrderAdapter distrbutionOrderAdapter;
	/**
	 * Shared with the adapter. getServerData clears it on refresh and appends to it on load-more
	 * before notifying the adapter.
	 */
	private List<DistrbutionOrderModle> distrbutionOrderModles;
	
	private String mBizId;
	private String orderDetailsUrl;
	/**
	 * Last page loaded with rows. Load-more requests pageNo+1 and increments this only when that
	 * page has rows.
	 */
	private int pageNo=1;
	/**
	 * Time of the last successful refresh, or the fragment's creation time before any refresh;
	 * onPullRefreshTime shows it.
	 */
	private long mDate = System.currentTimeMillis();
	private LinearLayout mLayoutNothing;
	
	public static DistrbutionOrderFragment newInstance(String circleId,String orderDetailsUrl){
		Bundle b = new Bundle();
		b.putString("circleId", circleId);
		b.putString("orderDetailsUrl", orderDetailsUrl);
		DistrbutionOrderFragment fragment = new DistrbutionOrderFragment();
		fragment.setArguments(b);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		mBizId = b.getString("circleId");
		orderDetailsUrl = b.getString("orderDetailsUrl");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.distrbution_order_fragment, container, false);
		mXListViewOrder = (XListView)$(view, R.id.order_list_view);
		mLayoutNothing = (LinearLayout)$(view,R.id.lly_nothing);
		mXListViewOrder.setHeaderDividersEnabled(false);
		// Load-more stays off until a page returns a full 15 rows.
		mXListViewOrder.setPullLoadEnable(false, true);
		distrbutionOrderModles = new ArrayList<>();
		distrbutionOrderAdapter = new DistrbutionOrderAdapter(distrbutionOrderModles,getActivity());
		mXListViewOrder.setAdapter(distrbutionOrderAdapter);
		mXListViewOrder.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				getServerData(false);
			}
			
			@Override
			public void onLoadMore() {
				getServerData(true);
			}
			
			@Override
			public void onPullRefreshTime() {
				mXListViewOrder.setRefreshTime(HelperChatMsg.parseTime(mDate));
			}
		});
		
		mXListViewOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				// Header rows are subtracted from position to index the data list; a null model
				// skips navigation.
				DistrbutionOrderModle model = ListUtil.get(distrbutionOrderModles, position-mXListViewOrder.getHeaderViewsCount());
				if(model!= null && StringUtil.isNotEmpty(orderDetailsUrl)){
					int flag = 1;
							// Adds '?' when the URL has none, adds '&' when it already has a query
							// not ending in '?' or '&', and otherwise adds nothing. For example,
							// "page" becomes "page?flag=1&sfOrderId=5&userId=9", "page?a=1"
							// becomes "page?a=1&flag=1&sfOrderId=5&userId=9", and "page?a=1&" is
							// used as it is.
							String url = (orderDetailsUrl.contains("?")?((orderDetailsUrl.endsWith("?")||orderDetailsUrl.endsWith("&"))?orderDetailsUrl:orderDetailsUrl+"&"):orderDetailsUrl+"?") + "flag="+flag+"&sfOrderId="+model.id+"&userId="+User.getId();
							Intent shopDetails = new Intent(getActivity(), OutWeb.class);
							shopDetails.putExtra("extra_url", url);
							shopDetails.putExtra("isshowshare", true);
							getActivity().startActivity(shopDetails);
				}
				NBSEventTraceEngine.onItemClickExit();
			}
		});
		
		// The first load uses the refresh path, so page 1 replaces the list.
		getServerData(false);
		return view;
	}
	
	
	private void getServerData(final boolean isLoadMore){
		// Page to request: 1 on refresh, or pageNo+1 on load-more. For example, with pageNo 3,
		// load-more sends pageNo=4.
		int i = 1;
		if(isLoadMore){
			i = pageNo + 1;
		}else{
			i = 1;
		}
		final ReqDistrbutionOrder req = new ReqDistrbutionOrder();
		Map<String, String> map = new HashMap<String, String>();
		NetHelper.parseParam(map);
		map.put("userId", User.getId());
		map.put("pageSize", "15");
		map.put("pageNo", i+"");
		String distrbutorUrl = getActivity().getResources().getString(R.string.distrbution_order_list);
		// The resource string is a format pattern that takes the circle id.
		distrbutorUrl = String.format(distrbutorUrl, mBizId);
		NetAsynTask.connectByGet(Constant.url_base+distrbutorUrl, map, new NetCallbackWrapper(req){
			@Override
			public void onGetSucc() {
				super.onGetSucc();
				if(req.code == 0){
					// An empty refresh resets pageNo to 1 and clears the rows. An empty load-more
					// keeps both. The empty view appears only when the list ends up empty.
					if(req.orderModles.size() == 0){
						if(!isLoadMore){
							pageNo = 1;
							distrbutionOrderModles.clear();
							distrbutionOrderAdapter.notifyDataSetChanged();
						}
						if(distrbutionOrderModles.isEmpty()){
							mLayoutNothing.setVisibility(View.VISIBLE);
						}
					}else{
						mLayoutNothing.setVisibility(View.GONE);
						if(!isLoadMore){
							pageNo = 1;
						}else{
							pageNo ++;
						}

						if(!isLoadMore){
							distrbutionOrderModles.clear();
						}
						distrbutionOrderModles.addAll(req.orderModles);
						distrbutionOrderAdapter.notifyDataSetChanged();
					}
				}
				// Fewer than 15 rows marks the last page and turns load-more off. This check sits
				// outside the code test.
				if(req.orderModles.size()<15){
					mXListViewOrder.setPullLoadEnable(false, true);
				}else{
					mXListViewOrder.setPullLoadEnable(true, false);
				}
			}
			@Override
			public void onComplete() {
				super.onComplete();
				// Stops the spinner that matches the kind of request captured in isLoadMore.
				if(isLoadMore){
					mXListViewOrder.stopLoadMore();
				}else{
					mXListViewOrder.stopRefresh();
				}
			}
		},req);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}
	
}
