/*
 * Shows the user's list of groups (社群) in a pull-to-refresh list, with a footer that counts them.
 * The constructor fills the list at once from local ModelQZ rows. Entering the page, pulling down
 * or clicking refresh then calls initData, which fetches circle/list, saves the rows into the
 * database and rebuilds the list from the database. Broadcasts from other screens trigger a
 * refetch, drop one group from the list, or reload it from the database. The receiver registered
 * in the constructor stays registered until clear() runs.
 */
package com.teldetor.businesscard.contacts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldetor.base.common.ErrorMsg;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.net.NetworkUtil;
import com.teldetor.base.request.ARequest;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.group.ui.GroupTypeActivity;
import com.teldetor.businesscard.group.ui.GroupDetail;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 联系人，群组项
 */
@SuppressLint("ViewConstructor")
public class ContactsQZ extends PageItem implements View.OnClickListener {

	private Handler handler = new Handler();
	private TextView mListBottomTxt;
	private View mListBottom;
	/**
	 * Action string the constructor registers; receiving it, or the join action, starts a full
	 * refetch through initData.
	 */
	public static final String MAINACTION = "DELETE";
	/**
	 * Shared list behind the adapter: appended by locData, rebuilt in onGetSucc and edited by the
	 * receiver. Adapter reads it directly, so every change must be followed by
	 * notifyDataSetChanged.
	 */
	private List<ModelQZ> data;
	private XListView mList;
	private View mLayoutNoData;
	private Adapter mAdp;
	/**
	 * Set through setOnSearchGroupCallback; the find button forwards to it, and when it is null an
	 * empty result also hides the bottom bar.
	 */
	private OnSearchGroupCallback callback;
	/**
	 * Chooses what tapping a row does: open a team chat and close the host activity, or open the
	 * group detail screen.
	 */
	private boolean isChat;
	/**
	 * Set at the start of initData and reset only in onComplete, so a refresh asked for while a
	 * request is running is dropped.
	 */
	private boolean isLoading = false;

	public ContactsQZ(Activity con) {
		super(con, R.layout.my_contacts_qz);

		IntentFilter filter = new IntentFilter();
		filter.addAction(MAINACTION);
		filter.addAction("intent_filter_delete_member");
		filter.addAction("intent_filter_join_circle");
		filter.addAction("intent_filter_leave_circle");
		filter.addAction("intent_filter_delete_circle");
		// Works here although myBroadCast is declared further down, because field initializers run
		// before the constructor body.
		mCxt.registerReceiver(myBroadCast, filter);

		data = new ArrayList<ModelQZ>();
		mAdp = new Adapter();

		mLayoutNoData = findViewById(R.id.mLayoutNoData);
		$c(new int[] { R.id.find_group, R.id.creat_group });
		// Footer row; its visibility and count text are set in Adapter.notifyDataSetChanged.
		mListBottom = inflate(mCxt, R.layout.my_contacts_qz_item_bottom, null);
		mListBottomTxt = (TextView) mListBottom.findViewById(R.id.mListBottomTxt);
		mList = (XListView) findViewById(R.id.mListQZ);
		mList.setPullRefreshEnable(true);
		mList.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				initData();
			}

			@Override
			public void onPullRefreshTime() {
			}

			@Override
			public void onLoadMore() {

			}
		});
		// Only pull-to-refresh is used; load-more is off and onLoadMore does nothing.
		mList.setPullLoadEnable(false, true);
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions include XListView header rows, so the header count is taken off; a
				// null model ends the tap with no action.
				ModelQZ model = ListUtil.get(data, position - mList.getHeaderViewsCount());
				if (model == null)
					return;
				if (isChat) {
					SessionHelper.startTeamSession(mCxt, model.tid + "");
					mCxt.finish();
				} else {
					Intent i_qz = new Intent(mCxt, GroupDetail.class);
					i_qz.putExtra("id", model.getId());
					mCxt.startActivity(i_qz);
				}
			}
		});
		mList.addFooterView(mListBottom);
		mList.setAdapter(mAdp);
		// Runs before any network call, so saved groups appear at once.
		locData();
	}

	/**
	 * 设置标题
	 * 
	 * @param s
	 */
	public void setTitleText(String s) {

	}

	/**
	 * 设置页面状态
	 */
	public void setIsChat(boolean isChat) {
		this.isChat = isChat;
	}

	@Override
	public void onGetIn() {
		super.onGetIn();

		initData();
	}

	@Override
	public void onReStart() {
		super.onReStart();

	}

	@Override
	public void onClicknRefresh() {
		mList.showRefresh();
		initData();
	}

	private void locData() {
		// Shows the loading view only while nothing is listed; from the constructor the list is
		// always empty here.
		if (data.size() <= 0) {
			showLoading();
		}
		List<ModelQZ> dt = new ArrayList<ModelQZ>();
		try {
			dt = App.app.getDB().findAllByWhere(ModelQZ.class, "state != 1", "powerType asc");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the query throws, dt is still the empty list made above, not null, so the loading
		// view is hidden anyway.
		if (dt != null) {
			data.addAll(dt);
			// Rows come back ordered by powerType, then Collections.sort applies ModelQZ's own
			// ordering.
			Collections.sort(data);
			showLoadingDone();
			mAdp.notifyDataSetChanged();
		}
	}

	private void initData() {
		if (isLoading)
			return;
		isLoading = true;

		final BaseRequest mReq = new BaseRequest<Object>() {
			// True only when the reply has code "0"; hasData reports it.
			boolean isOk = false;

			@Override
			protected int parseSelfInfo(InputStream result, int what) {
				return 0;
			}

			@Override
			public boolean hasData() {
				return isOk;
			}

			@Override
			public int read(String result, int what, boolean isFromCache) throws ErrorMsg {
				// result codes: FAILURE service error, SUCCESS success, ERROR parse error
				int resultCode = ARequest.FAILURE;
				try {
					Log.e(result);
					JSONObject jo = new JSONObject(result);
					// 状态成功 接收到正常数据
					if (!StringUtil.isBlank(result) && jo.optString("code").equals("0")) {

						JSONArray ja = jo.optJSONArray("results");

						// An empty results array writes nothing and keeps the saved lastQueryTime,
						// yet the reply still counts as SUCCESS.
						if (ja != null && ja.length() > 0) {
							final long lastQueryTime = jo.optLong("lastQueryTime", 0l);
							final List<ModelQZ> list = new ArrayList<ModelQZ>();

							for (int i = 0; i < ja.length(); i++) {
								ModelQZ model = new ModelQZ();
								JSONObject jsonObject = ja.getJSONObject(i);
								model.id = jsonObject.optString("id");
								model.title = jsonObject.optString("name");
								model.summry = jsonObject.optString("introduce");
								model.url = Constant.url_base + "zhangmen/quanzi/manage/index/" + model.id;
								model.count = jsonObject.optInt("memberCount");
								model.urlImg = jsonObject.optString("logo");
								model.powerType = jsonObject.optInt("userType");
								model.state = jsonObject.optInt("state");
								model.addTime = jsonObject.optLong("addTime");
								model.jpushSwitch = jsonObject.optInt("jpushSwitch");
								model.tid = jsonObject.optInt("tId");
								model.liveAuthority = jsonObject.optInt("liveAuthority");
								model.accState = jsonObject.optInt("accState");
								model.follower = jsonObject.optInt("isFollower");
								list.add(model);
							}

							// All saves run inside one DBUtil.batchBlock: each model is saved or
							// updated by its id, then lastQueryTime is stored for the next request
							// to send.
							DBUtil.batchBlock(new Callback<Object>() {

								@Override
								public void execute(Object obj) {
									for (ModelQZ model : list) {
										DBUtil.saveOrUpdate(model.id, model);
									}
									DBUtil.saveOrUpdateLastQueryTime(ModelQZ.class, null, lastQueryTime + "");
								}
							});
						}
						isOk = true;
						resultCode = ARequest.SUCCESS;
					}
				} catch (Exception e) {
					e.printStackTrace();
					resultCode = ARequest.ERROR;
				}
				return resultCode;
			}
		};
		NetCallback cb = new NetCallback() {

			@Override
			public void onGetSucc() {
				// Rebuilds from the database rather than the parsed list, so saved groups missing
				// from this reply stay listed unless their state is 1.
				List<ModelQZ> list = App.app.getDB().findAllByWhere(ModelQZ.class, "state != 1", "powerType asc");
				data.clear();
				if (list != null && list.size() > 0) {
					data.addAll(list);
					Collections.sort(data);
					mLayoutNoData.setVisibility(View.INVISIBLE);
					$(R.id.layout_bottom).setVisibility(View.VISIBLE);
					mList.setVisibility(View.VISIBLE);
				} else {
					mLayoutNoData.setVisibility(View.VISIBLE);
					if (callback == null) {
						$(R.id.layout_bottom).setVisibility(View.GONE);
					}
					mList.setVisibility(View.INVISIBLE);
				}
				// Example: three groups give "我的社群(3)"; none gives "我的社群".
				setTitleText(data != null && data.size() > 0 ? "我的社群(" + data.size() + ")" : "我的社群");
				mAdp.notifyDataSetChanged();
			}

			@Override
			public void onGetFaild() {
				// 如果 数据是空
				if (data == null || data.size() <= 0) {
					showWarn("获取失败");
				}
			}

			@Override
			public void onGetError() {
				if (data == null || data.size() <= 0) {
					showWarn("获取失败");
				}
			}

			@Override
			public void onComplete() {
				// Must run after every request: it resets isLoading, without which later refreshes
				// would be ignored.
				mList.stopLoadMore();
				mList.stopRefresh();
				mList.setRefreshTime(DateUtil.parseDate(new Date()));
				isLoading = false;
				showLoadingDone();
			}
		};

		// circleTypeId, pageNo and pageSize go as empty strings; lastQueryTime comes from the
		// value the last successful save stored.
		String uid = Constant.getUid();
		Map<String, String> map = new HashMap<String, String>();
		NetHelper.parseParam(map);
		map.put("userId", uid);
		map.put("token", Constant.getUToken());
		map.put("circleTypeId", "");
		map.put("listType", "my");
		map.put("pageNo", "");
		map.put("lastQueryTime", DBUtil.getLastQueryTime(ModelQZ.class, null));
		map.put("pageSize", "");
		NetAsynTask.connectByGet(Constant.url_base_api + "circle/list/", map, cb, mReq);
	}

	@Override
	public void onGetOut() {
		super.onGetOut();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_group:
			if (callback != null) {
				callback.onSwitcherItem();
			}
			break;
		case R.id.creat_group:
			// Creating a group needs a network check first; the group type screen is opened only
			// when it passes.
			if (!NetworkUtil.isNetworkValidate(mCxt)) {
				ToastUtil.showMessage("请检查您的网络连接后重试..");
				return;
			}
			Intent intent = new Intent(mCxt, GroupTypeActivity.class);
			mCxt.startActivity(intent);
			break;
		}
	}

	/**
	 * Row views looked up once per inflated row and kept in the row's tag.
	 */
	private final class Holder {
		GYImageView img;
		TextView mTxtName;
		TextView mTxtCount;
		TextView mTxtContent;
		TextView mTxtPower;
		TextView mTxtQZImg;
	}

	private class Adapter extends BaseAdapter {

		@Override
		public void notifyDataSetChanged() {
			// Example: five groups show the footer as "5个社群"; an empty list hides it.
			if (data != null && data.size() > 0) {
				mListBottom.setVisibility(View.VISIBLE);
				mListBottomTxt.setText(data.size() + "个社群");
			} else
				mListBottom.setVisibility(View.GONE);
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the position; taps look rows up by position, not by this id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ModelQZ m = data.get(position);
			Holder h = null;
			if (convertView == null) {
				h = new Holder();
				convertView = View.inflate(mCxt, R.layout.my_contacts_qz_item, null);
				h.img = (GYImageView) convertView.findViewById(R.id.mImg);
				h.mTxtName = (TextView) convertView.findViewById(R.id.mTxtName);
				h.mTxtContent = (TextView) convertView.findViewById(R.id.mTxtContext);
				h.mTxtCount = (TextView) convertView.findViewById(R.id.mTxtNumCount);
				h.mTxtPower = (TextView) convertView.findViewById(R.id.mTxtQZ);
				h.mTxtQZImg = (TextView) convertView.findViewById(R.id.mTxtQZImg);
				convertView.setTag(h);
			} else {
				h = (Holder) convertView.getTag();
			}

			h.img.setImage(m.urlImg);
			h.mTxtName.setText(m.title);
			h.mTxtContent.setText(m.summry);
			h.mTxtCount.setText(m.count + "人");

			// powerType 0 marks the owner (群主) and 1 an admin (管理员); any other value hides both
			// views. Each branch sets visibility because recycled rows keep the last row's state.
			if (m.powerType == 0) {
				h.mTxtPower.setVisibility(View.VISIBLE);
				h.mTxtQZImg.setVisibility(View.VISIBLE);
				h.mTxtPower.setText("群主");
				h.mTxtQZImg.setBackgroundResource(R.drawable.icon_qz_quanzhu);
			} else if (m.powerType == 1) {
				h.mTxtPower.setVisibility(View.VISIBLE);
				h.mTxtQZImg.setVisibility(View.VISIBLE);
				h.mTxtPower.setText("管理员");
				h.mTxtQZImg.setBackgroundResource(R.drawable.icon_qz_admin);
			} else{
				h.mTxtPower.setVisibility(View.INVISIBLE);
				h.mTxtQZImg.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

	}

	@Override
	public void clear() {
		// Pairs with the registerReceiver call in the constructor.
		if (myBroadCast != null) {
			mCxt.unregisterReceiver(myBroadCast);
		}
	}

	BroadcastReceiver myBroadCast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String id = intent.getStringExtra("id");
			// The action picks the update: refetch from the server, drop one group locally, or
			// reload from the database.
			if (MAINACTION.equals(intent.getAction()) || "intent_filter_join_circle".equals(intent.getAction())) {
				initData();
			} else if ("intent_filter_delete_circle".equals(intent.getAction()) || "intent_filter_leave_circle".equals(intent.getAction())) {
				if (StringUtil.isNotBlank(id)) {
					// Removing inside the for-each is followed at once by break, so the iterator
					// is never advanced after the change and no ConcurrentModificationException
					// occurs.
					for (ModelQZ m : data) {
						if (id.equals(m.id)) {
							data.remove(m);
							setTitleText(data != null && data.size() > 0 ? "我的社群(" + data.size() + ")" : "我的社群");
							mAdp.notifyDataSetChanged();
							break;
						}
					}
				}
			} else if ("intent_filter_delete_member".equals(intent.getAction())) {
				// Replaces the list only when both the database result and the current list are
				// non-empty. Unlike onGetSucc it does not call Collections.sort, so rows keep the
				// query's powerType order.
				List<ModelQZ> list = App.app.getDB().findAllByWhere(ModelQZ.class, "state != 1", "powerType asc");
				if (list != null && !list.isEmpty() && data != null && !data.isEmpty()) {
					data.clear();
					data.addAll(list);
					mAdp.notifyDataSetChanged();
				}
			}
		}
	};

	/**
	 * Callback for the find button, also checked in onGetSucc when deciding whether to hide the
	 * bottom bar.
	 */
	public void setOnSearchGroupCallback(OnSearchGroupCallback callback) {
		this.callback = callback;
	}

	public interface OnSearchGroupCallback {
		void onSwitcherItem();
	}
}
