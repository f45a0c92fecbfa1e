/*
 * Lists the people who created a card through the current user, loaded page by page from the
 * dynamic-list API with type "0". Cached JSON for that type is parsed into the shared request
 * object and shown first; then page 1 is fetched and replaces it. Pull-to-refresh and load-more
 * both go through getData, which lets only one request run at a time. When the first page comes
 * back empty, a share panel takes the place of the list. Tapping a row opens the card's details.
 */
package com.teldetor.businesscard.contacts.trends.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.teldetor.businesscard.contacts.trends.ui.adapter.CreateByMeAdapter;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通过我创建名片的人
 */
public class CreateByMe extends TrendsBaseActivity {

	private XListView mList;
	private CreateByMeAdapter mAdapter;
	private List<ModelCardDynamic> data;
	private String userId;
	boolean isFromRefresh = false; // 是否来自下拉刷新
	/**
	 * Set when a request starts and cleared in onComplete; while it is true, getData returns
	 * without sending anything.
	 */
	boolean isLoading = false;
	boolean hasMore = true;
	boolean isBySort = false;
	/**
	 * Page last merged into data. Load-more requests currNum + 1, and the value only advances when
	 * that page returns entries.
	 */
	int currNum = 1;
	Handler mHandler = new Handler();
	private static final String API_URL = Constant.url_base + "api/zm/card/dynamic-list";
	private ReqCardDynamic mReq;
	private boolean isFirstTime;
	int scroll;
	/**
	 * Timestamp given to mReq at creation; a response is applied only while mReq.time still equals
	 * it.
	 */
	long time;
	/**
	 * Count of leading rows that setFlag marks as new. It is taken from the intent and reset to 0
	 * by pull-to-refresh.
	 */
	private int unReadMsg=0;
	private Date mDate;
	private FrameLayout layout_Share;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.trends_createbyme);
		isFirstTime = true;
		// Read as a string extra. The title only gains the count when it is neither blank nor "0".
		String count = getIntent().getStringExtra("count");
		unReadMsg = getIntent().getIntExtra("unReadMsg",0);
		Button backButton = (Button) findViewById(R.id.title_left);
		TextView title = (TextView) findViewById(R.id.sjl_title);
		layout_Share = (FrameLayout)findViewById(R.id.layout_Share);
			
		if (!StringUtil.isBlank(count) && !count.equals("0")) {
			title.setText("通过我创建名片的人(" + count + ")");
		}
		userId = Constant.getUid();
		backButton.setOnClickListener(this);
		data = new ArrayList<ModelCardDynamic>();
		initXlist();
		time = System.currentTimeMillis();
		this.mReq = new ReqCardDynamic(time,0); 
	}

	@Override
	public void onClick(View v) {
		// 返回键
		if (v.getId() == R.id.title_left) {
			finish();
		}
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs the cache-then-network load once per activity, so later starts keep the list as it
		// is.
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
		// Cache entry for the URL with type "0". It is written only after a page-1 success.
		String json = CacheDataUtil.getCacheData(API_URL, "0");
		if (StringUtil.isNotBlank(json)) {
			mReq.parse(json);
		}
		if (mReq.hasData()) {
			data.addAll(mReq.data);
			mAdapter.notifyDataSetChanged();
			showLoadingDone();
		}
		// Page 1 from the network replaces the cached rows once it arrives with data.
		getData(false, 1);
	}

	// 设置listview的属性
	private void initXlist() {
		mList = (XListView) findViewById(R.id.lv_content);
		mAdapter = new CreateByMeAdapter(this, data);
		mList.setAdapter(mAdapter);
		mList.setPullRefreshEnable(true);
		mList.setPullLoadEnable(false, true);
		mList.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				mDate = new Date();
				isFromRefresh = true;
				// With this zeroed, setFlag marks nothing after a manual refresh.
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
					CardDetailsActivity.intoCardDetail(CreateByMe.this, temp.getId(), null);
				}
			}
		});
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
		map.put("type", "0");
		map.put("pageNo", "" + currPage);
		// pageSize comes from the base activity and is reused below to tell whether more pages
		// exist.
		map.put("pageSize", "" + pageSize);
		mDate = new Date();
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
					// Flags run over the merged list, so the unread marks always cover its first
					// unReadMsg rows, not just the new page.
					setFlag();
					mAdapter.notifyDataSet(data);
				} else {
					mList.setPullLoadEnable(false, true);
					if (!isMore) {
						data.clear();
						mAdapter.notifyDataSet(data);
					}
					if (data == null || data.size() <= 0) {
					}
					hasMore = false;
				}

				// Only page-1 responses are cached, matching what getDBAndServerData restores
				// first.
				if (!isMore) {
					mReq.cacheData("0");
				}

			}
			
			@Override
			public void onGetFaild() {
				if (!isDestroy){
					ToastUtil.showMessage("加载失败，请稍候..");
					// Both the toast and the empty-list warning are skipped once the activity is
					// destroyed.
					if (data == null || data.size() <= 0) {
						mList.setPullLoadEnable(false, true);
						showWarn();
					}
				}
			}
			
			@Override
			public void onGetError() {
				if (!isDestroy){
					ToastUtil.showMessage("加载失败，请检查您的网络设置..");
					if (data == null || data.size() <= 0) {
						mList.setPullLoadEnable(false, true);
						showWarn();
					}
				}
			}
			
			@Override
			public void onComplete() {
				isFromRefresh = false;
				// Resetting isLoading here is what allows the next pull. Both the refresh and
				// load-more indicators are stopped.
				isLoading = false;
				mList.stopLoadMore();
				mList.stopRefresh();
				showLoadingDone();
				
				// An empty list in the last response while currNum is 1 swaps in the share panel,
				// as for a user with no entries yet. A null data list, or any other case, shows
				// the list and hides the panel.
				if(mReq.data!=null && mReq.data.size()==0 && currNum ==1)
				{
					layout_Share.setVisibility(View.VISIBLE);
					mList.setVisibility(View.INVISIBLE);
				}else
				{
					layout_Share.setVisibility(View.INVISIBLE);
					mList.setVisibility(View.VISIBLE);
				}
			}
		}, mReq);
	}

	@Override
	public void myNotifyDataSetChanged(int position, String attention) {
		// position is used as a data index unchanged, with no offset like the click listener's.
		this.data.get(position).setAttention(attention);
		mAdapter.notifyDataSetChanged();
		chengeSCBrackground(attention);
	}	
	
	private void setFlag(){
		// Example: unReadMsg 5 with 3 rows flags indices 0 to 2; the loop also stops at
		// data.size().
		for (int i=0; i<unReadMsg&&i<data.size(); i++) {
			if(data!=null&&data.get(i)!=null)
				data.get(i).flag="1";
		}
	}
}
