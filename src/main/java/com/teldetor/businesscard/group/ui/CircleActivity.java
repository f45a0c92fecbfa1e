/*
 * Shows a group's activities in a pull-to-refresh list, with the group id taken from the "id"
 * extra. On start it fills the list from the cached first page, if there is one, and always asks
 * the server for page 1 again. One ReqActivity instance parses every list response, and the
 * callbacks read its fields afterwards, so it acts as the state shared between network code and
 * UI. Rows created by the current user get a delete control, which opens a confirmation dialog,
 * sends a DELETE and then reloads. A broadcast with INTENT_FILTER_REFRESH also forces a reload
 * while the screen exists.
 */
package com.teldetor.businesscard.group.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.provider.req.CacheRequest;
import com.teldetor.businesscard.common.utils.CacheDataUtil;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.group.bean.InteractBean;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.utils.MemberMuteHelper;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.ToastDialog;
import com.teldetor.businesscard.zmactivity.ui.ActivityDetail;
import com.teldetor.businesscard.zmactivity.ui.ActivityFind;
import com.teldetor.businesscard.zmactivity.ui.ActivityPublish;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleActivity extends SimpleActivity {

	private Activity context;
	StringAdapter adp;
	ViewHolder holder;
	public XListView listView;
	/**
	 * Number of the last page merged into data; load-more asks for currNum + 1 and a refresh
	 * resets it to 1.
	 */
	int currNum = 1;
	/**
	 * Index in data of the row waiting for delete confirmation, set by the row's remove click and
	 * reset to -1 after a successful delete.
	 */
	int mPosition = -1;

	String id;
	View result;

	/**
	 * Backing list for StringAdapter; the item click, the adapter and the delete callback all
	 * index into it directly.
	 */
	List<InteractBean> data;
	FinalBitmap fb;

	/**
	 * Also used as the cache key together with the group id, so cached and live responses for one
	 * group share an entry.
	 */
	private static final String API_URL = Constant.url_base_api + "activity/circle-act-list";
	private ReqActivity mReq;
	private String mStrUrl;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		// Thumbnails are capped at 100x100, and the default drawable is shown while loading and on
		// failure.
		fb = FinalBitmap.create(mCon, Constant.path_cache);
		fb.configLoadfailImage(R.drawable.activity_def);
		fb.configLoadingImage(R.drawable.activity_def);
		fb.configBitmapMaxHeight(100);
		fb.configBitmapMaxWidth(100);
		fb.configIsUseAnim(false);
		id = getIntent().getStringExtra("id");
		GroupDaoImpl daoImpl = new GroupDaoImpl();
        GroupBean bean = daoImpl.findBasicById(id);
		context = this;

		CommonActionBar actionBar = (CommonActionBar) findViewById(com.teldetor.base.R.id.action_bar);
		$c(new int[]{R.id.left_button, R.id.right_button, R.id.right_second_button});

		// A group record with role 3 hides the publish button; with no local record the button
		// stays visible.
		if (bean != null && bean.role == 3) {
			actionBar.hide(R.id.right_button);
		}

		listView = (XListView) findViewById(R.id.list);
		result = findViewById(R.id.result);

		data = new ArrayList<InteractBean>();
		adp = new StringAdapter();
		mReq = new ReqActivity();

		// Load-more starts disabled and is only enabled after a page shows that more pages exist.
		listView.setPullLoadEnable(false, true);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				getDataFromServer(false);
			}

			@Override
			public void onLoadMore() {
				getDataFromServer(true);
			}

			@Override
			public void onPullRefreshTime() {
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Header rows give a negative index after the header count is subtracted and are
				// ignored; for example, with one header, list position 3 opens data item 2.
				if ((position - listView.getHeaderViewsCount()) >= 0) {
					Intent inte = new Intent(getApplicationContext(), ActivityDetail.class)
							.putExtra("id", data.get(position - listView.getHeaderViewsCount()).activity_id);
					startActivity(inte);
				}
			}
		});

		// Cached text goes through the same parser as a live response, so mReq.result holds the
		// cached page before any request is made.
		String cache = CacheDataUtil.getCacheData(API_URL, id);
		if (StringUtil.isNotBlank(cache)) {
			mReq.parse(cache);
		}

		// With nothing cached, the loading view stays up until the first request completes;
		// otherwise the cached rows are shown at once and a refresh runs behind them.
		if (mReq.result == null || mReq.result.isEmpty()) {
			findViewById(R.id.loading).setVisibility(View.VISIBLE);
			getDataFromServer(false);
		} else {
			showLoadingDone();
			listView.startRefresh();
			data.addAll(mReq.result);
			getDataFromServer(false);
		}
		listView.setAdapter(adp);
		adp.notifyDataSetChanged();

		IntentFilter filter = new IntentFilter();
		filter.addAction(INTENT_FILTER_REFRESH);
		// Unregistered in onDestroy; a refresh broadcast always reloads from page 1.
		registerReceiver(circleReceiver, filter);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.left_button:
				onBackPressed();
				break;

			case R.id.right_button:
				// Muted members get a warning instead of the publish screen; the publish screen
				// receives the group id under "qzid".
				if (MemberMuteHelper.get().isMute(id)) {
					ToastDialog toast = new ToastDialog(mCon);
					toast.showWarn(getString(R.string.toast_group_slience));
				} else {
					Intent intent = new Intent(mCon, ActivityPublish.class);
					intent.putExtra("isqzhd", true);
					intent.putExtra("qzid", id);
					startActivityForResult(intent, 1001);
				}
				break;

			case R.id.right_second_button:
				startActivity(new Intent(this, ActivityFind.class));
				break;
		}
	}

	/**
	 * Requests one page of 15 activities and merges it into data according to isLoadMore. mReq is
	 * passed as the parser, so onGetSucc reads the page through mReq.result and mReq.pageCount.
	 */
	private void getDataFromServer(final boolean isLoadMore) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", Constant.getUid());
		params.put("circleId", id);

		if (isLoadMore) {
			// Example: with currNum 2, load-more sends pageNo 3, and currNum only becomes 3 if
			// that page returns rows.
			params.put("pageNo", "" + (currNum + 1));
		} else {
			params.put("pageNo", "" + 1);
		}
		params.put("pageSize", "15");
		NetHelper.parseParam(params);
		NetAsynTask.connectByGet(API_URL, params, new NetCallback() {

			@Override
			public void onGetSucc() {
				if (mReq.result != null && mReq.result.size() > 0) {
					result.setVisibility(View.GONE);
					if (isLoadMore) {
						data.addAll(mReq.result);
						currNum++;
					} else {
						data.clear();
						data.addAll(mReq.result);
						currNum = 1;
					}

					// Example: pageCount 3 and currNum 3 disables load-more, while currNum 2 keeps
					// it enabled. Any other pageCount, such as 0, leaves load-more enabled.
					if(currNum == mReq.pageCount){
						listView.setPullLoadEnable(false, true);
					}else{
						listView.setPullLoadEnable(true, false);
					}

					adp.notifyDataSetChanged();
					mStrUrl = mReq.actDetailUrl;
				} else {
					// An empty first page clears the list, turns off both pull gestures and shows
					// the empty-result view. An empty later page only shows a toast and keeps the
					// loaded rows.
					if (!isLoadMore) {
						data.clear();
						adp.notifyDataSetChanged();
						listView.setPullLoadEnable(false, true);
						listView.setPullRefreshEnable(false);
						result.setVisibility(View.VISIBLE);
					} else
						ToastUtil.showMessage("没有更多群活动了。");
				}
				// Only first-page responses are written to the cache, which matches what onCreate
				// reads back.
				if (!isLoadMore) {
					mReq.cacheData(id);
				}
			}

			@Override
			public void onGetFaild() {
				ToastUtil.showMessage(getString(R.string.now_error_network));
			}

			@Override
			public void onGetError() {
				ToastUtil.showMessage(getString(R.string.now_error_network));
			}

			@Override
			public void onComplete() {
				// Runs after both success and failure, so the loading view and the refresh header
				// are always cleared.
				showLoadingDone();
				listView.stopRefresh();

			}
		}, mReq);
	}

	/**
	 * Sends a DELETE for one activity of this group. Its parser counts only code 0 as success, and
	 * a missing code defaults to 1.
	 */
	private void getDataFromServer1(String actId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", Constant.getUid());
		params.put("actId", actId);
		params.put("circleId", id);
		NetHelper.parseParam(params);
		BaseRequest<Object> req = new BaseRequest<Object>() {

			// SUCCESS: success, ERROR: failure
			@Override
			public int parseJson(String json) throws JSONException {
				if (StringUtil.isNotBlank(json)) {
					try {
						int code = new JSONObject(json).optInt("code", 1);
						if (code != 0) {
							return ERROR;
						} else {
							return SUCCESS;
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
		NetAsynTask.connectByDelete(Constant.url_base_api_w + "activity", params, new NetCallback() {

			@Override
			public void onGetSucc() {
				// The reload is asynchronous. The row at mPosition is removed at once, and the
				// refreshed page 1 later replaces the whole list.
				getDataFromServer(false);
				data.remove(mPosition);
				adp.notifyDataSetChanged();
				mPosition = -1;
				// With no rows left, both pull gestures are turned off, as for an empty first
				// page.
				if (data.isEmpty()) {
					listView.setPullLoadEnable(false, true);
					listView.setPullRefreshEnable(false);
				}

			}


			@Override
			public void onGetError() {

			}

			@Override
			public void onComplete() {

			}

			@Override
			public void onGetFaild() {
			}
		}, req);
	}

	/**
	 * Confirmation dialog for deleting the activity with actId; only the confirm button sends the
	 * delete, and both buttons close the dialog.
	 */
	private void showTishi(String strStr, final String actId ) {
		final Dialog dialog = new Dialog(this);
		dialog.setBackgroud2(0);
		View view = View.inflate(this, R.layout.dialog_exit3, null);
		TextView txt = (TextView) view.findViewById(R.id.txt);
		txt.setText(strStr);
		Button btnQX = (Button) view.findViewById(R.id.btnQX);
		Button btnQD = (Button) view.findViewById(R.id.btnQD);

		btnQX.setText(getString(R.string.cancel));
		btnQD.setText(getString(R.string.confirm));
		btnQD.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getDataFromServer1(actId);
				dialog.dismiss();
			}
		});
		btnQX.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setView(view);
		dialog.show();
	}

	/**
	 * Binds each InteractBean in data to a circle_activity row, reusing inflated rows through the
	 * ViewHolder kept in the view's tag.
	 */
	class StringAdapter extends BaseAdapter {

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
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The activity-level holder field is reassigned on every call, so it is only valid
			// inside the current getView.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.circle_activity, null);

				holder = new ViewHolder();

				holder.name = (TextView) convertView.findViewById(R.id.activity_name);
				holder.head = (ImageView) convertView.findViewById(R.id.activity_photo);
				holder.youxiaoqi = (TextView) convertView.findViewById(R.id.youxiaoqi);
				holder.xiangqing = (TextView) convertView.findViewById(R.id.xiangqing);
				holder.remove = (TextView) convertView.findViewById(R.id.remove);
				holder.timezhi = (TextView) convertView.findViewById(R.id.time_zhi);
				holder.weizhizhi = (TextView) convertView.findViewById(R.id.weizhi_zhi);
				holder.baoming = (TextView) convertView.findViewById(R.id.baoming);
				holder.day_start = (TextView) convertView.findViewById(R.id.day_start);
				holder.view2 = convertView.findViewById(R.id.view2);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The view2 element is hidden only on the first row.
			if (position == 0) {
				holder.view2.setVisibility(View.GONE);
			} else {
				holder.view2.setVisibility(View.VISIBLE);
			}

			// Visibility is reset before the photo check because recycled rows may have hidden the
			// image for an earlier item.
			holder.head.setVisibility(View.VISIBLE);
			holder.name.setText(data.get(position).getActivity_title());
			if (StringUtil.isBlank(data.get(position).getActivity_photo())) {
				holder.head.setVisibility(View.GONE);
			} else {
				fb.display(holder.head, data.get(position).getActivity_photo());
			}

			// The remove control appears only on activities whose userId equals the current user's
			// id. The click stores the row index for the delete callback.
			if (data.get(position).getActivity_userid().equals(Constant.getUid())) {
				holder.remove.setVisibility(View.VISIBLE);
				holder.remove.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mPosition = position;
						String actId = data.get(position).getActivity_id();
						showTishi("你确定要删除该活动吗？", actId);
						
					}
				});
			} else {
				holder.remove.setVisibility(View.GONE);
			}
			holder.xiangqing.setText("马上报名");
			holder.xiangqing.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent inte = new Intent(getApplicationContext(), ActivityDetail.class)
							.putExtra("id", data.get(position).getActivity_id());
					startActivity(inte);
				}
			});
			holder.youxiaoqi.setText(data.get(position).getActivity_timeshow());
			holder.day_start.setVisibility(View.VISIBLE);
			// The colour and the hiding of day_start come from matching the server's timeShow
			// text. The expired text also changes the action label, and text that matches no
			// branch keeps whatever colour the reused row had.
			if (data.get(position).getActivity_timeshow().equals("已过期")) {
				holder.youxiaoqi.setTextColor(Color.RED);
				holder.day_start.setVisibility(View.GONE);
				holder.xiangqing.setText("查看详情");
			}else if (data.get(position).getActivity_timeshow().contains("天")) {
				holder.youxiaoqi.setTextColor(getResources().getColor(R.color.text_color));
			}else if (data.get(position).getActivity_timeshow().contains("小时")) {
				holder.youxiaoqi.setTextColor(getResources().getColor(R.color.text_color));
			}else if (data.get(position).getActivity_timeshow().contains("分钟")) {
				holder.youxiaoqi.setTextColor(getResources().getColor(R.color.text_color));
			} else if (data.get(position).getActivity_timeshow().equals("长期有效")) {
				holder.youxiaoqi.setTextColor(Color.BLACK);
				holder.day_start.setVisibility(View.GONE);
			}

			holder.baoming.setText(data.get(position).getActivity_applycount() + "人报名");
			// startTime is read as epoch milliseconds; Long.parseLong throws on a blank or
			// non-numeric value.
			holder.timezhi.setText(DateUtil.formatDateToWeek(new Date(Long.parseLong(data.get(position).getActivity_starttime()))));
			holder.weizhizhi.setText(data.get(position).getActivity_place());

			return convertView;
		}
	}

	/**
	 * Holds the row's child views so a reused row needs no findViewById lookups.
	 */
	class ViewHolder {

		TextView name;
		ImageView head;
		TextView timezhi;
		TextView baoming;
		TextView youxiaoqi;
		TextView xiangqing;
		TextView remove;
		TextView weizhizhi;
		TextView day_start;
		View view2;
	}

	/**
	 * Action that other screens broadcast to make this list reload page 1.
	 */
	public static final String INTENT_FILTER_REFRESH = "intent_filter_refresh";

	private BroadcastReceiver circleReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			String action = intent.getAction();
			if (INTENT_FILTER_REFRESH.equals(action)) {
				getDataFromServer(false);
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press is passed to the superclass and reported as handled; repeated back
		// key events go straight to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			super.onKeyDown(keyCode, event);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (circleReceiver != null) {
			this.unregisterReceiver(circleReceiver);
		}
	}

	/**
	 * The value passed as actId becomes the "id" extra, which onCreate uses as the group id.
	 */
	public static void startCircleActivity(Context context, String actId) {
		context.startActivity(new Intent(context, CircleActivity.class).putExtra("id", actId));
	}

	/**
	 * Parses a list response into result, pageCount and actDetailUrl. The same instance is reused
	 * for every request, so these fields always reflect the latest parse.
	 */
	class ReqActivity extends CacheRequest<InteractBean> {
		public List<InteractBean> result;
		public String actDetailUrl;
		int pageCount;

		// SUCCESS: success, ERROR: server reported failure, FAILURE: empty or unparsable response
		@Override
		public int parse(String arg0) {
			if (StringUtil.isNotBlank(arg0)) {
				try {
					JSONObject json = new JSONObject(arg0);
					// A missing code defaults to 1 and so counts as a server error, and the
					// previous result is left untouched.
					int code = json.optInt("code", 1);
					if (code != 0) {
						return ERROR;
					} else {
						actDetailUrl =json.optString("actDetailUrl");
						// A fresh list is built on every successful parse, so the list already
						// copied into data is never changed afterwards.
						result = new ArrayList<InteractBean>();
						InteractBean bean;

						JSONObject jsonActivity = json.optJSONObject("result");
						// pageCount is 0 when the response omits it.
						pageCount = jsonActivity.optInt("pageCount");
						JSONArray jsonArray = jsonActivity.optJSONArray("result");

						JSONObject jojo;
						for (int i = 0; i < jsonArray.length(); i++) {
							jojo = (JSONObject) jsonArray.get(i);
							bean = new InteractBean();
							bean.setActivity_id(jojo.optString("id"));
							bean.setActivity_title(jojo.optString("subject"));
							bean.setActivity_photo(jojo.optString("sourceUrl"));
							bean.setActivity_userid(jojo.optString("userId"));
							bean.setActivity_place(jojo.optString("place"));
							bean.setActivity_starttime(jojo.optString("startTime"));
							bean.setActivity_timeshow(jojo.optString("timeShow"));
							bean.setActivity_applycount(jojo.optString("applyCount"));
							bean.setActivity_staticurl(jojo.optString("staticUrl"));
							result.add(bean);
						}
						return SUCCESS;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return FAILURE;
				}
			} else {
				return FAILURE;
			}
		}
	}
}
