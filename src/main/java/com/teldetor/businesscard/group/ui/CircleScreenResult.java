/*
 * Shows a paged list of circles matching the province, city, type and parent filters passed in the
 * launching Intent, fetched from circle/list/ fifteen at a time. The first load, pull-to-refresh,
 * load-more and a re-filter all go through the two getDataFromServer overloads. These share the
 * isLoading gate so one request runs at a time, while currNum and hasMore track paging. The filter
 * button opens CircleScreening for a result, and a 1010 reply replaces the filters and reloads
 * page one. Leaving by the back button or key resets the stored filter preferences and returns
 * 1003.
 */
package com.teldetor.businesscard.group.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.group.bean.CircleBean;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.group.ui.adapter.CircleListAdapter;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*帮会筛选信筛选结果页面*/
public class CircleScreenResult extends SimpleActivity implements View.OnClickListener {
	TextView mScreentv;
	LinearLayout mLayoutNoResult;
	View layoutSearchll;
	Button back;
	XListView lv;
	/**
	 * Both region ids are sent to the server only when neither is null; otherwise the request
	 * carries no region filter.
	 */
	String PROVINCE_id; //省份的id 
	String CITY_id; //城市的id
	String childId;
	TextView mEditSearch; //搜索框
	private CircleListAdapter mAdapter; // adapter对象
	private List<CircleBean> mData; // 数据源
	int scroll;
	String province_name; //省份的名称
	String city_name;//城市的名称
	String parent;
	String total;
	int start;
	/**
	 * Page number of the last page merged into mData; load-more asks for currNum + 1 and advances
	 * it only once that page arrives with rows.
	 */
	int currNum = 1;
	private Date mDate; // 下拉时刷新日期
	private View loading; // 加载中显示的View
	boolean isFromRefresh = false;

	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_screening_result);
		initView();
	}

	/**
	 * Reads the filter extras, builds the list with the search bar as a header row, starts the
	 * first load with the loading view shown, and wires the refresh, scroll and item listeners.
	 */
	private void initView() {
		PROVINCE_id = getIntent().getStringExtra("idprovince");
		CITY_id = getIntent().getStringExtra("idcity");
		childId = getIntent().getStringExtra("childId");
		parent = getIntent().getStringExtra("parent");
		province_name = getIntent().getStringExtra("name_province");
		city_name = getIntent().getStringExtra("name_city");
		mData=new ArrayList<CircleBean>();
		//搜索栏
		layoutSearchll = LayoutInflater.from(this).inflate(
				R.layout.contacts_search, null);
		mEditSearch = (TextView) layoutSearchll.findViewById(R.id.mEditSearch);
		lv = (XListView) findViewById(R.id.list);
		mAdapter=new CircleListAdapter(mCon, mData,lv);
		mScreentv = (TextView) findViewById(R.id.screen_tv);
		mScreentv.setOnClickListener(this);
		back = (Button) findViewById(com.teldetor.library.zm.R.id.back);
		back.setOnClickListener(this);
		lv.setAdapter(mAdapter);
		mLayoutNoResult = (LinearLayout) findViewById(R.id.mLayoutNoResult);
		lv.addHeaderView(layoutSearchll);
		//跳转到搜索页面
		mEditSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(CircleScreenResult.this,GroupSearchActivity.class));
			}
		});
		layoutSearchll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(CircleScreenResult.this,GroupSearchActivity.class));
			}
		});
		// 正在加载
		loading = findViewById(R.id.fl_loading);
		lv.setPullRefreshEnable(true);
		lv.setPullLoadEnable(true, true);
		loading.setVisibility(View.VISIBLE);
		getDataFromServer(false);
		lv.setXListViewListener(new XListView.IXListViewListener() {
			// Refresh re-arms load-more, since a short page may have switched it off earlier, then
			// reloads page one through the no-argument overload.
			public void onRefresh() {
				hasMore = true;
				lv.setPullLoadEnable(true, true);
				mDate = new Date();
				getDataFromServer();
			}
			public void onLoadMore() {
				getDataFromServer(true);
			}

			public void onPullRefreshTime() {
				lv.setRefreshTime(DateUtil.parseDate(mDate));
			}
		});
		
		//滑动时
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Starts load-more as the last rows come into view: for example first 6, visible
				// 10 and total 17 give 6 + 10 + 1 = 17 ≥ 17. firstVisibleItem > 0 keeps it from
				// firing before the list is scrolled, and isLoading and hasMore stop repeats while
				// a request runs or after the last page.
				if (firstVisibleItem > 0
						&& (firstVisibleItem + visibleItemCount + 1 >= totalItemCount)
						&& !isLoading && hasMore) {
					lv.startLoadMore();
				}
			}
		});
		//点击列表
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long rowId) {
				// position also counts the rows placed above the data, so 2 is subtracted to index
				// mData; position 2 opens the first circle.
				GroupDetailActivity.start(mCon, mData.get(position - 2).getId());
			}
		});
	}

	/**
	 * hasMore goes false once a page shorter than 15 arrives and is set true again by refresh or a
	 * new filter; isLoading stays set from the start of a request until onComplete.
	 */
	boolean hasMore = true;
	boolean isLoading = false;

	/**
	 * With isLoadMore false this asks for page 1 and replaces the list; with true it asks for
	 * currNum + 1 and appends. Parsed rows go into the local mReqData, so a failed or empty reply
	 * leaves mData as it was.
	 */
	private void getDataFromServer(final boolean isLoadMore) {
		final List<CircleBean> mReqData = new ArrayList<CircleBean>();
		// Drops the call while a request is in flight. The no-argument overload checks and sets
		// this flag the same way.
		if (isLoading) {
			return;
		}
		isLoading = true;
		//加载数据
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", Constant.getUid());
		if(PROVINCE_id!=null&&CITY_id!=null){
			param.put("provinceCode", PROVINCE_id);
			param.put("cityCode", CITY_id);
		}
		// An empty childId sends type "0"; any other value is sent as the type itself.
		if (childId.length() == 0) {
			param.put("type", "0");
		} else {
			param.put("type", childId);
		}
		param.put("parentType", parent);
		if (isLoadMore) {
			// For example, after two pages currNum is 2, so this requests page 3.
			param.put("pageNo", (currNum + 1) + "");
		} else{
			param.put("pageNo", "1");
		}
		param.put("listType", "find");
		param.put("pageSize", "15");
		NetHelper.parseParam(param);
		mDate = new Date();
		lv.setRefreshTime(DateUtil.parseDate(mDate));
		BaseRequest baseRequest = new BaseRequest<Object>() {
			// SUCCESS 表示解析成功, ERROR 表示解析失败
			public int parseJson(String json) throws JSONException {
				if (StringUtil.isNotBlank(json)) {
					Log.e(json);
					try {
						JSONObject data = new JSONObject(json);
						if (data.optInt("code", 1) == 0) {
							mReqData.clear();
							total = data.optString("totalCount");
							JSONArray ja = data.optJSONArray("results");
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = (JSONObject) ja.get(i);
								CircleBean ff = new CircleBean();
								ff.setId(jo.optString("id"));
								ff.setImage(jo.optString("logo"));
								ff.setIntro(jo.optString("introduce"));
								ff.setMemberNum(jo.optInt("memberCount"));
								ff.setName(jo.optString("name"));																			
								mReqData.add(ff);
							}
							return SUCCESS;
						} else {
							return ERROR;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						return ERROR;
					}
				} else {
					return ERROR;
				}
			}
		};
		NetAsynTask.connectByGet(Constant.url_base_api + "circle/list/", param,
				new NetCallback() {
					public void onGetSucc() {
						loading.setVisibility(View.GONE);
						// An empty page only turns off load-more; rows already shown stay.
						if (mReqData == null || mReqData.size() <= 0) {
							lv.setPullLoadEnable(false, true);
						} else {
							// A page under 15 rows is treated as the last one: load-more is
							// disabled and hasMore cleared, with a toast only when the user asked
							// for more.
							if (mReqData.size() < 15) {
								if (currNum == 1) {
									mAdapter.notifyDataSetChanged();
								}
								lv.setPullLoadEnable(false, true);
								hasMore = false;
								if (isLoadMore) {
									ToastUtil.showMessage("没有更多内容");
								}
							}
							// currNum advances only after a load-more page is appended; a page-one
							// load resets it to 1.
							if (isLoadMore) {
								mData.addAll(mReqData);
								currNum++;
							} else {
								mData.clear();
								mData.addAll(mReqData);
								currNum = 1;
							}
							mAdapter.notifyDataSetChanged();
						}
						// Hides the list when no rows have been loaded at all.
						if (mData.size() == 0) {
							lv.setVisibility(View.GONE);
						}
					}

					public void onGetFaild() {
						ToastUtil.showMessage(getString(R.string.now_error_network));
					}

					public void onGetError() {
						ToastUtil.showMessage(getString(R.string.now_error_network));
					}

					// Clearing isLoading here is what lets the next request past the guard at the
					// top; both pull indicators are stopped whichever action started the request.
					public void onComplete() {
						isFromRefresh = false;
						isLoading = false;
						lv.stopLoadMore();
						lv.stopRefresh();
						showLoadingDone();
					}
				}, baseRequest);

	}

	/**
	 * Page-one reload used by pull-to-refresh. Unlike the other overload it hides the list on an
	 * empty reply and leaves hasMore and the load-more toast alone.
	 */
	private void getDataFromServer() {
		final List<CircleBean> mReqData = new ArrayList<CircleBean>();
		if (isLoading) {
			return;
		}
		isLoading = true;
		Map<String, String> param = new HashMap<String, String>();
		param.put("userId", Constant.getUid());
		if(PROVINCE_id!=null&&CITY_id!=null){
			param.put("provinceCode", PROVINCE_id);
			param.put("cityCode", CITY_id);
		}
		if (childId.length() == 0) {
			param.put("type", "0");
		} else {
			param.put("type", childId);
		}
		param.put("parentType", parent);
		param.put("listType", "find");
		param.put("pageNo", "1");
		param.put("pageSize", "15");
		NetHelper.parseParam(param);
		mDate = new Date();
		lv.setRefreshTime(DateUtil.parseDate(mDate));
		BaseRequest baseRequest = new BaseRequest<Object>() {
			public int parseJson(String json) throws JSONException {
				if (StringUtil.isNotBlank(json)) {
					Log.e(json);
					try {
						JSONObject data = new JSONObject(json);
						if (data.optInt("code", 1) == 0) {
							mReqData.clear();
							total = data.optString("totalCount");
							JSONArray ja = data.optJSONArray("results");
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = (JSONObject) ja.get(i);
								CircleBean ff = new CircleBean();
								ff.setId(jo.optString("id"));
								ff.setImage(jo.optString("logo"));
								ff.setIntro(jo.optString("introduce"));
								ff.setMemberNum(jo.optInt("memberCount"));
								ff.setName(jo.optString("name"));
								mReqData.add(ff);
							}
							return SUCCESS;
						} else {
							return ERROR;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						return ERROR;
					}
				} else {
					return ERROR;
				}
			}
		};
		NetAsynTask.connectByGet(Constant.url_base_api + "circle/list/", param,
				new NetCallback() {
					public void onGetSucc() {
						loading.setVisibility(View.GONE);
						if (mReqData == null || mReqData.size() <= 0) {
							lv.setVisibility(View.GONE);
							lv.setPullLoadEnable(false, true);
						} else {
							mData.clear();
							mData.addAll(mReqData);
							currNum = 1;
							mAdapter.notifyDataSetChanged();
						}
					}

					public void onGetFaild() {
						ToastUtil.showMessage(getString(R.string.now_error_network));
					}

					public void onGetError() {
						ToastUtil.showMessage(getString(R.string.now_error_network));
					}

					public void onComplete() {
						isFromRefresh = false;
						isLoading = false;
						lv.stopLoadMore();
						lv.stopRefresh();
						showLoadingDone();
					}
				}, baseRequest);
	}


	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.screen_tv:
			// 跳转到新的筛选页面
			mData.clear();
			mAdapter.notifyDataSetChanged();
			lv.setVisibility(View.GONE);
			total = "";
			start = 0;
			lv.setVisibility(View.VISIBLE);
			Intent data = new Intent(this, CircleScreening.class);
			data.putExtra("cityId", CITY_id);
			data.putExtra("provinceId", PROVINCE_id);
			data.putExtra("provinceName", province_name);
			data.putExtra("cityname", city_name);
			data.putExtra("biaoshi", "ok");
			startActivityForResult(data, 1004);
			break;
		case com.teldetor.library.zm.R.id.back:
			//返回
			setResult(1003);
			getSharedPreferences("biaoshi", 0).edit().clear().commit();
			getSharedPreferences("biaoshiCity", 0).edit().clear().commit();
			PreferencesUtils.putString(mCon, "mParentName", "全部");
			PreferencesUtils.putString(mCon, "mChildName", "");
			PreferencesUtils.putString(mCon, "mParentId", "");
			PreferencesUtils.putString(mCon, "mChildId", "");
			PreferencesUtils.putInt(mCon, "mParentIndex", 0);
			PreferencesUtils.putInt(mCon, "mChildIndex", 0);
			finish();
			break;
		}
	}

	/**
	 * Handles the BACK key the same way as the back button, then still passes the event on to the
	 * superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			setResult(1003);
			getSharedPreferences("biaoshi", 0).edit().clear().commit();
			getSharedPreferences("biaoshiCity", 0).edit().clear().commit();
			PreferencesUtils.putString(mCon, "mParentName", "全部");
			PreferencesUtils.putString(mCon, "mChildName", "");
			PreferencesUtils.putString(mCon, "mParentId", "");
			PreferencesUtils.putString(mCon, "mChildId", "");
			PreferencesUtils.putInt(mCon, "mParentIndex", 0);
			PreferencesUtils.putInt(mCon, "mChildIndex", 0);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1010 is CircleScreening's reply with new filters; they replace the current ones, hasMore
		// is re-armed and page one is reloaded.
		if (resultCode == 1010) {
			showLoading();
			hasMore = true;
			PROVINCE_id = data.getStringExtra("idprovince");
			CITY_id = data.getStringExtra("idcity");
			childId = data.getStringExtra("childId");
			parent = data.getStringExtra("parent");
			province_name = data.getStringExtra("name_province");
			city_name = data.getStringExtra("name_city");
			getDataFromServer(false);
		}
	}
}
