/*
 * Shows a paged, pull-to-refresh list of enterprises fetched by GET from the discover-list
 * endpoint, 15 rows per page, with a search header that opens the search screen. At construction
 * it shows the cached first page if one exists, and otherwise fetches page 1. getData is the
 * single fetch path for pull-refresh, load-more and manual refresh: isLoading blocks overlapping
 * requests, while currNum and hasMore track paging. Replies are read from the shared
 * ReqEnterpriseList, and only page 1 is written back to the cache. Scrolling pauses image loading
 * in the adapter, and reaching the bottom triggers load-more.
 */
package com.teldetor.businesscard.discovery.enterprise;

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
import com.teldetor.base.net.NetworkUtil;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.common.Search;
import com.teldetor.businesscard.contacts.ModelContactsEnterprise;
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
public class EnterpriseList extends PageItem {
	private static final String API_URL = Constant.url_base_api + "instance/discover-list";
	private EnterpriseListAdapter mAdapter;
	List<ModelContactsEnterprise> mData;
	private Date mDate;
	private XListView mListView;
	private View mNoResult;
	/**
	 * Reused for the startup cache parse and for every request. onGetSucc reads the current page
	 * from its data, while mData holds the accumulated rows.
	 */
	ReqEnterpriseList mReq;
	/**
	 * Latest scroll state from onScrollStateChanged, read by the delayed runnable to decide
	 * whether image loading may resume.
	 */
	private int mScroll;
	/**
	 * Number of the last page merged into mData. Load-more asks for currNum + 1, and currNum
	 * advances only when that page comes back non-empty, so a failed page is asked for again with
	 * the same number.
	 */
	private int currNum = 1;
	private boolean hasMore = true;
	private boolean isLoading = false;
	View mSearch;

	public EnterpriseList(Activity cxt) {
		super(cxt, R.layout.discovery_enterprise_list);
		initView();
	}

	private void initView() {
		mData = new ArrayList<>();
		mAdapter = new EnterpriseListAdapter(mCxt, true);

		mAdapter.setDate(mData);

		mListView = (XListView) findViewById(R.id.lv_list);

		mSearch = LayoutInflater.from(mCxt).inflate(R.layout.search_item, null);
		mSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);

				Intent intent = new Intent(mCxt, Search.class);
				intent.putExtra("type", 2);
				mCxt.startActivity(intent);

				NBSEventTraceEngine.onClickEventExit();
			}
		});
		((TextView) mSearch.findViewById(R.id.tv_text)).setText("请输入企业机构名称");
		mListView.addHeaderView(mSearch);

		mListView.setAdapter(mAdapter);
		mListView.setPullRefreshEnable(true);
		mListView
				.setPullLoadEnable(true, true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				mDate = new Date();
				getData(false, 1);
				// hasMore and pull-to-load are turned back on here even when getData returned
				// early because a request was already running.
				hasMore = true;
				mListView.setPullLoadEnable(true, true);
			}

			@Override
			public void onLoadMore() {
				getData(true, currNum + 1);
			}

			@Override
			public void onPullRefreshTime() {
				mListView.setRefreshTime(DateUtil.parseDate(mDate));

			}

		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Posted 300 ms after each scroll-state change and removed on the next change, so only
			// the last change counts; images resume only if the list is idle by then.
			Runnable run = new Runnable() {
				public void run() {
					if (mScroll == SCROLL_STATE_IDLE) {
						mAdapter.isStopLoadImg(false);

					}
				}
			};

			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// Fires when the bottom is within one row: first 5, visible 10 and total 16 give
				// 5+10+1 = 16 >= 16. The firstVisibleItem > 0 test stops a list that has not been
				// scrolled from loading more on its own.
				if (firstVisibleItem > 0
						&& firstVisibleItem + visibleItemCount + 1 >= totalItemCount
						&& !isLoading) {
					if (hasMore && NetworkUtil.isNetworkValidate(mCxt)) {
						mListView.startLoadMore();

					}
				}

			}

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mScroll = scrollState;
				if (mScroll != SCROLL_STATE_IDLE) {
					mAdapter.isStopLoadImg(true);
				}
				if (run != null) {
					mHandler.removeCallbacks(run);
				}
				mHandler.postDelayed(run, 300);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);

				// Positions count header rows, so with only the search header, position 1 maps to
				// mData index 0.
				int index = position - mListView.getHeaderViewsCount();
				App.startWebView(mCxt, mData.get(index).itemUrl, 17, null);

				NBSEventTraceEngine.onItemClickExit();
			}
		});
		mReq = new ReqEnterpriseList();

		mNoResult = findViewById(R.id.mLayoutNoResult);
		String cache = CacheDataUtil.getCacheData(API_URL);
		if (StringUtil.isNotBlank(cache)) {
			mReq.parse(cache);
		}
		// With cached rows, the list enters the refresh state and shows them at once; without any,
		// the loading view appears and page 1 is fetched directly.
		if (mReq.getData() != null && !mReq.getData().isEmpty()) {
			mListView.startRefresh();
			mData.addAll(mReq.getData());
			mAdapter.notifyDataSetChanged();
		} else {
			findViewById(R.id.loading).setVisibility(View.VISIBLE);
			getData(false, 1);
		}
		// The saved category selection is reset each time the page is built, with parent index 1
		// and child index -1, whereas clear stores 0 for both.
		PreferencesUtils.putString(mCxt, "mParentName", "全部");// 分类一集name
		PreferencesUtils.putString(mCxt, "mChildName", "");// 分类二级name
		PreferencesUtils.putString(mCxt, "mParentId", "");// 分类一集ID
		PreferencesUtils.putString(mCxt, "mChildId", "");// 分类二级ID
		PreferencesUtils.putInt(mCxt, "mParentIndex", 1);// 分类一集位置
		PreferencesUtils.putInt(mCxt, "mChildIndex", -1);// 分类二级位置

	}

	private void getData(final boolean isLoadMore, final int papeNum) {
		// A call made while a request is in flight is dropped, not queued. Only onComplete clears
		// isLoading, so a scroll-triggered load-more during a refresh is ignored.
		if (isLoading) {
			return;
		}
		isLoading = true;
		Map<String, String> params = new HashMap<>();
		params.put("userId", Constant.getUid());// 用户ID
		params.put("keywords", "");// 关键字
		params.put("type", "0");
		// pageNo is 1-based: refreshes pass 1 and load-more passes currNum + 1.
		params.put("pageNo", "" + papeNum + "");// 页号
		params.put("pageSize", "15");// 页大小
		NetHelper.parseParam(params);

		mDate = new Date();
		mListView.setRefreshTime(DateUtil.parseDate(mDate));

		NetAsynTask.connectByGet(API_URL, params, new NetCallback() {

			@Override
			public void onGetSucc() {

				// A page shorter than the 15-row page size is taken as the last one; for example,
				// a reply of 9 rows turns off pull-to-load.
				if (mReq.data == null || mReq.data.size() < 15) {
					mListView.setPullLoadEnable(false, true);
				}
				if (mReq.data != null && mReq.data.size() > 0) {
					mNoResult.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);

					if (mReq.data.size() < 15) {
						mListView.setPullLoadEnable(false, true);
					}

					// Load-more appends and advances currNum; any other fetch replaces the list
					// and resets paging to page 1.
					if (isLoadMore) {
						currNum += 1;
						mData.addAll(mReq.data);
					} else {
						mData.clear();
						mData.addAll(mReq.data);
						currNum = 1;
					}
					mAdapter.notifyDataSetChanged();
				} else {
					// An empty reply shows the no-result view only when nothing is listed yet. An
					// empty load-more page keeps the existing rows and sets hasMore false, which
					// stops onScroll from starting another load.
					if (mData.size() < 1 && (mReq.data == null || mReq.data.size() < 1)) {
						mData.clear();
						mNoResult.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}
					if (mReq.data == null || mReq.data.size() < 1) {
						hasMore = false;
						// The no-more toast appears only when more than one full page, that is
						// over 15 rows, is already listed.
						if (mData.size() > 15) {
							ToastUtil.showMessage("没有更多内容");
						}
					}
				}
				mAdapter.notifyDataSetChanged();
				// Only the first page is cached, which is what initView restores from API_URL at
				// startup.
				if (papeNum == 1) {
					mReq.cacheData();
				}

			}

			@Override
			public void onGetFaild() {
				ToastUtil.showMessage("网络已断开,请检查你的网络");
				// Rows already shown are kept on failure; the warning view appears only when mData
				// is empty.
				if (mData == null || mData.size() < 1) {
					showWarn();
				}
				mListView.stopLoadMore();
				mListView.stopRefresh();
			}

			@Override
			public void onGetError() {
				ToastUtil.showMessage("网络已断开,请检查你的网络");
				if (mData == null || mData.size() < 1) {
					showWarn();
				}
				mListView.stopLoadMore();
				mListView.stopRefresh();

			}

			@Override
			public void onComplete() {
				// Clearing the flag here is what lets the next getData call through.
				isLoading = false;
				mListView.stopLoadMore();
				mListView.stopRefresh();
				showLoadingDone();
			}
		}, mReq);
	}

	@Override
	public void onClicknRefresh() {
		super.onClicknRefresh();
		showLoading();
		getData(false, 1);
		hasMore = true;
		mListView
				.setPullLoadEnable(true, true);
		mListView.setSelection(0);
	}

	@Override
	public void clear() {
		PreferencesUtils.putString(mCxt, "mParentName", "全部");// 分类一集name
		PreferencesUtils.putString(mCxt, "mChildName", "");// 分类二级name
		PreferencesUtils.putString(mCxt, "mParentId", "");// 分类一集ID
		PreferencesUtils.putString(mCxt, "mChildId", "");// 分类二级ID
		PreferencesUtils.putInt(mCxt, "mParentIndex", 0);// 分类一集位置
		PreferencesUtils.putInt(mCxt, "mChildIndex", 0);// 分类二级位置
	}

}
