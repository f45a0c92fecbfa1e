package com.teldetor.businesscard.zmactivity.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.provider.req.CacheRequest;
import com.teldetor.businesscard.common.utils.CacheDataUtil;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.widget.PageItem;
import com.teldetor.businesscard.zmactivity.bean.ActivityDynamicBean;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of a pager. It lists the collect records for MyActictyDynamic.mActId, requested with
 * type "2".
 */
public class MyCollectedDynamic extends PageItem {
	XListView mListView;
	
	boolean isFromRefresh = false;
	boolean isLoading = false;
	boolean hasMore = false;
	int currNum = 1;
	int newLaudNum ;
	int laudNum ;
	MyDynamicActivityAdapter mAdapter;
	List<ActivityDynamicBean> mData;
	Activity mCon;
	protected MyCollectedDynamic(Activity mCon) {
		super(mCon, R.layout.my_dynamic);
		this.mCon=mCon;
		init();
	}

	@Override
	public void onGetIn() {
		// Resets to page 1 so the next successful reply clears the list. Items already shown are
		// marked read.
		currNum=1;
	    getDataFromServer();
	    if (mAdapter!=null) {
	    	mAdapter.setAllRead();
		}
	    super.onGetIn();
	}
	@Override
	public void clear() {}
	
	private void init() {
		mListView=(XListView)findViewById(R.id.list);
		// Pull-refresh is off, which is why onRefresh is empty. Data is loaded from onGetIn and
		// load-more.
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(false,true);
		
		mListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				getDataFromServer();
			}

			@Override
			public void onPullRefreshTime() {
			}
		});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem > 0 && firstVisibleItem + visibleItemCount + 1 >= totalItemCount) {
					if (!isLoading && hasMore) {
						mListView.startLoadMore();
					}
				}
			}
		});

		// The cache is read by URL only, with no type suffix. init does not fetch; onGetIn does.
		String cacheData = CacheDataUtil.getCacheData(MyActictyDynamic.URL_LIST);
		if (StringUtil.isNotBlank(cacheData)) {
			mReq.parse(cacheData);
		}
		mData=new ArrayList<ActivityDynamicBean>();
		mAdapter = new MyDynamicActivityAdapter(mData,mCon,2);
		if (mReq.getData() != null && !mReq.getData().isEmpty()) {
			showLoadingDone();
			mData.addAll(mReq.getData());
		} 
		mListView.setAdapter(mAdapter);
	}
	
	/**
	 * Here currNum is the next page to request, not the last one loaded. It goes up only after a
	 * non-empty page.
	 */
	private void getDataFromServer() {
		if (isLoading) {
			return;
		}
		// The loading view is shown only when the list is empty.
		if (mData == null || mData.size() == 0) showLoading();
		isLoading = true;
		Map map = new HashMap();
		NetHelper.parseParam(map);
		map.put("userId", Constant.getUid());
		map.put("actId", MyActictyDynamic.mActId);
		map.put("type", "2");
		map.put("pageNo", currNum+"");
		map.put("pageSize", 15 + "");
		NetAsynTask.connectByGet(MyActictyDynamic.URL_LIST, map, new NetCallbackAdapter() {
			@Override
			public void onGetSucc() {
				if (currNum == 1) {
					mData.clear();
				}
				((MyActictyDynamic)mCon).setTitle(2, laudNum);
				if (mReq.getData() != null && mReq.getData().size() > 0) {
					currNum++;
					mData.addAll(mReq.getData());
					mAdapter.notifyDataSetChanged();
					hasMore = mReq.getData().size() == 15;
					mListView.setPullLoadEnable(hasMore, true);
					mListView.setVisibility(View.VISIBLE);
					mAdapter.notifyDataSetChanged();
				} else {
					if (mReq.getData() == null || mReq.getData().size() < 1) {
						// The toast needs more than one item already listed; a list of exactly one
						// item gets none.
						if (mData != null && mData.size() > 1) ToastUtil.showMessage("没有更多内容");
						hasMore = false;
						mListView.setPullLoadEnable(hasMore, true);
					}
				}
				// The empty-state choice looks at the whole list, not just this page.
				if (mData != null && mData.size() >= 1) {
					mListView.setVisibility(View.VISIBLE);
					findViewById(R.id.mLayoutNoResult).setVisibility(View.GONE);
				} else {
					findViewById(R.id.mLayoutNoResult).setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					TextView txtInfo=(TextView)findViewById(R.id.mtxtInfo);
					txtInfo.setText("还没有人收藏此活动");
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
	
//	最新动态点击查看的剩余数目 表红
	public void updateRed() {
		// Broadcasts a count of 0 for the tab at MyActictyDynamic.position, clearing its red
		// badge.
		Intent intent = new Intent("activity_add");
		intent.putExtra("Tag", "circle_count");
		intent.putExtra("position", MyActictyDynamic.position);
		intent.putExtra("num", 0);
		mCon.sendBroadcast(intent);
	}
	public void updateData(int position,String memo) {
		// position must be a valid index into mData.
		mData.get(position).memo =memo;
	}
//	通过解析类 把数据填进 ActivityDynamicBean
	final CacheRequest<List<ActivityDynamicBean>> mReq = new CacheRequest<List<ActivityDynamicBean>>() {
		@Override
		public int parse(String oData) {
			try {
				JSONObject json = new JSONObject(oData);
				int code = json.optInt("code", 1);
				if (code == 0) {
					t = new ArrayList<ActivityDynamicBean>();
					JSONArray results = json.optJSONArray("results");
					// Unread status is counted over the whole list. With newLaudNum 3, items 0–2 of
					// the first page are unread.
					newLaudNum = json.optInt("newLaudNum");//剩余未查看的点赞数 前newLaudNum条为未读
					laudNum = json.optInt("laudNum");
					if (results != null && results.length() > 0) {
						for (int i = 0; i < results.length(); i++) {
							JSONObject json_result = (JSONObject) results.get(i);
							ActivityDynamicBean bean = new ActivityDynamicBean();
							// Items at or past list index newLaudNum are marked already clicked (read).
							bean.isClick=(currNum-1)*15+i>=newLaudNum?true:false;
							bean.id = json_result.optString("id");
							bean.content = json_result.optString("content");
							bean.state = json_result.optInt("state");
							bean.creator = json_result.optString("creator");
							bean.createTime = json_result.optString("createTime");
							bean.updateTime = json_result.optString("updateTime");
							bean.memo = json_result.optString("memo");
							JSONArray values = json_result.optJSONArray("values");
							// bean.values is set only when the reply has a non-empty values array.
							if (values != null && values.length() > 0) {
								bean.values = new ArrayList<HashMap<String, String>>();
								HashMap<String,String> map;
								for (int j = 0; j < values.length(); j++) {
									map=new HashMap<String, String>();
									JSONObject json_val = (JSONObject) values.get(j);
									map.put("name", json_val.optString("name"));
									map.put("type", json_val.optString("type"));
									map.put("values", json_val.optString("values"));
									map.put("columnId", json_val.optString("columnId"));
									bean.values.add(map);
								}
							}
							t.add(bean);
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
