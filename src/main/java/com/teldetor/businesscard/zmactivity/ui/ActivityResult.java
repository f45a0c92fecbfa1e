/*
 * A paged list of activities read from activity/list, filtered by province, area, time and order.
 * The filters come from the launching intent or from FilterActivity's result. getData builds the
 * query and issues a GET parsed by a ReqActivityList. Its callbacks replace the list for page 1 or
 * append the next page, then update the title, the empty-state view and the load-more footer.
 * Pull-to-refresh, the footer and scrolling near the bottom all call getData, and the isLoading
 * flag keeps only one request running. Tapping a row opens ActivityDetail with that row's id and
 * invitationFormId.
 */
package com.teldetor.businesscard.zmactivity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.zmactivity.bean.ActivityBean;
import com.teldetor.businesscard.zmactivity.provider.req.ReqActivityList;
import com.teldetor.businesscard.zmactivity.ui.adapter.AdapterActivityList;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityResult extends SimpleActivity {
	/**
	 * currNum is the last page loaded into data; scroll is the latest scroll state, where 0 means
	 * idle.
	 */
	private int currNum = 1, scroll;
	private ReqActivityList mReq;
	private final static String API_URL = Constant.url_base_api + "activity/list";
	private XListView mList;
	private List<ActivityBean> data;
	private AdapterActivityList mAdp;
	private Date mDate;
	private Handler mHandler=new Handler();
	private View mVLoading, mNoResult;
	/**
	 * hasMore turns false after an empty page and stops the automatic load on scroll.
	 */
	private boolean isLoading = false, hasMore = true;
	private String provinceCode, areaCode, startSort, timeSort;
	/**
	 * Stamp of the latest request; it is passed to its ReqActivityList and checked again on
	 * success.
	 */
	private long time;
	private TextView mTxtTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_activity_list);
		data = new ArrayList<ActivityBean>();
		mAdp = new AdapterActivityList(data, this);
		findViewById(R.id.mLayoutTitle).setVisibility(View.VISIBLE);;// 标题
		findViewById(R.id.mBtnLeft).setOnClickListener(this);
		findViewById(R.id.mBtnRight).setOnClickListener(this);//筛选按钮
		provinceCode = getIntent().getStringExtra("provinceCode");
		areaCode = getIntent().getStringExtra("areaCode");
		timeSort = getIntent().getStringExtra("time");
		startSort = getIntent().getStringExtra("orderBy");
		mNoResult = findViewById(R.id.mLayoutNoResult);
		mTxtTitle = (TextView) findViewById(R.id.mTxtTitle);
		mVLoading = findViewById(R.id.loading);
		mVLoading.setVisibility(View.VISIBLE);
		mList = (XListView) findViewById(R.id.list);
		mList.setPullRefreshEnable(true);
		// Load-more stays off until a full page arrives.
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

			Runnable run = new Runnable() {

				@Override
				public void run() {
					// Image loading resumes only if the list is still idle when the runnable
					// fires.
					if (scroll == 0) {
						mAdp.isStopLoadImg(false);
					}
				}
			};

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any non-idle state pauses image loading; each change removes and reposts the
				// runnable, so only the last change within 300 ms counts.
				scroll = scrollState;
				if (scroll != 0)
					mAdp.isStopLoadImg(true);
				if (run != null){
					mHandler.removeCallbacks(run);
				}
				mHandler.postDelayed(run, 300);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// At the top of the list no automatic load happens.
				if (firstVisibleItem <= 0) {
					return;
				}
				// Loads once the last visible row is within one of the end: first 5, visible 9,
				// total 15 gives 5 + 9 + 1 = 15, which is not below 15, so loading starts.
				if (firstVisibleItem + visibleItemCount + 1 < totalItemCount) {
					return;
				}
				if (isLoading || !hasMore)
					return;
				mList.startLoadMore();
			}
		});
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position > 0) {
					// Positions are shifted down by one before indexing data: position 3 opens
					// data[2], and position 0 also opens data[0].
					position --;
				}else{
					position = 0;
				}
				startActivity(new Intent(getApplicationContext(),ActivityDetail.class).putExtra("id", data.get(position).id).putExtra("invitationFormId", data.get(position).invitationFormId));
			}
		});
		mReq = new ReqActivityList(time);
		getData(false, 1);
	}
	/**
	 * 获取活动列表
	 * @param isMore 是否加载更多
	 * @param num 加载第几页
	 */
	private void getData(final boolean isMore, final int num) {
		
		// A call made while a request is running is dropped, not queued.
		if (isLoading) {
			return;
		}
		isLoading = true;
		Map<String, String> params = new HashMap<String, String>();
		NetHelper.parseParam(params);
		if(StringUtil.isNotBlank(timeSort))params.put("time", timeSort);
		if(StringUtil.isNotBlank(startSort))params.put("orderBy", startSort);
		if(StringUtil.isNotBlank(provinceCode))params.put("provinceCode", provinceCode);
		if(StringUtil.isNotBlank(areaCode))params.put("areaCode", areaCode);
		params.put("pageNo", num+"");
		// Page size 15 is also the threshold that decides at 506 whether more pages may exist.
		params.put("pageSize", "15");
		params.put("userId", Constant.getUid());
		mDate = new Date();
		mList.setRefreshTime(DateUtil.parseDate(mDate));
		time = System.currentTimeMillis();
		mReq = new ReqActivityList(time);
		NetAsynTask.connectByGet(API_URL, params, new NetCallback() {

			@Override
			public void onGetSucc() {
				// Ignores the response if time no longer matches the stamp held by mReq.
				if (time != mReq.time) {
					return;
				}
				// An empty page ends paging; on a first-page load it also shows the empty view and
				// resets the title.
				if (mReq.getData() == null || mReq.getData().size() <= 0) {
					if(isMore){
						if (data == null || data.size()<=0) {
							mNoResult.setVisibility(View.VISIBLE);
						}
						hasMore = false;
					}else{
						if (StringUtil.isNotBlank(provinceCode)
								|| StringUtil.isNotBlank(areaCode)
								|| StringUtil.isNotBlank(timeSort)
								|| StringUtil.isNotBlank(startSort)){
							mTxtTitle.setText("发现活动");
						}else{
							mTxtTitle.setText("活动");
						}
						mNoResult.setVisibility(View.VISIBLE);
						hasMore = false;
					}
				} else {
					// Fewer than 15 rows marks the last page and turns the footer off; exactly 15
					// keeps it on.
					if(mReq.getData().size()<15){
						mList.setPullLoadEnable(false, true);
					}else{
						mList.setPullLoadEnable(true, true);
					}
					// Appending bumps currNum so the next load asks for currNum + 1; a reload
					// resets it to 1 and re-enables hasMore.
					if(isMore){
						currNum++;
						data.addAll(mReq.getData());
					}else{
						data.clear();
						data.addAll(mReq.getData());
						currNum = 1;
						hasMore = true;
					}
					mAdp.notifyDataSetChanged();
					// The title reads 发现活动 when any filter is set and count is non-negative,
					// otherwise 活动.
					if (mReq.count >= 0 && (StringUtil.isNotBlank(provinceCode)
							|| StringUtil.isNotBlank(areaCode)
							|| StringUtil.isNotBlank(timeSort)
							|| StringUtil.isNotBlank(startSort))) {
						mTxtTitle.setText("发现活动");
					}else{
						mTxtTitle.setText("活动");
					}
					if (!isMore) {
						// Only first-page results are cached.
						mReq.cacheData(); //缓存数据。
					}
				}
				// The empty view follows the final size of data, whatever branch ran above.
				if(data != null && data.size() > 0){
					mNoResult.setVisibility(View.GONE);
				}else{
					mNoResult.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onGetFaild() {
				ToastUtil.showMessage("请求服务器失败，请稍候重试..");
				// A failure turns the footer off only when nothing is shown.
				if (data == null || data.size() <= 0) {
					mList.setPullLoadEnable(false, true);
				}
			}

			@Override
			public void onGetError() {
				ToastUtil.showMessage("请求服务器失败，请稍候重试..");
				if (data == null || data.size() <= 0) {
					mList.setPullLoadEnable(false, true);
				}
			}

			@Override
			public void onComplete() {
				isLoading = false;
				mList.stopLoadMore();
				mList.stopRefresh();
				mVLoading.setVisibility(View.GONE);
				// onComplete runs before the outcome, so a page-1 load starts from an empty list
				// that onGetSucc refills; after a failure or an empty page it stays empty.
				if (!isMore && num==1) {
					data.clear();
					mAdp.notifyDataSetChanged();
				}
			}

		}, mReq);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mBtnLeft://返回按钮
			finish();
			break;
		case R.id.mBtnRight://筛选按钮
			startActivityForResult(new Intent(this,FilterActivity.class), 1007);
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1007 pairs with the filter launch in onClick; all four filters are
		// replaced, so a missing extra clears that filter, and page 1 reloads with the spinner
		// shown.
		if (requestCode == 1007 && resultCode == RESULT_OK) {
			mTxtTitle.setText("活动");
			provinceCode = data.getStringExtra("provinceCode");
			areaCode = data.getStringExtra("areaCode");
			timeSort = data.getStringExtra("time");
			startSort = data.getStringExtra("orderBy");
			mVLoading.setVisibility(View.VISIBLE);
			getData(false, 1);
		}
	}
}
