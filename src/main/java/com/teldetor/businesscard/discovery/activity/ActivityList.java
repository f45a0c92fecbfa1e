/*
 * Paged list of activities with pull-to-refresh and load-more. The constructor shows the cached
 * first page at once and then requests page 1. getData serves both refresh and paging and is
 * guarded by isLoading, so only one request runs at a time; its callback either replaces the list
 * or appends to it. The scroll listener pauses adapter image loading while the list moves and
 * triggers load-more near the bottom. Tapping a row opens the detail screen for that item.
 */
package com.teldetor.businesscard.discovery.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.SimpleActivity;
import com.teldetor.businesscard.util.CacheDataUtil;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.zmactivity.ui.ActivityDetail;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ViewConstructor")
public class ActivityList extends PageItem {

	/**
	 * Last page loaded. Load-more asks for currNum + 1, and only a successful append advances it.
	 */
	private int currNum = 1;
	private String timeSort;
	private String startSort;
	private String provinceCode;
	private String areaCode;
	private long time;

	private Handler mHandler = new Handler();
	/**
	 * Set by getData and cleared in onComplete. It blocks overlapping requests and the
	 * scroll-triggered load-more.
	 */
	private boolean isLoading = false;
	/**
	 * Cleared when a page comes back empty, which stops automatic load-more until a successful
	 * refresh sets it again.
	 */
	private boolean hasMore = true;

	private List<ModelActivity> data = new ArrayList<ModelActivity>();
	private AdapterActivityList mAdp = new AdapterActivityList(data,
			(SimpleActivity) mCxt);
	private ReqActivityList mReq;
	/**
	 * Field initializers run after the superclass constructor has received the layout id, so this
	 * lookup happens after super(...) returns.
	 */
	private XListView mList = (XListView) findViewById(R.id.list);
	private static final String API_URL = Constant.url_base_api
			+ "activity/list";

	public ActivityList(Activity cxt) {
		super(cxt, R.layout.discovery_activity_list);
		mList.setPullRefreshEnable(true);
		// Load-more stays off until a response returns a full page.
		mList.setPullLoadEnable(false, true);
		mList.setAdapter(mAdp);
		mList.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				mDate = new Date();
				getData(false, 1);
			}

			@Override
			public void onLoadMore() {
				getData(true, currNum + 1);
			}

			@Override
			public void onPullRefreshTime() {
				mList.setRefreshTime(DateUtil.parseDate(mDate));
			}
		});

		mList.setOnScrollListener(new AbsListView.OnScrollListener() {

			// Resumes image loading once scrolling has settled
			Runnable run = new Runnable() {

				@Override
				public void run() {
					if (scroll == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
						mAdp.isStopLoadImg(false);
				}
			};

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				scroll = scrollState;
				// Any non-idle state pauses image loading at once; resuming waits for the delayed
				// runnable.
				if (scroll != AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
					mAdp.isStopLoadImg(true);
				if (run != null)
					mHandler.removeCallbacks(run);
				// Each state change cancels the pending check and reschedules it. Images therefore
				// resume only 300 ms after the last change, and only if the list is idle by then.
				mHandler.postDelayed(run, 300);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Fires near the end of the list: with 17 rows, first visible 5 and 11 visible, 5
				// + 11 + 1 = 17 >= 17. firstVisibleItem > 0 keeps it from firing while the list is
				// scrolled to the top.
				if (firstVisibleItem > 0
						&& (firstVisibleItem + visibleItemCount + 1) >= totalItemCount
						&& !isLoading && hasMore)
					mList.startLoadMore();
			}
		});

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				// List positions are one ahead of data indices, so row 1 maps to data[0]; position
				// 0 is clamped to data[0] as well.
				if (position > 0)
					position--;
				else
					position = 0;
				mCxt.startActivity(new Intent(mCxt.getApplicationContext(),
						ActivityDetail.class)
						.putExtra("id", data.get(position).id)
						.putExtra("invitationFormId",
								data.get(position).invitationFormId));
				NBSEventTraceEngine.onItemClickExit();
			}
		});

		mReq = new ReqActivityList(time);
		// Cached response text keyed by the API URL. When it parses to data, the list is filled
		// and the loading view hidden before the network request below.
		String str = CacheDataUtil.getCacheData(API_URL);
		if (StringUtil.isNotBlank(str))
			mReq.parse(str);

		if (mReq.hasData()) {
			data.addAll(mReq.getData());
			mAdp.notifyDataSetChanged();
			findViewById(R.id.loading).setVisibility(View.GONE);
		} else {
			findViewById(R.id.loading).setVisibility(View.VISIBLE);
		}

		// Always asks for page 1, so cached rows are replaced when the request succeeds.
		getData(false, 1);
	}

	private int scroll;
	private Date mDate;

	/**
	 * The currNum parameter shadows the field, so the callback writes the field through
	 * ActivityList.this. isMore chooses append versus replace.
	 */
	private void getData(final boolean isMore, final int currNum) {
		if (isLoading)
			return;
		isLoading = true;
		Map<String, String> param = new HashMap<String, String>();
		NetHelper.parseParam(param);
		if (StringUtil.isNotBlank(timeSort))
			param.put("time", timeSort);
		if (StringUtil.isNotBlank(startSort))
			param.put("orderBy", startSort);
		if (StringUtil.isNotBlank(provinceCode))
			param.put("provinceCode", provinceCode);
		if (StringUtil.isNotBlank(areaCode))
			param.put("areaCode", areaCode);
		// The page size of 15 must match the threshold in onGetSucc that decides whether another
		// page may exist.
		param.put("pageNo", currNum + "");
		param.put("pageSize", "15");
		param.put("userId", Constant.getUid());
		mDate = new Date();
		mList.setRefreshTime(DateUtil.parseDate(mDate));

		time = System.currentTimeMillis();
		mReq = new ReqActivityList(time);
		NetAsynTask.connectByGet(API_URL, param, new NetCallback() {

			@Override
			public void onGetSucc() {
				// Ignore responses of requests that have been superseded
				if (time != mReq.time)
					return;
				if (mReq.getData() != null && mReq.getData().size() > 0) {
					// A short page means the end: 9 items disables load-more, while 15 enables it.
					if (mReq.getData().size() < 15)
						mList.setPullLoadEnable(false, true);
					else
						mList.setPullLoadEnable(true, true);
					if (isMore) {
						ActivityList.this.currNum++;
						data.addAll(mReq.getData());
					} else {
						// A refresh replaces the list and resets paging to page 1.
						data.clear();
						data.addAll(mReq.getData());
						ActivityList.this.currNum = 1;
						hasMore = true;
					}
					mAdp.notifyDataSetChanged();
					// Only refreshed first pages are cached, which matches what the constructor
					// reads back.
					if (!isMore)
						mReq.cacheData();
				} else {
					// An empty page ends paging. For load-more the warning appears only if nothing
					// is listed at all; on refresh the existing rows stay but the warning is
					// shown.
					if (isMore) {
						if (data == null || data.size() <= 0) {
							showWarn("无搜索结果");
						}
						hasMore = false;
					} else {
						showWarn("无搜索结果");
						hasMore = false;
					}
				}

			}

			@Override
			public void onGetFaild() {
				ToastUtil.showMessage("请求服务器失败，请稍候重试..");
				// With nothing listed, load-more is disabled so an empty list shows no load-more
				// footer.
				if (data == null || data.size() <= 0)
					mList.setPullLoadEnable(false, true);
			}

			@Override
			public void onGetError() {
				ToastUtil.showMessage("您当前的网络环境不稳定，请稍候重试..");
				if (data == null || data.size() <= 0)
					mList.setPullLoadEnable(false, true);
			}

			@Override
			public void onComplete() {
				// Runs after every outcome. It releases the guard and ends both pull animations
				// and the initial loading view.
				isLoading = false;
				mList.stopLoadMore();
				mList.stopRefresh();
				findViewById(R.id.loading).setVisibility(View.GONE);
			}
		}, mReq);
	}

	public void clear() {
	}
}
