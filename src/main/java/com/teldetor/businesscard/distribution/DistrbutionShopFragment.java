/*
 * Shows a paged, pull-to-refresh list of commission shops for one circle and opens a shop's detail
 * page when a row is tapped. onCreateView builds the list and adapter around the shared shopModles
 * list, starts the first fetch and registers a receiver that reloads page one when a
 * commission-change broadcast arrives; onDestroyView unregisters it. getServerData either replaces
 * the list (refresh) or appends to it (load more), and pageNo moves forward only after a load-more
 * page that has rows.
 */
package com.teldetor.businesscard.distribution;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.common.BaseFragment;
import com.teldetor.businesscard.common.NetCallbackWrapper;
import com.teldetor.businesscard.common.User;
import com.teldetor.businesscard.handinfo.detail.HelperChatMsg;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class DistrbutionShopFragment extends BaseFragment{
	
	/**
	 * Last page number loaded; a load-more request asks for pageNo+1, and a refresh with rows
	 * resets it to 1.
	 */
	private int pageNo=1;
	private XListView mXListViewShop;
	private DistrbutionShopAdapter distrbutionShopAdapter;
	private List<CommissionShopModle> shopModles;
	/**
	 * Time of the last successful fetch, shown as the pull-to-refresh time.
	 */
	private long mDate=System.currentTimeMillis();
	private String mBizId;
	private Reciver reciver;
	private RelativeLayout layoutOnthing;
	private LinearLayout layoutSetting;
	private String productViewUrl;
	/**
	 * onCreate reads both arguments back with getArguments(), so the fragment is expected to be
	 * built through this method.
	 */
	public static DistrbutionShopFragment newInstance(String circleId, String productViewUrl){
		Bundle bundle = new Bundle();
		bundle.putString("circleId",circleId);
		bundle.putString("productViewUrl",productViewUrl);
		DistrbutionShopFragment fragment = new DistrbutionShopFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		mBizId = arguments.getString("circleId");
		productViewUrl = arguments.getString("productViewUrl");
	}
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		// The circle id is passed to SettingCommission under "extra_string".
		case R.id.lly_set_commission:
			startActivity(new Intent(getActivity(),SettingCommission.class).putExtra("extra_string", mBizId));
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.distrbution_shop_fragment, container,false);
		mXListViewShop = $(inflate, R.id.shop_list_view);
		mXListViewShop.setHeaderDividersEnabled(false);
		// Load more stays off until a response holds 15 or more rows.
		mXListViewShop.setPullLoadEnable(false, true);
		layoutOnthing=$(inflate, R.id.rly_nothing);
		layoutSetting = $r(inflate, R.id.lly_set_commission);
		// The adapter holds this same list object, so getServerData clears and fills it in place
		// and then notifies the adapter instead of replacing it.
		shopModles = new ArrayList<>();
		distrbutionShopAdapter = new DistrbutionShopAdapter(shopModles, getActivity(), mBizId, productViewUrl);

		mXListViewShop.setAdapter(distrbutionShopAdapter);
		mXListViewShop.setXListViewListener(new XListView.IXListViewListener() {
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
				mXListViewShop.setRefreshTime(HelperChatMsg.parseTime(mDate));
			}
		});
		mXListViewShop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				// The position includes header rows, so the header count is subtracted to get an
				// index into shopModles.
				CommissionShopModle shopModle = ListUtil.get(shopModles, position - mXListViewShop.getHeaderViewsCount());
				if(shopModle != null && StringUtil.isNotEmpty(productViewUrl)){
					// "?" is appended only when missing, so "/p" becomes "/p?&ruleId=7&userId=u"
					// and "/p?a=1" becomes "/p?a=1&ruleId=7&userId=u".
					String url = (productViewUrl.contains("?") ? productViewUrl : productViewUrl+"?");
					url = url+"&ruleId="+shopModle.id;
					url = url+"&userId="+User.getId();
					Intent shopDetails = new Intent(getActivity(), OutWeb.class);
					shopDetails.putExtra("extra_url", url);
					shopDetails.putExtra("isshowshare", true);
					getActivity().startActivity(shopDetails);
				}
				NBSEventTraceEngine.onItemClickExit();
		}
	});
		// First load of page one when the view is created.
		getServerData(false);
		reciver = new Reciver();
		// Registered on the activity and paired with unregisterReceiver in onDestroyView.
		getActivity().registerReceiver(reciver, new IntentFilter(DistrbutionListManager.CHANGE_DISTRBUTION_COMMISSION));
		return inflate;
	}
	/**
	 * Refresh requests page "1"; load more requests pageNo+1, so after two pages it asks for "3".
	 * The result is parsed into a new ReqDistrbutionList.
	 */
	private void getServerData(final boolean isLoadMore) {
		int page=0;
		if (!isLoadMore) page = 1;else {
			page = pageNo+1;
		}
		String shopType="3";
		ReqDistrbutionList req = new ReqDistrbutionList();
		DistrbutionListManager.getDistrbutionShopList(getActivity(), shopType, "1","" + page, mBizId, new NetCallbackWrapper(req) {
			@Override
			public void onGetSucc() {
				super.onGetSucc();
			// A code of 0 is taken as success; other codes leave the list, pageNo and mDate
			// unchanged.
			if (req.code==0) {
				mDate=System.currentTimeMillis();
				// An empty page on refresh swaps the list for the empty-state layout; an empty
				// page on load more changes nothing in the list.
				if (req.shopModleList.size()==0) {
					if (!isLoadMore) {
						mXListViewShop.setVisibility(View.GONE);
						layoutOnthing.setVisibility(View.VISIBLE);
					}
					} else {
						mXListViewShop.setVisibility(View.VISIBLE);
						layoutOnthing.setVisibility(View.GONE);
						// pageNo is updated only here, after a non-empty page, so a failed or
						// empty load more retries the same page next time.
						if (!isLoadMore)pageNo=1;else {
							pageNo=pageNo+1;
						}
						if (!isLoadMore) {
							shopModles.clear();
						}
						shopModles.addAll(req.shopModleList);
						distrbutionShopAdapter.notifyDataSetChanged();
						
					}
				}
				// A page with fewer than 15 rows is treated as the last one and load more is
				// turned off; 15 or more keeps it on.
				if (req.shopModleList.size() < 15) {
					mXListViewShop.setPullLoadEnable(false, true);
				}else {
					mXListViewShop.setPullLoadEnable(true, false);
				}
			}
			@Override
			public void onComplete() {
				super.onComplete();
				if (isLoadMore) {
					mXListViewShop.stopLoadMore();
				} else {
					mXListViewShop.stopRefresh();
				}
			}
		} , req);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Reloads page one when the commission-change action is received, so changes made in other
	 * screens show in the list.
	 */
	class Reciver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (DistrbutionListManager.CHANGE_DISTRBUTION_COMMISSION.equals(intent.getAction())) {
				getServerData(false);
			}
		}
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (reciver != null) {
			getActivity().unregisterReceiver(reciver);
		}
	}
}
