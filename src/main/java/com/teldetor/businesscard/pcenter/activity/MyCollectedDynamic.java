package com.teldetor.businesscard.pcenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.common.NetCallbackAdapter;
import com.teldetor.businesscard.common.req.CacheRequest;
import com.teldetor.businesscard.util.CacheDataUtil;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.teldetor.businesscard.zmactivity.ui.adapter.MyActictyDynamic;

public class MyCollectedDynamic extends PageItem {

	boolean isFromRefresh = false;
	boolean isLoading = false;
	boolean hasMore = false;
	int currNum=1;
	XListView mListView;
	int laudNum;
	// 视图适配器
	MyDynamicActivityAdapter mAdapter;
	List<ModelActivityDynamic> mData;
	int newLaudNum;
	Activity mCon;

	protected MyCollectedDynamic(Activity context) {
		super(context, R.layout.my_dynamic);
		mCon=context;
		init();
	}
	@Override
	public void onGetIn() {
		currNum=1;
		getDataFromServer();
		if (mAdapter != null) {
			mAdapter.setAllRead();
		}
		super.onGetIn();
	}
	private void init() {
		// 绑定XML中的ListView，作为Item的容器
		mListView = (XListView) findViewById(R.id.list);
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(false, true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
			}

			@Override
			public void onPullRefreshTime() {
			}

			@Override
			public void onLoadMore() {
				getDataFromServer();
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Auto-loads one row before the end, and only after the user has scrolled, so the
				// first screen does not trigger a second page on its own.
				if (firstVisibleItem>0&&(firstVisibleItem + visibleItemCount + 1) >= totalItemCount) {
					if (!isLoading&&hasMore) {
						mListView.startLoadMore();
					}
				}
			}
		});
		String cacheData = CacheDataUtil.getCacheData(MyActictyDynamic.URL_LIST);
		if (StringUtil.isNotBlank(cacheData)) {
			// mReq is a field initializer, so it already exists when the constructor calls init();
			// cached JSON fills it before any request is made.
			mReq.parse(cacheData);
		}
		mData = new ArrayList<ModelActivityDynamic>();
		mAdapter = new MyDynamicActivityAdapter(mData, mCon,2);
		
		// Cached rows are shown at once and are replaced when page 1 comes back from the server.
		if (mReq != null && mReq.getData() != null && !mReq.getData().isEmpty()) {
			showLoadingDone();
			mData.addAll(mReq.getData());
		} 
		mListView.setAdapter(mAdapter);
	}

	
	private void getDataFromServer() {
		// Guard against overlapping requests; onComplete clears the flag whether or not the
		// request succeeded.
		if (isLoading) {
			return;
		}
		
		// The full loading view is shown only while the list is empty; later pages load through
		// the list footer.
		if (mData == null || mData.size() == 0) {
			showLoading();
		}
		isLoading = true;
		Map<String, String> para = new HashMap<String, String>();
		NetHelper.parseParam(para);
		para.put("userId", Constant.getUid());
		para.put("actId", MyActictyDynamic.mActId);
		para.put("type", "2");
		para.put("pageNo", currNum + "");
		para.put("pageSize", 15 + "");
		NetAsynTask.connectByGet(MyActictyDynamic.URL_LIST, para,
				new NetCallbackAdapter() {
					@Override
					public void onGetSucc() {
						// Page 1 replaces the list; later pages append to it.
						if (currNum==1) {
							// 清除当前的数据内容
							mData.clear();
						}
						// 显示点赞数量
						((MyActictyDynamic)mCon).setTitle(2, laudNum);
						if (mReq.getData() != null && mReq.getData().size() > 0) {
							// The page number advances only when a page returns rows, so an empty
							// page is asked for again on the next load.
							currNum=currNum+1;
							mData.addAll(mReq.getData());
							mAdapter.notifyDataSetChanged();
							// A full page of 15 means there may be more. A total that is an exact
							// multiple of 15 costs one extra empty request.
							if (mReq.getData().size()==15) {
								hasMore = true;
							} else {
								hasMore = false;
							}
							mListView.setPullLoadEnable(hasMore, true);
							mListView.setVisibility(View.VISIBLE);
							mAdapter.notifyDataSetChanged();
						} else if (mReq.getData() == null
								|| mReq.getData().size() < 1) {
							// The toast needs more than one row already in the list.
							if (mData != null && mData.size() > 1) {
								ToastUtil.showMessage("没有更多内容");
							}
							hasMore = false;
							mListView.setPullLoadEnable(hasMore, true);
						}
						// 判断是否显示无结果页面
						if (mData == null || mData.size() < 1) {
							findViewById(R.id.mLayoutNoResult).setVisibility(View.VISIBLE);
							mListView.setVisibility(View.GONE);
							((TextView) findViewById(R.id.mtxtInfo)).setText("还没有人收藏此活动");
						} else {
							mListView.setVisibility(View.VISIBLE);
							findViewById(R.id.mLayoutNoResult).setVisibility(View.GONE);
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

	public void updateRed() {
		Intent addIntent = new Intent("activity_add");
		addIntent.putExtra("Tag", "circle_count");
		addIntent
				.putExtra("position", MyActictyDynamic.position);
		addIntent.putExtra("num", 0);
		mCon.sendBroadcast(addIntent);
	}

	@Override
	public void clear() {
	}
	public void updateData(int postion, String memo) {
		mData.get(postion).memo=memo;
	}
	

	
	final CacheRequest<List<ModelActivityDynamic>> mReq = new CacheRequest<List<ModelActivityDynamic>>() {

		@Override
		public int parse(String json){
			try {
				JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
				// A missing code defaults to 1 and is treated as an error, like a JSON failure.
				if (jsonObject.optInt("code", 1) != 0) {
					// 数据错误
					return FAILURE;
				}

				t = new ArrayList<ModelActivityDynamic>();
				JSONArray arry = jsonObject.optJSONArray("results");
				// Both counts are written to the outer fields for the callback to use.
				newLaudNum = jsonObject.optInt("newLaudNum");
				laudNum = jsonObject.optInt("laudNum");
				if (arry != null && arry.length() > 0) {
					for (int i = 0; i < arry.length(); i++) {
						JSONObject obj = (JSONObject) arry.get(i);
						ModelActivityDynamic model = new ModelActivityDynamic();
						// The first newLaudNum rows of the whole list are marked unread and
						// shown in bold.
						if ((currNum-1)*15+i<newLaudNum) {
							model.isClick = false;
						}else{
							model.isClick = true;
						}
						model.id = obj.optString("id");
						model.content = obj.optString("content");
						model.state = obj.optInt("state");
						model.creator = obj.optString("creator");
						model.createTime = obj.optString("createTime");
						model.updateTime = obj.optString("updateTime");
						model.memo = obj.optString("memo");
						JSONArray valueArry = obj.optJSONArray("values");
						if (valueArry != null && valueArry.length() > 0) {
							model.values=new ArrayList<HashMap<String,String>>();
							for (int j = 0; j < valueArry.length(); j++) {
								HashMap<String, String> map=new HashMap<String, String>();
								JSONObject value = (JSONObject) valueArry.get(j);
								map.put("name", value.optString("name"));
								map.put("type", value.optString("type"));
								map.put("values", value.optString("values"));
								map.put("columnId", value.optString("columnId"));
								model.values.add(map);
							}
						}
						t.add(model);
					}
				}

				// 解析成功
				return SUCCESS;
			} catch (JSONException e) {
				e.printStackTrace();
				return FAILURE;
			}
		}
	};
}
