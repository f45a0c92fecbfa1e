/*
 * Shows a paged, pull-to-refresh list of activities of type "3" for the user id from
 * Constant.getUid(), filling it first from cached JSON and then from the server. init wires the
 * list and scroll listeners, lets mReq parse any cached reply, and then either copies the cached
 * rows and calls startRefresh or shows the loading view and fetches page 1. getDataFromServer
 * sends a GET through NetAsynTask with mReq as the parser. Its callback then replaces or appends
 * rows in mData, the list the adapter also holds, and updates currNum and hasMore. isLoading
 * blocks overlapping requests until onComplete clears it.
 */
package com.teldetor.businesscard.zmactivity.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.provider.req.CacheRequest;
import com.teldetor.businesscard.common.utils.CacheDataUtil;
import com.teldetor.businesscard.zmactivity.bean.MyActivityBean;
import com.teldetor.businesscard.zmactivity.ui.ActivityFind;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 加载收藏过的活动
 */
public class MyCollectedActivity extends SimpleActivity {
	/**
	 * Used both as the request URL and, together with "type3", as the key for the cached first
	 * page.
	 */
	public static final String URL_LIST=Constant.url_base_api + "activity/user-activity-list";
	
	View mLayoutNoResult;
	XListView mListView;
	
	boolean isFromRefresh = false;
	/**
	 * Set when a request starts and cleared only in onComplete, so a second request while one is
	 * running is dropped.
	 */
	boolean isLoading = false;
	/**
	 * True only when the last non-empty page held exactly 15 rows; it gates both load-more paths.
	 */
	boolean hasMore = false;
	/**
	 * Number of the last page merged into mData; load-more asks for currNum + 1.
	 */
	int currNum = 1;
	Date mDate;
	
	/**
	 * Last scroll state reported by the list; 0 is the idle state.
	 */
	int scroll;
	MyApplyedCollectedActivityAdapter mAdapter;
	/**
	 * This same list instance is handed to the adapter, so changing it and calling
	 * notifyDataSetChanged updates the rows; assigning a new list here would cut that link.
	 */
	List<MyActivityBean> mData ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collected_activity);
		init();
	}

	private void init() {
		findViewById(R.id.mBtnLeft).setOnClickListener(this);
		mListView=(XListView)findViewById(R.id.list);
		mLayoutNoResult = findViewById(R.id.mLayoutNoResult);
		findViewById(R.id.mBtnFind).setVisibility(View.GONE);
		findViewById(R.id.mBtnFind).setOnClickListener(this);
		mListView.setPullRefreshEnable(true);
		// Load-more stays off until a full page arrives.
		mListView.setPullLoadEnable(false,true);

		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				mDate= new Date();
				isFromRefresh=true;
				getDataFromServer(false,1);
			}

			@Override
			public void onLoadMore() {
				getDataFromServer(true, currNum+1);
			}

			@Override
			public void onPullRefreshTime() {
				mListView.setRefreshTime(DateUtil.parseDate(mDate));
			}
		});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				scroll = scrollState;
				// Any non-idle state pauses image loading at once. Each state change cancels the
				// pending runnable and posts it again, so images resume only 300 ms after the last
				// change, and only if the list is still idle.
				if (scroll != 0) {
					mAdapter.isStopLoadImg(true);
				}
				// 加载图片
				if (run != null) {
					mHandler.removeCallbacks(run);
				}
				mHandler.postDelayed(run, 300);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				// Example: 30 rows, first visible 20, 9 visible: 20 + 9 + 1 = 30 >= 30, so
				// load-more starts. Requiring firstVisibleItem > 0 keeps a list that fits on
				// screen from triggering it.
				if (firstVisibleItem > 0 && firstVisibleItem + visibleItemCount + 1 >= totalItemCount) {
					if (!isLoading && hasMore) {
						mListView.startLoadMore();
					}
				}
			}

			Runnable run = new Runnable() {
				@Override
				public void run() {
					if (scroll == 0) {
						mAdapter.isStopLoadImg(false);
					}
				}
			};
		});

		// Parsing the cache fills mReq's data before the adapter is built, so cached rows show
		// without waiting for the network.
		String cacheData = CacheDataUtil.getCacheData(URL_LIST, "type3");
		if (StringUtil.isNotBlank(cacheData)) {
			mReq.parse(cacheData);
		}
		
		mData=new ArrayList<MyActivityBean>();
		mAdapter = new MyApplyedCollectedActivityAdapter(mData,mCon,true);
		if (mReq.getData() != null && !mReq.getData().isEmpty()) {
			showLoadingDone();
			mListView.startRefresh();
			mData.addAll(mReq.getData());
		} else{
			showLoading();
			getDataFromServer(false,1);
		}

		mListView.setAdapter(mAdapter);
	}
	
	/**
	 * isMore chooses append or replace, and num is the page to request. A call made while
	 * isLoading is true returns at once, so a load-more during a refresh is ignored.
	 */
	private void getDataFromServer(final boolean isMore, final int num) {
		if (isLoading) {return;}
		isLoading = true;
		Map map = new HashMap();
		map.put("pageNo", num+"");
		// Page size 15 must match the hasMore check in onGetSucc.
		map.put("pageSize", 15+"");
		map.put("targetUserId", Constant.getUid());
		map.put("type", "3");
		mDate= new Date();
		mListView.setRefreshTime(DateUtil.parseDate(mDate));
		NetAsynTask.connectByGet(URL_LIST, map, new NetCallbackAdapter() {
			@Override
			public void onGetSucc() {
				// An empty page 1 reply clears the list; an empty later page leaves it as it is. The
				// no-result view appears only when the list is empty.
				if (mReq.getData() != null && mReq.getData().size() > 0) {
					if (isMore) {//如果是下来加载右更多
						currNum++;
						mData.addAll(mReq.getData());
					}else{
						mData.clear();
						mData.addAll(mReq.getData());
						currNum=1;
					}
					mAdapter.notifyDataSetChanged();
					// Example: a page of 15 rows sets hasMore true; a page of 7 sets it false and
					// turns load-more off.
					hasMore = mReq.getData().size() == 15;
					mListView.setPullLoadEnable(hasMore,true);
					mLayoutNoResult.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					// The sort runs over the whole list after appending, so new rows can land
					// among earlier ones in MyActivityBean's natural order.
					Collections.sort(mData);
					mAdapter.notifyDataSetChanged();
				} else {
					if (!isMore && mData != null) {
						mData.clear();
						mAdapter.notifyDataSetChanged();
					}
					if (mData==null || mData.size() < 1) {
						mLayoutNoResult.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}
					hasMore = false;
					mListView.setPullLoadEnable(false,true);
				}
				// Only page-1 replies are passed to cacheData, so the cache matches what init
				// shows on the next start.
				if (num==1) {
					mReq.cacheData("type3");
				}
			}
			@Override
			public void onComplete() {
				// Clears the flags and stops both list indicators, whichever path started the
				// request.
				isFromRefresh = false;
				isLoading = false;
				mListView.stopLoadMore();
				mListView.stopRefresh();
				showLoadingDone();
			}
		}, mReq);
		
	}

	@Override	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mBtnLeft:
			finish();
			break;
//        去找活动	
		case R.id.mBtnFind:
			// Closes this screen, then opens ActivityFind with FLAG_ACTIVITY_CLEAR_TOP.
			finish();
			Intent it=new Intent(getApplicationContext(),ActivityFind.class);
			startActivity(it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;	
		}
		// Every click, including those handled above, is also passed to the base class.
		super.onClick(v);
	}
	
	
//	通过解析类 把数据填进 MyActivityBean
	final CacheRequest<List<MyActivityBean>> mReq = new CacheRequest<List<MyActivityBean>>() {
		@Override
		public int parse(String oData) {

			try {
				JSONObject json = new JSONObject(oData);
				int code = json.optInt("code", 1);
				MyActivityBean mb;
				if (code == 0) {
					t = new ArrayList<MyActivityBean>();
					JSONArray results = json.optJSONArray("results");

					if (results != null && results.length() > 0) {
						for (int i = 0; i < results.length(); i++) {
							JSONObject json_result = (JSONObject) results.get(i);
							mb = new MyActivityBean();
							mb.id = json_result.optString("id");
							mb.address = json_result.optString("address");
							mb.time = json_result.optString("time");
							mb.subject = json_result.optString("subject");
							mb.staticUrl = json_result.optString("staticUrl");
							mb.editUrl = json_result.optString("editUrl");
							mb.focusPic = json_result.optString("focusPic");
							mb.type = json_result.optInt("type");
							mb.peopleNumber = json_result.optInt("peopleNumber");
							mb.newCount = json_result.optInt("newCount");
							mb.status = json_result.optInt("status");
							mb.push = json_result.optInt("push");
							t.add(mb);
						}
					}
					return 0xff2244;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return 0xff224b;
		}
	};
}
