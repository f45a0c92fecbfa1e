/*
 * Shows the people who have saved the current user's card, loaded page by page from the
 * dynamic-list API with type "2". On first start, and on the refresh hook, cached JSON is parsed
 * into the shared request object and shown at once; then page 1 is fetched and replaces it.
 * Pull-to-refresh reloads page 1, and load-more asks for the page after currNum. Only one request
 * runs at a time. Tapping a row opens that card's details.
 */
package com.teldetor.businesscard.contacts.trends.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.CacheDataUtil;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.contacts.trends.bean.ModelCardDynamic;
import com.teldetor.businesscard.contacts.trends.provider.req.ReqCardDynamic;
import com.teldetor.businesscard.contacts.trends.ui.adapter.CollectMyMPAdapter;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏我名片的人
 */
public class CollectMyMP extends TrendsBaseActivity {

	private XListView mList;
	private CollectMyMPAdapter mAdapter;
	private List<ModelCardDynamic> data;
	private String userId;
	boolean isFromRefresh = false; // 是否来自下拉刷新
	/**
	 * Last page merged into data. It only advances when a load-more response brings entries, so an
	 * empty or failed load-more asks for the same next page again.
	 */
	int currNum = 1;
	Handler mHandler = new Handler();
	/**
	 * Set when a request starts and cleared in onComplete. getData returns at once while it is
	 * set, so a second pull during a request is dropped.
	 */
	boolean isLoading = false;
	boolean hasMore = true;
	boolean isBySort = false;

	private static final String API_URL = Constant.url_base + "api/zm/card/dynamic-list";
	private ReqCardDynamic mReq;
	private boolean isFirstTime;
	int scroll;
	/**
	 * Creation timestamp passed to mReq; onGetSucc ignores a response whose request time no longer
	 * matches it.
	 */
	long time;
	/**
	 * Number of leading entries that setFlag marks as unread. It comes from the intent and is
	 * zeroed by pull-to-refresh.
	 */
	private int unReadMsg=0;
	private Date mDate;
	private TextView title_right;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.trends_collectmymp);
		isFirstTime = true;
		// Built from an int extra, so a missing count gives "0" and the title keeps its layout
		// text.
		String count = "" + getIntent().getIntExtra("count", 0);
		unReadMsg = getIntent().getIntExtra("unReadMsg",0);
		Button backButton = (Button) findViewById(R.id.title_left);
		TextView title = (TextView) findViewById(R.id.sjl_title);
		if (!StringUtil.isBlank(count) && !count.equals("0")) {
			title.setText("收藏我名片的人(" + count + ")");
		}
		userId = Constant.getUid();
		backButton.setOnClickListener(this);
		data = new ArrayList<ModelCardDynamic>();
		initXlist();

		time = System.currentTimeMillis();
		mReq = new ReqCardDynamic(time,2);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Loads only on the first start, so coming back from the details screen keeps the current
		// list instead of fetching again.
		if (isFirstTime) {
			getDBAndServerData();
			isFirstTime = false;
		}
	}

	@Override
	public void onClicknRefresh() {
		getDBAndServerData();
		super.onClicknRefresh();
	}

	/** 获取本地缓存数据，然后联网获取数据 **/
	private void getDBAndServerData() {
		// The cache key is the URL plus type "2". Only page-1 responses are stored under it (see
		// onGetSucc).
		String json = CacheDataUtil.getCacheData(API_URL, "2");
		if (StringUtil.isNotBlank(json)) {
			mReq.parse(json);
		}
		if (mReq.hasData()) {
			data.addAll(mReq.data);
			mAdapter.notifyDataSetChanged();
			showLoadingDone();
		}
		// On success, page 1 from the network clears the cached rows and replaces them.
		getData(false, 1);
	}

	// 设置listview的属性
	private void initXlist() {
		mList = (XListView) findViewById(R.id.lv_content);
		mAdapter = new CollectMyMPAdapter(this, data);
		mList.setAdapter(mAdapter);
		mList.setPullRefreshEnable(true);
		mList.setPullLoadEnable(false, true);
		mList.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				mDate = new Date();
				isFromRefresh = true;
				// Zeroing this here means setFlag marks no rows after a manual refresh.
				unReadMsg = 0;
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

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// 点击的名片的信息id
				// 跳转详情
				ModelCardDynamic temp = ListUtil.get(data, position - 1);
				if (temp != null) {
					CardDetailsActivity.intoCardDetail(CollectMyMP.this, temp.getId(), null);
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		// 返回键
		if (v.getId() == R.id.title_left) {
			finish();
		}
	}

	/**
	 * 联网获取数据
	 */
	private void getData(final boolean isMore, int currPage) {
		getData(isMore, currPage, false);
	}

	/**
	 * 联网获取数据
	 * 
	 * @param isMore
	 *            是否为加载更多
	 * @param currPage
	 *            当前请求的页数
	 */
	private void getData(final boolean isMore, int currPage, boolean isCache) {
		if (isLoading) {
			return;
		}
		isLoading = true;
		Map<String, String> map = new HashMap<String, String>();
		NetHelper.parseParam(map);
		map.put("userId", userId);
		map.put("type", "2");
		map.put("pageNo", "" + currPage);
		// pageSize comes from the base activity and also decides below whether load-more stays
		// enabled.
		map.put("pageSize", "" + pageSize);
		mDate=new Date();
		mList.setRefreshTime(DateUtil.parseDate(mDate));
		NetAsynTask.connectByGet(API_URL, map, new NetCallback() {
			
			@Override
			public void onGetSucc() {
				if(time!=mReq.time){
					return;
				}
				// 加载成功
				if (mReq.data != null && mReq.data.size() > 0) {
					if (isMore) {
						currNum = currNum + 1;
						data.addAll(mReq.data);
					} else {
						data.clear(); // 首先清空，然后再添加
						data.addAll(mReq.data);
						currNum = 1;
					}
					// 判断是否加载完毕
					if (mReq.data.size() < pageSize) {
						mList.setPullLoadEnable(false, true);
					} else {
						mList.setPullLoadEnable(true);
					}
					// Called after data is merged, so the first unReadMsg rows of the whole list
					// get flag "1".
					setFlag();
					mAdapter.notifyDataSet(data);
				} else {
					mList.setPullLoadEnable(false, true);
					if (!isMore) {
						data.clear();
						mAdapter.notifyDataSet(data);
					}
					if (data == null || data.size() <= 0) {
						showWarn("暂无收藏我名片的人");
					}
					hasMore = false;
				}

				// Only first-page results are cached, so the cache holds the page that
				// getDBAndServerData shows before fetching.
				if (!isMore) {
					mReq.cacheData("2");
				}

			}
			
			@Override
			public void onGetFaild() {
				if (!isDestroy){
					ToastUtil.showMessage("加载失败，请稍候..");
				}
				// The empty-list warning appears only when nothing is listed. With rows already
				// shown, a failed load-more just shows a toast.
				if (data == null || data.size() <= 0) {
					mList.setPullLoadEnable(false, true);
					showWarn();
				}
			}
			
			@Override
			public void onGetError() {
				if (!isDestroy){
					ToastUtil.showMessage("加载失败，请检查您的网络设置..");
				}
				if (data == null || data.size() <= 0) {
					mList.setPullLoadEnable(false, true);
					showWarn();
				}
			}
			
			@Override
			public void onComplete() {
				// Clearing isLoading here lets the next getData run. Both indicators are stopped
				// because either gesture may have started the call.
				isFromRefresh = false;
				isLoading = false;
				mList.stopLoadMore();
				mList.stopRefresh();
				showLoadingDone();
			}
		},mReq);
	}

	@Override
	public void myNotifyDataSetChanged(int position, String attention) {
		// position indexes data directly, unlike the shifted position in the click listener.
		this.data.get(position).setAttention(attention);
		mAdapter.notifyDataSetChanged();
		chengeSCBrackground(attention);

	}	
	private void setFlag(){
		// Example: unReadMsg 3 with 2 rows marks indices 0 and 1; the size bound stops the loop at
		// the end of data.
		for (int i=0; i<unReadMsg&&i<data.size(); i++) {
			if(data!=null&&data.get(i)!=null)
				data.get(i).flag="1";
		}
	}

}
