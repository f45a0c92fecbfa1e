/*
 * Page that shows the project list from the discover endpoint in an XListView, with a search
 * header, pull-to-refresh and paging at 15 items per page. On creation it shows the cached first
 * page if there is one; otherwise it shows a loading view and fetches from the server.
 * Pull-to-refresh reloads page 1 and replaces the rows, while load-more raises mCurrNum and
 * appends the next page. isLoading is set before each request and cleared in onComplete, so only
 * one request runs at a time. hasMore stops scroll-triggered load-more once a short page arrives.
 */
package com.teldetor.businesscard.discovery.business;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.common.Search;
import com.teldetor.businesscard.util.CacheDataUtil;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ViewConstructor")
public class BusinessList extends PageItem {
	private static final String API_URL = Constant.url_base_api+"shangji/discover";//项目的所有项目列表

	private BusinessListAdapter mAdapter;
	
	private XListView mListView;
	
	private List<ModelBusiness> mData;
	 
	TextView  mEditSearch;
	
	/**
	 * Page number sent as pageNo, starting at 1. onLoadMore raises it before a request, and the
	 * skip and failure paths lower it again.
	 */
	int mCurrNum = 1;


	public BusinessList(Activity context) {
		super(context,R.layout.discovery_bussiness_list);
		initView();
	}

	private void initView() {

			mListView = (XListView) findViewById(R.id.lv_list);
			mLayoutSearchll = LayoutInflater.from(mCxt).inflate(R.layout.contacts_search, null);
			mEditSearch = (TextView) mLayoutSearchll.findViewById(R.id.mEditSearch);
			mEditSearch.setHint("输入项目名称");
			mData = new ArrayList<ModelBusiness>();
			req = new ReqBusiness();	
			mListView.setXListViewListener(new XListView.IXListViewListener() {

				@Override
				public void onRefresh() {
						hasMore = true;
						mListView.setPullLoadEnable(true, true);
						mDate = new Date();
					getDataFromServer();
				}

				@Override
				public void onLoadMore() {
						// The page number rises before the request. getDataFromServer(true) lowers
						// it again if the request is skipped or fails, so a retry asks for the
						// same page.
						mCurrNum++;
					getDataFromServer(true);
				}

				@Override
				public void onPullRefreshTime() {
						mListView.setRefreshTime(DateUtil.parseDate(mDate));
					
				}

			});
			mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					if (firstVisibleItem > 0) { // 此时列表可以向上滑动，即非顶部
						// 到底部
						if (firstVisibleItem + visibleItemCount + 1 >= totalItemCount && !isLoading && hasMore) {
							mListView.startLoadMore();
						}
					}
				}
			});
			mLayoutSearchll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					NBSEventTraceEngine.onClickEventEnter(view, this);
					mCxt.startActivity(new Intent(mCxt, Search.class).putExtra("type", 3));
					NBSEventTraceEngine.onClickEventExit();
				}
			});

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@SuppressWarnings("rawtypes")
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					NBSEventTraceEngine.onItemClickEnter(view, position, this);
					// The position counts the rows ahead of the data, including the search header
					// added below, so 2 is subtracted to index mData.
					mCxt.startActivity(new Intent(mCxt.getApplicationContext(), BusinessDetail.class).putExtra("id", mData.get(position - 2).id));
					NBSEventTraceEngine.onItemClickExit();
				}
			});

			// 设置缓存数据
			String cache = CacheDataUtil.getCacheData(API_URL);
			// The cached reply goes through the same parse as a network reply, which fills req's
			// data without a request.
			if (StringUtil.isNotBlank(cache)) {
				req.parse(cache);
			}
			if (req.getData()!=null&&!req.getData().isEmpty()) {
				showLoadingDone();
				mListView.startRefresh();
				mData.addAll(req.getData());
			} else {
				findViewById(R.id.loading).setVisibility(View.VISIBLE);
				getDataFromServer(false);// 加载网络数据
			}
			mAdapter = new BusinessListAdapter(mCxt, mData, mListView);
			mListView.setAdapter(mAdapter);

			mListView.addHeaderView(mLayoutSearchll);
			mListView.setPullRefreshEnable(true);
			mListView.setPullLoadEnable(true, true);
			// 筛选
			// 筛选父级所属页面
			PreferencesUtils.putString(mCxt, "mParentName", "全部");
			PreferencesUtils.putString(mCxt, "mChildName", "");
			PreferencesUtils.putString(mCxt, "mParentId", "");
			PreferencesUtils.putString(mCxt, "mChildId", "");
			PreferencesUtils.putInt(mCxt, "mParentIndex", 1);
			PreferencesUtils.putInt(mCxt, "mChildIndex", -1);
	}

	ReqBusiness req;
	
	private Date mDate;

	long mStartTime;

	private void getDataFromServer(boolean isLoadMore) {

		// A request is already running, so this one is dropped. The increment made by onLoadMore
		// is undone so the page number still matches the loaded rows.
		if (isLoading) {
			if (isLoadMore)
				mCurrNum--;
			return;
		}
		isLoading = true;
	
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", Constant.getUid());
		map.put("pageNo", mCurrNum + "");
		map.put("pageSize", "15");
		map.put("keyword", "");
		map.put("firstCategoryId", "");
		map.put("categoryId", "");
		map.put("amountType", "");
		NetHelper.parseParam(map);
		mStartTime = System.currentTimeMillis();

			mDate = new Date();
			mListView.setRefreshTime(DateUtil.parseDate(mDate));
		NetAsynTask.connectByGet(API_URL, map, new NetCallback() {

			@Override
			public void onGetSucc() {
				
				if (req.getData() != null && req.getData().size() > 0) {
					// A page shorter than pageSize counts as the last page. For example, 9 rows on
					// page 3 turns off pull-to-load and hasMore, and the toast shows only when the
					// user asked for more.
					if(req.getData().size()<15){
						mListView.setPullLoadEnable(false, true);
						hasMore = false;
						if(isLoadMore){
							ToastUtil.showMessage("没有更多内容");
						}
					}
					if (isLoadMore) {						
						mData.addAll(req.getData());
					} else {						
						mData.addAll(req.getData());
					}				
					mAdapter.notifyDataSetChanged();
					
					// Only a first-page fetch is written to the cache, so the cache read at
					// startup holds a first page.
					if (!isLoadMore && mCurrNum == 1)
						req.cacheData();// 将数据缓存
				}else{
					mListView.setPullLoadEnable(false, true);
				}
				if (mData.size() == 0) {
					mListView.setVisibility(View.GONE);
				} else {
					mListView.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onGetFaild() {
				ToastUtil.showMessage("网络已断开,请检查你的网络");
				// Restores the page number raised by onLoadMore so the same page is asked for
				// again. The warning view appears only when no rows are shown yet.
				if (isLoadMore)
					mCurrNum--;
				if (mData == null || mData.size() < 1) {
					showWarn();
				}
			}

			@Override
			public void onGetError() {
				ToastUtil.showMessage("网络已断开,请检查你的网络");
				if (isLoadMore)
					mCurrNum--;
				if (mData == null || mData.size() < 1) {
					showWarn();
				}
			}

			@Override
			public void onComplete() {
				// Clearing isLoading here lets the next request start; both list indicators and
				// the loading view are closed as well.
				isFromRefresh = false;
				isLoading = false;

				mListView.stopLoadMore();
				mListView.stopRefresh();

				showLoadingDone();
			}

		}, req);
	}
	View mLayoutSearchll;
	/**
	 * isLoading allows one request at a time. hasMore gates scroll-triggered load-more and is set
	 * back to true by onRefresh.
	 */
	boolean isFromRefresh = false, isLoading = false, hasMore = true;

	/** 重新加载第一页数据 */
	private void getDataFromServer() {

		if (isLoading)
			return;
		isLoading = true;

		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", Constant.getUid());
		map.put("pageNo", "1");
		map.put("pageSize",  "15");
		map.put("keyword", "");
		map.put("firstCategoryId","");
		map.put("categoryId", "");
		map.put("amountType", "");
		NetHelper.parseParam(map);
	
			mDate = new Date();
			mListView.setRefreshTime(DateUtil.parseDate(mDate));
		 

		NetAsynTask.connectByGet(API_URL, map, new NetCallback() {

			@Override
			public void onGetSucc() {
					
				// A successful reload resets paging to page 1 and replaces mData as a whole,
				// unlike the paged path, which appends.
				mCurrNum = 1;
				if (req.getData() != null && req.getData().size() > 0) {
					mData.clear();
					mData.addAll(req.getData());
					mAdapter.notifyDataSetChanged();
					req.cacheData();// 将数据缓存
				}else{
					// An empty first page turns off pull-to-load but keeps the rows already shown.
					mListView.setPullLoadEnable(false, true);
				}
				if (mData.size() == 0) {
					mListView.setVisibility(View.GONE);
				}

			}

			@Override
			public void onGetFaild() {
	
					// Unlike the paged fetch, a failure here leaves mCurrNum and the warning view
					// unchanged.
					ToastUtil.showMessage("您当前的网络环境不稳定，请稍候重试..");
				 
			}

			@Override
			public void onGetError() {

					ToastUtil.showMessage("您当前的网络环境不稳定，请稍候重试..");
			
			}

			@Override
			public void onComplete() {
				isFromRefresh = false;
				isLoading = false;

				mListView.stopLoadMore();
				mListView.stopRefresh();

				showLoadingDone();
			}

		}, req);
	}


	@Override
	public void onClicknRefresh() {
		super.onClicknRefresh();
		// Shows the loading view, fetches again with the current page number, then scrolls to the
		// top.
		showLoading();
		getDataFromServer(false);
		mListView.setSelection(0);
	}

	/**
	 * 清空用户选择的筛选条件
	 */
	@Override
	public void clear() {

		// 筛选
		PreferencesUtils.putString(mCxt, "mParentName", "全部");
		PreferencesUtils.putString(mCxt, "mChildName", "");
		PreferencesUtils.putString(mCxt, "mParentId", "");
		PreferencesUtils.putString(mCxt, "mChildId", "");
		// Both indexes are set to 0 here, whereas initView writes 1 and -1.
		PreferencesUtils.putInt(mCxt, "mParentIndex", 0);
		PreferencesUtils.putInt(mCxt, "mChildIndex", 0);
	}

}
