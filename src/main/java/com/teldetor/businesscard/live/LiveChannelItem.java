/*
 * Paged list of live channels for category mId, shown in an XListView with a search header above
 * it. The constructor shows the cached first page and then requests page 1. Pull-to-refresh asks
 * for page 1, load-more asks for pageNo+1, and scrolling near the end starts a load-more. The
 * isLoading flag drops calls while a request is running. On success, mReqChannel.data is merged
 * into mData, which the adapter shares, and refresh results are cached.
 */
package com.teldetor.businesscard.live;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.common.NetCallbackAdapter;
import com.teldetor.businesscard.common.Search;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.group.ui.GroupDetail;
import com.teldetor.businesscard.handinfo.detail.HelperChatMsg;
import com.teldetor.businesscard.util.CacheDataUtil;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class LiveChannelItem extends PageItem {
	private XListView mListView;
	private LiveChannelAdapter mAdapter;
	private List<ModelLiveChanncel> mData;
	private View mLayoutNotData;
	/**
	 * Set when a request starts and cleared in onComplete; reqLiveList returns early while it is
	 * set.
	 */
	private boolean isLoading = false;
	/**
	 * Number of the last page merged into mData.
	 */
	private int pageNo = 1;
	private long mLastRefreshTime = System.currentTimeMillis();
	private int mId;
	/**
	 * True until the first onGetIn; it forces one refresh and controls whether the full loading
	 * state is shown.
	 */
	private boolean mFirstTime;
	private ReqLiveChannel mReqChannel;
	public LiveChannelItem(Activity cxt, int id) {
		super(cxt, R.layout.live_channel);
		mId = id;
		mFirstTime = true;
		mReqChannel = new ReqLiveChannel();
		initView();
		getLocData();
		reqLiveList(false);
	}
	@Override
	public void onClicknRefresh() {
		mListView.showRefresh();
		reqLiveList(false);
	}
	@Override
	public void onGetIn() {
		super.onGetIn();
		// If the constructor's request is still running, only the refresh indicator appears,
		// because reqLiveList returns early.
		if (mFirstTime) {
			onClicknRefresh();
			mFirstTime = false;
		}
	}
	
	private void initView(){
		mListView = (XListView) $(R.id.listview);
		mLayoutNotData = $r(R.id.live_no_data);
		
		mListView.setPullRefreshEnable(true);
		// Load-more stays off until a page returns at least 15 items.
		mListView.setPullLoadEnable(false, true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				reqLiveList(false);
			}

			@Override
			public void onLoadMore() {
				reqLiveList(true);
			}

			@Override
			public void onPullRefreshTime() {
				mListView.setRefreshTime(HelperChatMsg.parseTime(mLastRefreshTime));
			}
		});

		AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Starts a load-more when the last visible row is within one of the end, but not
				// while the first row is at the top. For example, with 17 rows, first 3 and 13
				// visible, 3+13+1=17 triggers it.
				if (!isLoading && firstVisibleItem > 0 &&
					    firstVisibleItem + visibleItemCount + 1 >= totalItemCount) {
					mListView.startLoadMore();
				}
			}
		};
		mListView.setOnScrollListener(scrollListener);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				// The search header takes position 0, so list position 1 maps to mData index 0.
				ModelLiveChanncel data = ListUtil.get(mData, position - mListView.getHeaderViewsCount());
				if (data != null) {
					Intent intent = new Intent(mCxt, GroupDetail.class);
					intent.putExtra("id", data.id);
					mCxt.startActivity(intent);
				}
				NBSEventTraceEngine.onItemClickExit();
			}
		});
		mData = new ArrayList<ModelLiveChanncel>();
		mAdapter = new LiveChannelAdapter(mCxt, mData);
		View header = LayoutInflater.from(mCxt).inflate(R.layout.search_item, null);
		TextView hint = (TextView) header.findViewById(R.id.tv_text);
		hint.setText("输入社群直播号或群号");
		header.findViewById(R.id.mLayoutSearch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Intent intent = new Intent(mCxt, Search.class);
				// Search opens with type 4.
				intent.putExtra("type", 4);
				mCxt.startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		mListView.addHeaderView(header);
		mListView.setAdapter(mAdapter);
	}
	
	private void getLocData() {
		// The cache is keyed by the list type and the id as a string.
		String data = CacheDataUtil.getCacheData(Urls.Live.LIST_TYPE, mId + "");
		if (StringUtil.isNotBlank(data)) {
			mReqChannel.parse(data);
			if (mReqChannel.hasData()) {
				mData.clear();
				mData.addAll(mReqChannel.data);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	private void reqLiveList(final boolean isLoadMore) {
		if (!isLoading) {
			isLoading = true;
			// The full loading view is shown only on the first load when nothing is cached;
			// otherwise the list's own indicator is used.
			if (mFirstTime && !mReqChannel.hasData()) {
				showLoading();
			} else {
				showLoadingDone();
			}
			int currentNum;
			// With pageNo 2, load-more asks for page 3; a refresh always asks for page 1.
			if (isLoadMore) currentNum = pageNo + 1;
			else            currentNum = 1; 
			LiveNetHelper.doLiveChannelList(mId + "", currentNum, new NetCallbackAdapter() {
				@Override
				public void onGetSucc() {
					 // An empty result leaves mData as it is, even on refresh, and pageNo only
					 // advances when a page returns items.
					 if(null !=mReqChannel.data && mReqChannel.data .size()>0){
						 if(!isLoadMore){
							 mData.clear();
							 pageNo=1;
						 }else{
							 pageNo++;
						 }
						 mData.addAll(mReqChannel.data);
					 }
					//判断加载更多按钮是不是要显示
					if(mReqChannel.data.size()>= 15){
						 mListView.setPullLoadEnable(true, false);
					 }else{
						 mListView.setPullLoadEnable(false, true);
					 }
					mAdapter.notifyDataSetChanged();
					//判断有没有数据
					 if(null!=mData && mData.size()>0){
						 hideLayoutNotData();
					 }else{
						 showLayoutNotData();
					 }
					 // Only refresh results are cached, so the cache holds the first page.
					 if (!isLoadMore) mReqChannel.cacheData(mId + "");
				}

				@Override
				public void onComplete() {
					// Clears the guard so that later refreshes and load-mores go through.
					isLoading = false;
					showLoadingDone();
					if(!isLoadMore){
						mListView.stopRefresh();
					}
				}
			}, mReqChannel);
		}
	}
	
	private void hideLayoutNotData(){
		if(mLayoutNotData != null){
			mLayoutNotData.setVisibility(View.GONE);
		}
	}
	
	private void showLayoutNotData(){
		if(mLayoutNotData != null){
			mLayoutNotData.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void clear() {
	}

}
