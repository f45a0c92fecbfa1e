/*
 * Shows a paged list of one activity's dynamics (records with content, state, memo and value
 * fields), fetched with a type of 1 in pages of 15. At construction it parses the cached first
 * page into the shared request object mReq. If that yields data it shows the data at once, and in
 * every case it starts a server fetch. Each successful response updates the host
 * MyActictyDynamic's titles and red-dot count. The response also sends an "activity_add" broadcast
 * and then appends the page to the list. The isLoading flag keeps only one request in flight.
 * currNum is the next page to fetch, and parse also reads it to decide which entries count as
 * unread.
 */
package com.teldetor.businesscard.pcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.common.NetCallbackAdapter;
import com.teldetor.businesscard.common.req.CacheRequest;
import com.teldetor.businesscard.util.CacheDataUtil;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.teldetor.businesscard.zmactivity.ui.adapter.MyActictyDynamic;

public class MyApplyedDynamic extends PageItem{
	MyDynamicActivityAdapter mAdapter;
	XListView mListView;
	Activity mCon;
	boolean isFromRefresh = false, isLoading = false, hasMore = false;
	/**
	 * 1-based number of the next page to request. It advances only after a page that returned
	 * results.
	 */
	int currNum = 1;
	List<ModelActivityDynamic> mData;
	/**
	 * Counters filled by parse from the latest response, read later by the success callback.
	 */
	int newJoinNum, joinNum, laudNum, newLaudNum;
	
	protected MyApplyedDynamic(Activity context) {
		super(context, R.layout.my_dynamic);
		mCon = context;
		init();
	}
	
	private void init() {
		mListView = (XListView) findViewById(R.id.list);
		// 设置下拉刷新不显示
		mListView.setPullRefreshEnable(false);
		// 设置上拉加载时显示进度条
		mListView.setPullLoadEnable(false, true);
		// 注册侦听器
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
			}
			
			@Override
			public void onPullRefreshTime() {
				
			}
			
			@Override
			public void onLoadMore() {
				getDataFromServer();
			}
		});
		// 上拉加载更多
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 空实现
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 当滚到到底部时,上拉加载更多
				if (firstVisibleItem > 0
						&& (firstVisibleItem + visibleItemCount + 1 >= totalItemCount)
						&& !isLoading && hasMore) {
					mListView.startLoadMore();
				}
			}
		});
		
		// 从缓存读取数据
		String json = CacheDataUtil.getCacheData(MyActictyDynamic.URL_LIST);
				
		if (StringUtil.isNotBlank(json)){
			mReq.parse(json);
		}
		mData = new ArrayList<ModelActivityDynamic>();
		// listview适配器
		mAdapter = new MyDynamicActivityAdapter(mData, mCon, 1);
		
		// With cached data, the loading indicator is cleared first, the network fetch starts, and
		// the cached rows are shown until the response replaces them.
		if (mReq.getData() != null && !mReq.getData().isEmpty()) {
			showLoadingDone();
			getDataFromServer();
			mData.addAll(mReq.getData());
			mAdapter.notifyDataSetChanged();
		} else {
			getDataFromServer();
		}
		mListView.setAdapter(mAdapter);
	}
	
	@Override
	public void onGetIn() {
		// The adapter's rows are marked read each time this page is entered.
		mAdapter.setAllRead();
		super.onGetIn();
	}
	
	private void getDataFromServer() {
		// This guard drops any call made while a request is in flight. onComplete clears the flag
		// after success or failure.
		if (isLoading) {
			return;
		}
		showLoading();
		isLoading = true;
		Map<String, String> map = new HashMap<String, String>();
		NetHelper.parseParam(map);
		map.put("userId", Constant.getUid());
		map.put("actId", MyActictyDynamic.mActId);
		map.put("type", "1");
		map.put("pageNo", currNum + "");
		map.put("pageSize", "15");
		NetAsynTask.connectByGet(MyActictyDynamic.URL_LIST, map, 
				new NetCallbackAdapter() {
					
					public void onGetSucc() {
						((MyActictyDynamic)mCon).setTitle(1, joinNum);
						((MyActictyDynamic)mCon).setTitle(2, laudNum);
						((MyActictyDynamic)mCon).changeRedCircleState(MyActictyDynamic.mCount - newJoinNum);
						// The first page both refreshes the cache and clears the rows, so cached
						// rows are replaced rather than duplicated.
						if (currNum == 1) {
							mReq.cacheData();
							mData.clear();
						}
						
						// 更新小红点
						if (mReq.getData() != null && mReq.getData().size() > 0) {
							Intent intent = new Intent("activity_add");
							intent.putExtra("Tag", "circle_count");
							intent.putExtra("position", MyActictyDynamic.position);
							intent.putExtra("num", MyActictyDynamic.mCount - newJoinNum);
							mCon.sendBroadcast(intent);
							// The page number advances only here, so an empty or failed page is
							// requested again on the next load.
							currNum ++;
							mData.addAll(mReq.getData());
							mAdapter.notifyDataSetChanged();
							
							// Only a page of exactly 15 rows counts as a sign that more may
							// follow. A shorter page ends paging.
							if (mReq.getData().size() == 15) {
								hasMore = true;
							} else {
								hasMore = false;
							}
							mListView.setPullLoadEnable(hasMore, true);
							mListView.setVisibility(View.VISIBLE);
							mAdapter.notifyDataSetChanged();
						} else if (mReq.getData() == null || mReq.getData().size() < 1) {
							// 显示已加载完成
							if (mData != null 
									&& mData.size() > 1) {
								ToastUtil.showMessage("没有更多内容");
							}
							
							hasMore = false;
							mListView.setPullLoadEnable(hasMore, true);
						}
						
						// The list and the no-result layout are toggled against each other, based
						// on whether any rows are held after the merge.
						if (mData != null 
								&& mData.size() >= 1) {
							mListView.setVisibility(View.VISIBLE);
							findViewById(R.id.mLayoutNoResult).setVisibility(View.GONE);
						} else {
							findViewById(R.id.mLayoutNoResult).setVisibility(View.VISIBLE);
							mListView.setVisibility(View.GONE);
						}
				}

				@Override
				public void onComplete() {
					isFromRefresh = false;
					isLoading = false;
					mListView.stopLoadMore();
					mListView.stopRefresh();
					showLoadingDone();
				}

			}, mReq);
	}
	
	@Override
	public void clear() {
		
	}
	
	/**
	 * Changes the memo of the row's model in place without notifying the adapter.
	 */
	public void updateData(int postion, String memo) {
		mData.get(postion).memo = memo;
	}
	
	/**
	 * Used both for the cached JSON at startup and for every network response. parse stores each
	 * result in the inherited field t.
	 */
	final CacheRequest<List<ModelActivityDynamic>> mReq = new CacheRequest<List<ModelActivityDynamic>>() {
		
		@Override
		public int parse(String jsonString) {
			try {
				JSONObject jo = NBSJSONObjectInstrumentation.init(jsonString);
				// A missing code counts as 1, so a response without a code is treated as a
				// failure.
				int resM = jo.optInt("code", 1);
				if(resM != 0){
					// server reported a failure
					return FAILURE;
				}
				t = new ArrayList<ModelActivityDynamic>();
				
				JSONArray jsonArray = jo.optJSONArray("results");
				newJoinNum = jo.optInt("newJoinNum");
				joinNum = jo.optInt("joinNum");
				laudNum = jo.optInt("laudNum");
				newLaudNum = jo.optInt("newLaudNum");
				
				if(jsonArray != null && jsonArray.length() > 0){
					for(int i = 0; i < jsonArray.length(); i++){
						JSONObject json = (JSONObject)jsonArray.get(i);
						ModelActivityDynamic model = new ModelActivityDynamic();
						
						// The first newJoinNum entries of the whole list are marked unclicked,
						// counting the earlier pages of 15. For example, newJoinNum 3 marks
						// indexes 0-2 of page 1.
						if ((currNum-1)*15+i < newJoinNum) {
							model.isClick = false;
						} else {
							model.isClick = true;
						}
						
						model.id = json.optString("id");
						model.content = json.optString("content");
						model.state = json.optInt("state");
						model.creator = json.optString("creator");
						model.createTime = json.optString("createTime");
						model.updateTime = json.optString("updateTime");
						model.memo = json.optString("memo");
						JSONArray valuesArray = json.optJSONArray("values");
						// Each value object becomes a map with the keys name, type, values and
						// columnId. When no values are sent, model.values is left unset.
						if(valuesArray != null && valuesArray.length() > 0){
							model.values = new ArrayList<HashMap<String,String>>();
							for (int j = 0; j < valuesArray.length(); j++) {
								HashMap<String, String> map = new HashMap<String, String>();
								JSONObject jsonValue = (JSONObject)valuesArray.get(j);
								map.put("name", jsonValue.optString("name"));
								map.put("type", jsonValue.optString("type"));
								map.put("values", jsonValue.optString("values"));
								map.put("columnId", jsonValue.optString("columnId"));
								model.values.add(map);
							}
						}
						t.add(model);
					}
				}
				// parsed successfully
				return SUCCESS;
			} catch (JSONException e) {
				// If the JSON fails to parse, the request falls through to FAILURE.
				e.printStackTrace();
			}
			
			return FAILURE;
		}
	};
}
