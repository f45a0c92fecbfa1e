/*
 * Lets the user choose an activity sort order, a time range and an area, then sends the chosen
 * codes as intent extras. Time and sort are picked from a bottom PopupWindow whose list depends on
 * currentType. Area is picked from a wheel dialog over the city data that initByDb() loads in
 * onCreate. Flags record which pickers were confirmed, and only those codes go into the intent.
 * The intent is then either returned to the caller or used to start ActivityResult.
 */
package com.teldetor.businesscard.zmactivity.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.pcenter.bean.ModelCitys;
import com.teldetor.businesscard.account.pcenter.ui.adapter.MyCenterMPEditWheelAdapter;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.widget.wheelview.OnWheelChangedListener;
import com.teldetor.businesscard.widget.wheelview.OnWheelScrollListener;
import com.teldetor.businesscard.widget.wheelview.WheelView;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FilterActivity extends SimpleActivity {

	private TextView tv_selectedActivtyType;
	private TextView tv_selectedArea;
	private TextView tv_selectedTime;
	/**
	 * Defaults match activitys[0] and activitysID[0] ("time"), and the sort flag starts true.
	 */
	private String selectedActivtyType = "即将开始";
	private String selectedTime;
	/**
	 * Label arrays pair by index with timesID and activitysID; for example, picking list position
	 * 1 of times gives timeId "today".
	 */
	String[] times = { "不限时间  ", "今天  ", "明天  ", "周末  ", "最近一周  ", "已过期  " };
	String[] activitys = { "即将开始  ", "最新活动  ", "最热活动  " };

	String[] timesID = { "", "today", "tomorrow", "weekend", "lastweek", "expired" };
	String[] activitysID = { "time", "create_time", "peopleNumber" };
	/**
	 * Null until a time is picked.
	 */
	private String timeId;
	private String activityId = "time";

	/** 标记展示pw的类型 1=>times 3=>activitys */
	private int currentType;
	PopupWindow pw;
	View mRoot;
	ListView mPwLv;
	TextView title;
	/**
	 * Province index into data and city index into its list, committed when the area is confirmed.
	 */
	int pos1 = 0;
	int pos2 = 0;

	private boolean isSelectedArea = false;
	private boolean isSelectedTime = false;
	private boolean isSelectedActictyType = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_activity);

		findViewById(R.id.mBtnLeft).setOnClickListener(this);
		findViewById(R.id.mLayoutSelectByActivity).setOnClickListener(this);
		findViewById(R.id.mLayoutSelectByArea).setOnClickListener(this);
		findViewById(R.id.mLayoutSelectByTime).setOnClickListener(this);
		findViewById(R.id.ok).setOnClickListener(this);
		tv_selectedActivtyType = (TextView) findViewById(R.id.tv_activity);
		tv_selectedArea = (TextView) findViewById(R.id.tv_area);
		tv_selectedTime = (TextView) findViewById(R.id.tv_time);
		initByDb();
	}

	/**
	 * Builds a new popup on every call; only the sort type sets the title text, while the time
	 * type keeps the layout's title.
	 */
	private void initPopupWindow() {
		mRoot = View.inflate(this, R.layout.filter_activity_popwindow, null);
		mPwLv = (ListView) mRoot.findViewById(com.zhihu.matisse.R.id.lv);
		title = (TextView) mRoot.findViewById(com.zhihu.matisse.R.id.title);
		if (currentType == 1) {
			ArrayAdapter<String> timeAdpter = new ArrayAdapter<String>(this, R.layout.filter_activity_item, times);
			mPwLv.setAdapter(timeAdpter);
		} else {
			title.setText("活动排序");
			ArrayAdapter<String> timeAdpter = new ArrayAdapter<String>(this, R.layout.filter_activity_item, activitys);
			mPwLv.setAdapter(timeAdpter);
		}
		mPwLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissing first runs the dismiss listener, which restores the window alpha to
				// 1.0.
				pw.dismiss();
				if (currentType==1) {
					selectedTime = times[position];
					tv_selectedTime.setText(selectedTime);
					isSelectedTime = true;

					timeId = timesID[position];
				} else {
					selectedActivtyType = activitys[position];
					tv_selectedActivtyType.setText(selectedActivtyType);
					isSelectedActictyType = true;

					activityId = activitysID[position];
				}

			}
		});
		// A focusable popup with a background drawable and outside touch enabled closes on taps
		// outside it; the activity window is dimmed to alpha 0.6 while it shows.
		pw = new PopupWindow(mRoot, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setOutsideTouchable(true);
		pw.setFocusable(true);
		pw.setAnimationStyle(R.style.base_share_window);
		pw.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.6f;
		getWindow().setAttributes(params);
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1.0f;
				getWindow().setAttributes(params);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mBtnLeft:
			finish();
			break;
		case R.id.ok:
			Intent intent = new Intent();
			// Because isSelectedActictyType starts true and is never cleared, orderBy is always
			// put; time and area extras are added only after they are picked.
			if (isSelectedActictyType || isSelectedArea || isSelectedTime) {

				if (isSelectedTime) {
					intent.putExtra("time", timeId);
				}

				if (isSelectedActictyType) {
					intent.putExtra("orderBy", activityId);
				}

				if (isSelectedArea) {
					// Uses pos1/pos2 as last confirmed in the area dialog.
					String provinceId = data.get(pos1).id;
					// pos1 and pos2 change only on confirm in the area dialog, and that confirm
					// has already checked that pos2 is within the city list.
					String cityId = data.get(pos1).data.get(pos2).id;
					intent.putExtra("provinceCode", provinceId);
					intent.putExtra("areaCode", cityId);
				}

			}
			// With isStartNew the extras start ActivityResult; otherwise they return to the caller
			// with RESULT_OK, and both paths finish this screen.
			if (getIntent().getBooleanExtra("isStartNew", false)) {
				intent.setComponent(new ComponentName(getApplicationContext(), ActivityResult.class));
				startActivity(intent);
			} else {
				setResult(Activity.RESULT_OK, intent);
			}
			finish();
			break;
		case R.id.mLayoutSelectByActivity:
			currentType = 3;
			initPopupWindow();
			break;
		case R.id.mLayoutSelectByArea:
			showWheelDialog();
			break;
		case R.id.mLayoutSelectByTime:
			currentType = 1;
			initPopupWindow();
			break;

		default:
			break;
		}
		// The base handler runs after every click, including ok and back.
		super.onClick(v);
	}

	List<ModelCitys> data;

	/**
	 * Parses each region's JSON content into its child list, as in CityDialog but with no
	 * preselection; a null result leaves the area picker disabled, and a JSON error keeps the
	 * cities parsed before it.
	 */
	public List<ModelCitys> initByDb() {
		data = App.getAppLike().getDB().findAll(ModelCitys.class);
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				data.get(i).data = new ArrayList<ModelCitys>();
				if (StringUtil.isNotBlank(data.get(i).content)) {
					try {
						JSONArray ja = new JSONArray(data.get(i).content);
						for (int j = 0; ja != null && j < ja.length(); j++) {
							ModelCitys mm = new ModelCitys();
							mm.id = ja.getJSONObject(j).optString("id");
							mm.name = ja.getJSONObject(j).optString("name");
							data.get(i).data.add(mm);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return data;
	}

	boolean isLoadingCitys;
	private void showWheelDialog(){
		// Without city data the area picker does not open.
		if (data == null || data.isEmpty()) {
			return;
		}
		// A new dialog is built on each open, and the wheels start at the last confirmed pos1 and
		// pos2; cancel leaves those positions unchanged.
		final Dialog dg = new Dialog(this);
		dg.setBackgroud2(Color.TRANSPARENT);

			View view = View.inflate(this, R.layout.dialog_wheelview, null);
			final WheelView country = (WheelView) view.findViewById(R.id.country);
			country.setVisibleItems(5);
			country.setAdapter(new MyCenterMPEditWheelAdapter(data));
			country.setCurrentItem(pos1);

		final	WheelView city = (WheelView) view.findViewById(R.id.city);
			city.setVisibleItems(5);
			city.setAdapter(new MyCenterMPEditWheelAdapter(data.get(pos1).data));
			city.setCurrentItem(pos2);

			country.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// Changing the region swaps in its cities and resets the city wheel to 0.
					city.setAdapter(new MyCenterMPEditWheelAdapter(data.get(newValue).data));
					city.setCurrentItem(0);
				}
			});
			// The scroll listener does nothing; positions are read from the wheels on confirm
			// instead.
			OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
				@Override
				public void onScrollingStarted(WheelView wheel) {
				}

				@Override
				public void onScrollingFinished(WheelView wheel) {
				}
			};
			country.addScrollingListener(scrollListener);
			city.addScrollingListener(scrollListener);

			((TextView) view.findViewById(R.id.txt)).setText("所在地");
			Button btnQD = (Button) view.findViewById(R.id.btnQD);
			btnQD.setText(getString(R.string.confirm));
			Button btnQX = (Button) view.findViewById(R.id.btnQX);
			btnQX.setText(getString(R.string.cancel));
			btnQD.setOnClickListener(new Button.OnClickListener() {

				@Override
				public void onClick(View v) {
					// An empty city list gives 0 >= 0, so nothing is committed and the dialog
					// stays open.
					if (city.getCurrentItem() >= data.get(country.getCurrentItem()).data.size())
						return;
					pos1 = country.getCurrentItem();
					pos2 = city.getCurrentItem();
					String country1 = data.get(pos1).name;
					String city1 = data.get(pos1).data.get(pos2).name;
					// When both names are 全部, the label shows that word once; otherwise it shows
					// "province,city" followed by two spaces.
					if (country1.equals("全部")&&city1.equals("全部")) {
						tv_selectedArea.setText(country1);
					}else{
						tv_selectedArea.setText(country1 + "," + city1 + "  ");
					}
					isSelectedArea = true;
					dg.dismiss();
				}
			});
			btnQX.setOnClickListener(new Button.OnClickListener() {

				@Override
				public void onClick(View v) {
					dg.dismiss();
				}
			});
			dg.setView(view);

		dg.show();

	}
}
