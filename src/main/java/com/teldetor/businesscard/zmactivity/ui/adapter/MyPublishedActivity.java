/*
 * Shows the signed-in user's published activities in a paged pull-to-refresh list, fetching 15
 * items per page from the list endpoint and parsing each reply through the shared mReq. onCreate
 * builds the list, starts the page-1 load and queries a second endpoint whose "exists" flag is
 * written onto the adapter. getDataFromServer either replaces the list (page 1) or appends to it
 * (later pages), then sorts it. The isLoading flag, set before a request and cleared in
 * onComplete, keeps loads from overlapping. A broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, triggers a refresh or updates one item's newCount.
 */
package com.teldetor.businesscard.zmactivity.ui.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.provider.req.CacheRequest;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.zmactivity.bean.MyActivityBean;
import com.teldetor.businesscard.zmactivity.ui.ActivityPublish;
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

public class MyPublishedActivity extends SimpleActivity {
	public final static String URL_LIST = Constant.url_base_api + "activity/user-activity-list";
	public final static String URL_HAS_PUSH = Constant.url_base_api + "activity/user-push/";
	/**
	 * Only this action is in the receiver's filter, so a red-count update arrives only on an
	 * intent with this action whose "Tag" extra ends in RECEIVER_REDCOUNT.
	 */
	public final static String RECEIVER_UPDATE = "activity_add";
	public final static String RECEIVER_REDCOUNT = "circle_count";
	
	XListView mListView;
	MyPublishedActivityAdapter mAdapter;
	View mLayoutNoResult;
	List<MyActivityBean> mData;
	Date mDate;
	/**
	 * Last scroll state reported by the list, read later by the delayed runnable to decide whether
	 * image loading may resume.
	 */
	int scroll;
	boolean isFromRefresh = false;
	boolean isLoading = false;
	boolean hasMore = false;
	/**
	 * Page last loaded successfully; load-more requests currNum + 1, and the number only advances
	 * when that page returns items.
	 */
	int currNum = 1;
	private MyActivityReceiver receiver;
	/**
	 * One request object is shared by every page load, so its data always belongs to the most
	 * recent reply.
	 */
	final CacheRequest<List<MyActivityBean>> mReq = new CacheRequest<List<MyActivityBean>>() {

		@Override
		public int parse(String json) {
			try {
				JSONObject object = new JSONObject(json);
				// A missing "code" defaults to 1, so a reply without it is treated as a failure.
				int code = object.optInt("code", 1);
				if (code == 0) {
					// On code 0 the result is always a fresh list, empty when "results" is absent,
					// which onGetSucc handles as an empty page.
					t = new ArrayList<MyActivityBean>();
					JSONArray array = object.optJSONArray("results");
					if (null != array && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = (JSONObject) array.get(i);
							MyActivityBean bean = new MyActivityBean();
							bean.id = obj.optString("id");
							bean.address = obj.optString("address");
							bean.time = obj.optString("time");
							bean.subject = obj.optString("subject");
							bean.staticUrl = obj.optString("staticUrl");
							bean.editUrl = obj.optString("editUrl");
							bean.focusPic = obj.optString("focusPic");
							bean.type = obj.optInt("type");
							bean.peopleNumber = obj.optInt("peopleNumber");
							bean.newCount = obj.optInt("newCount");
							bean.status = obj.optInt("status");
							bean.push = obj.optInt("push");
							t.add(bean);
						}
					}
					return SUCCESS;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return FAILURE;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_published_activity);
		init();
		// Must run after init, because its parser writes the flag onto mAdapter.
		checkHasRecommand();
		//接收添加活动成功的广播
		receiver = new MyActivityReceiver();
		IntentFilter filter = new IntentFilter(RECEIVER_UPDATE);
		this.registerReceiver(receiver, filter);
	}

	private void init() {
		findViewById(R.id.mBtnLeft).setOnClickListener(this);
		mListView = (XListView) findViewById(R.id.list);
		mLayoutNoResult = findViewById(R.id.mLayoutNoResult);
		findViewById(R.id.mBtnFind).setOnClickListener(this);
		mListView.setPullRefreshEnable(true);
		// Load-more stays off until a full page arrives.
		mListView.setPullLoadEnable(false, true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				mDate = new Date();
				isFromRefresh = true;
				// A refresh always asks for page 1, so the current items are replaced rather than
				// appended.
				getDataFromServer(false, 1);
			}

			@Override
			public void onLoadMore() {
				getDataFromServer(true, currNum + 1);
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
				// Image loading pauses during any scroll. Each state change reschedules the check
				// 300 ms later, and loading resumes only if the list is idle by then.
				if (scroll != SCROLL_STATE_IDLE) {
					mAdapter.isStopLoadImg(true);
				}
				if (run != null) {
					mHandler.removeCallbacks(run);
				}
				mHandler.postDelayed(run, 300);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Starts load-more when the last visible item is within one of the end. For
				// example, first 6, visible 10 and total 17 gives 17 >= 17. firstVisibleItem > 0
				// keeps a list that has not scrolled from triggering it.
				if (firstVisibleItem > 0
						&& (firstVisibleItem + visibleItemCount + 1 >= totalItemCount)
						&& !isLoading && hasMore) {
					mListView.startLoadMore();
				}
			}

			Runnable run = new Runnable() {
				@Override
				public void run() {
					if (scroll == SCROLL_STATE_IDLE) {
						mAdapter.isStopLoadImg(false);
					}
				}
			};
		});
		mData = new ArrayList<MyActivityBean>();
		// The adapter is given mData itself, so clearing or adding here shows after
		// notifyDataSetChanged.
		mAdapter = new MyPublishedActivityAdapter(mData, mCon);
		showLoading();
		getDataFromServer(false, 1);
		mListView.setAdapter(mAdapter);
	}

	private void getDataFromServer(final boolean isMore, final int num) {
		// A second call while a request is pending is dropped, including a refresh during
		// load-more.
		if (isLoading)
			return;
		isLoading = true;
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageNo", "" + num);
		// Page size must match the 15 used for the hasMore check below.
		map.put("pageSize", "15");
		map.put("targetUserId", Constant.getUid());
		map.put("type", "1");
		mDate = new Date();
		mListView.setRefreshTime(DateUtil.parseDate(mDate));
		NetAsynTask.connectByGet(URL_LIST, map, new NetCallbackAdapter() {

			@Override
			public void onGetSucc() {
				if (null != mReq.getData() && mReq.getData().size() > 0) {
					if (isMore) {
						currNum++;
						mData.addAll(mReq.getData());
					} else {
						mData.clear();
						mData.addAll(mReq.getData());
						currNum = 1;
					}
					mAdapter.notifyDataSetChanged();
					// A full page means more may exist: 15 items gives true, 9 gives false. A
					// final page of exactly 15 costs one extra request, which comes back empty and
					// turns load-more off.
					hasMore = mReq.getData().size() == 15;// 判断是否有更多数据
					mListView.setPullLoadEnable(hasMore, true);
					mLayoutNoResult.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					// The sort uses MyActivityBean's natural order over all loaded pages, so
					// appended items may move up. Positions used by changeRedCount refer to this
					// sorted order.
					Collections.sort(mData);
					mAdapter.notifyDataSetChanged();
				} else {
					// 数据为空
					if (!isMore && mData != null) {
						mData.clear();
						mAdapter.notifyDataSetChanged();
					}
					if (mData == null || mData.size() < 1) {
						// The no-result view is shown once the list is empty. An empty page 1
						// clears it; an empty later page keeps the items already shown.
						mLayoutNoResult.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}
					hasMore = false;
					mListView.setPullLoadEnable(false, true);
				}
				// 保存第一页数据
				if(num == 1){
					mReq.cacheData("type1");
				}
			}

			@Override
			public void onComplete() {
				isFromRefresh = false;
				// Clearing the flag here lets the next refresh or load-more proceed.
				isLoading = false;
				mListView.stopLoadMore();
				mListView.stopRefresh();
				showLoadingDone();
			}
		}, mReq);
	}

	private void checkHasRecommand() {
		Map<String, String> map = new HashMap<String, String>();
		NetHelper.parseParam(map);
		map.put("userId", Constant.getUid());
		CacheRequest<String> checkReq = new CacheRequest<String>() {

			@Override
			public int parse(String json) {
				try {
					JSONObject object = new JSONObject(json);
					int code = object.optInt("code", 1);
					if (code == 0) {
						mAdapter.mHasRecommand = object.optBoolean("exists");
						return SUCCESS;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return FAILURE;
			}
		};
		// The callback does nothing, because checkReq.parse already stores the result on the
		// adapter.
		NetAsynTask.connectByGet(URL_HAS_PUSH, map, new NetCallbackAdapter() {

			@Override
			public void onGetSucc() {
			}
		}, checkReq);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mBtnLeft:
			finish();
			break;
		case R.id.mBtnFind:
			startActivity(new Intent(getApplicationContext(), ActivityPublish.class));
			break;
		}
		// The base class still receives every click after the local handling.
		super.onClick(v);
	}

	/**
	 * 标记红点
	 * 
	 * @param position
	 * @param newCount
	 */
	public void changeRedCount(int position, int newCount) {
		// Does no bounds check. The receiver validates the position before calling.
		mData.get(position).newCount = newCount;
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		if (receiver != null) {
			// Unregistering before super.onDestroy stops broadcasts from reaching a destroyed
			// activity's views.
			this.unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}

	/**
	 * 监听新建活动成功的广播
	 */
	class MyActivityReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The "Tag" extra, matched by suffix, chooses between a full refresh and a single
			// red-count update. An intent without it is ignored.
			String tag = intent.getStringExtra("Tag");
			if (tag == null) {
				return;
			}
			if (tag.endsWith(RECEIVER_UPDATE)) {
				mListView.startRefresh();
			} else if (tag.endsWith(RECEIVER_REDCOUNT)) {
				// A missing position defaults to -1 and is rejected by the range check below.
				int position = intent.getIntExtra("position", -1);
				int newCount = intent.getIntExtra("num", -1);
				if (mData != null && position >= 0 && position < mData.size()) {
					changeRedCount(position, newCount);
				}
			}
		}

	}
}
