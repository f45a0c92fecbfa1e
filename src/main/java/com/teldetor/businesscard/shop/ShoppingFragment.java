/*
 * Shows a live session's products in a pull-to-refresh list that pages 15 rows at a time. A
 * refresh asks the live product-list endpoint for the first batch and for a list of product ids.
 * Each load-more asks the product endpoint for the next slice of those ids. Both replies are read
 * from one shared ReqShopList, whose pageNo and ids drive the next request. The success callback
 * fills the list that the adapter also holds and then notifies the adapter.
 */
package com.teldetor.businesscard.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallbackAdapter;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.common.BaseFragment;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingFragment extends BaseFragment {
	
	/**
	 * The arguments are stored under the keys "liveId" and "userType", which onCreate reads back,
	 * so both sides must use the same keys.
	 */
	public static ShoppingFragment newInstance(int liveId, int userType) {
		Bundle args = new Bundle();
		args.putInt("liveId", liveId);
		args.putInt("userType", userType);
		ShoppingFragment fragment = new ShoppingFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	private int liveId;
	private int userType;
	/**
	 * The adapter is given this same list instance, so the list is cleared and appended in place
	 * rather than replaced.
	 */
	private List<ModelShopping> shoppings;
	private ShopListAdpater shopListAdpater;
	/**
	 * This object is passed to every request, and the callback reads data, ids and pageNo from it,
	 * so it carries the paging state from one call to the next.
	 */
	private ReqShopList listReq;
	private XListView mlistView;
	/**
	 * Holds the product ids from the last refresh that returned a non-empty id list; load-more
	 * takes its 15-id slices from here.
	 */
	private List<Integer> mIds;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		liveId = getArguments().getInt("liveId");
		userType = getArguments().getInt("userType");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shop_list_view, container, false);
		mlistView = (XListView) $(view, R.id.shop_list_view);
		mlistView.setXListViewListener(new XListView.IXListViewListener() {
			private ReqShopList Req;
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
			}
		});
		mIds = new ArrayList<Integer>();
		shoppings = new ArrayList<ModelShopping>();
		shopListAdpater = new ShopListAdpater(getActivity(), shoppings,userType,liveId);
		mlistView.setAdapter(shopListAdpater);
		listReq = new ReqShopList();
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load runs here, after onCreateView has created the list view, the adapter and
		// the request object that getServerData uses.
		getServerData(false);
	}

	private void getServerData(final boolean isLoadMore) {
		String url;
		Map<String, String> map = new HashMap<String, String>();
		NetHelper.parseParam(map);
		if(isLoadMore){
			url = Constant.url_base+"api/mall/product";
			map.put("productId", getIds(listReq.pageNo));
		}else{
			url = Constant.url_base+"api/mall/live/productlist";
			map.put("liveId", liveId+"");
			map.put("products", 15+"");
		}
		NetAsynTask.connectByGet(url, map, new NetCallbackAdapter() {
			@Override
			public void onGetSucc() {
				if(!isLoadMore){
					// A refresh resets the page to 1, so the next load-more asks for the ids at
					// indexes 15 to 29.
					listReq.pageNo = 1;
					if(ListUtil.isNotEmpty(listReq.ids)){
						mIds.clear();
						mIds.addAll(listReq.ids);
					}
				}else{
					listReq.pageNo++ ;
				}
				if(!isLoadMore){
					shoppings.clear();				
				}
				shoppings.addAll(listReq.data);
				// This compares the page just received, so any page under 15 rows turns
				// load-more off.
				if(listReq.data.size() < 15){
					mlistView.setPullLoadEnable(false, true);
				}else{
					mlistView.setPullLoadEnable(true, false);
				}
				shopListAdpater.notifyDataSetChanged();
			}
			
			@Override
			public void onComplete() {
				// Stops whichever spinner matches the request type; this runs after both success
				// and failure.
				if(isLoadMore){
					mlistView.stopLoadMore();
				}
				if(!isLoadMore){
					mlistView.stopRefresh();
				}
			}
			
		}, listReq);
	}
	
	private String getIds(int pageNo){
		String s = null;
		if(!ListUtil.isEmpty(mIds)){
			StringBuilder ids = new StringBuilder();
			// For example, pageNo 2 with 40 ids gives indexes 30 to 39. With pageNo 3, first is 45
			// and last is 40, so the loop never runs and the method returns null.
			int first = pageNo*15;
			int last = Math.min(mIds.size(), (pageNo+1)*15);
			for (int i = first; i < last; i++) {
				ids.append(","+String.valueOf(mIds.get(i)));
			}
			if(ids.length() > 0){
				// Removes the leading comma, so ids 7 and 8 become "7,8".
				s = ids.deleteCharAt(0).toString();
			}
		}
		return s;
	}

}
