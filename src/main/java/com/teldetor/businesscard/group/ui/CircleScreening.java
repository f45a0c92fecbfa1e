/*
 * Lets the user choose an area and an industry to filter circles, then hands the choice to
 * CircleScreenResult. The area comes back from ContactsScreenProvince as result 1002 and the
 * industry from FilterByCircle as RESULT_OK. The industry choice is also read from and reset in
 * PreferencesUtils, so it persists between visits. When opened with the "biaoshi" extra, submit
 * returns the filters to the caller with result 1010; otherwise it starts a new result page and
 * closes itself.
 */
package com.teldetor.businesscard.group.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.topic.utils.SharePreferenceTools;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 帮会的筛选页面
 * @ClassName: CircleScreening
 */
public class CircleScreening extends SimpleActivity implements View.OnClickListener {
	Button btn_back, submit;
	private TextView mTxtArea, mTxtIndustry;
	/**
	 * Request codes for the province picker and for a result page started from here.
	 */
	public static final int REQUEST_CODE_AREA = 101;
	public static final int REQUEST_CODE_RESULT = 102;
	SharePreferenceTools mSharePreferenceTools;
	String mBiaoshi;
	String mParentId = "";// 父级的id
	String mChildId = "";// 子级id
	String mParentName;//父级名字
	String mChildName;//子级名字
	/**
	 * Industry selection indexes passed to FilterByCircle and kept in preferences; back resets
	 * them to 1 and -1.
	 */
	int mParentIndex = 0;
	int mChildIndex = 0;
	//返回值
	String mProvinceId;
	String mCityId;
	String mProvinceName;
	String mCityName;

	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_screening);
		initView();
	}

	@SuppressLint("CutPasteId")
	private void initView() {
		mTxtIndustry = (TextView) findViewById(R.id.huixian_hangye);
		mTxtArea = (TextView) findViewById(R.id.huixian_diqu);
		btn_back = (Button) findViewById(com.teldetor.library.zm.R.id.back);
		submit = (Button) findViewById(R.id.submit);
		btn_back.setOnClickListener(this);
		submit.setOnClickListener(this);
		mSharePreferenceTools = new SharePreferenceTools(this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("posprovince", 0);
		mSharePreferenceTools.writeSharedPreference("biaoshi", params);
		mTxtArea.setText("全部");
		RelativeLayout industry = (RelativeLayout) findViewById(R.id.industry_layout);
		RelativeLayout area = (RelativeLayout)findViewById(R.id.area_layout);
		area.setOnClickListener(this);
		industry.setOnClickListener(this);
		mParentId = PreferencesUtils.getString(mCon, "mParentId");
		mChildId = PreferencesUtils.getString(mCon, "mChildId");
		mParentName = PreferencesUtils.getString(mCon, "mParentName");
		mChildName = PreferencesUtils.getString(mCon, "mChildName");
		mParentIndex = PreferencesUtils.getInt(mCon, "mParentIndex");
		mChildIndex = PreferencesUtils.getInt(mCon, "mChildIndex");
		// When the child name is 全部 only the parent name is shown.
		if("全部".equals(mChildName)){
			mTxtIndustry.setText(mParentName+" ");
		}else{
			mTxtIndustry.setText(mParentName + " "+mChildName+" ");
		}
		if (getIntent() != null) {
			mCityId = getIntent().getStringExtra("cityId");
			mProvinceId = getIntent().getStringExtra("provinceId");
			mProvinceName = getIntent().getStringExtra("provinceName");
			mBiaoshi = getIntent().getStringExtra("biaoshi");
			mCityName=getIntent().getStringExtra("cityname");
			// A real city name shows "province city", 全部 shows only the province, and null or
			// empty leaves the default 全部.
			if (mCityName != null && !mCityName.equals("全部")&&!mCityName.equals("")) {
				mTxtArea.setText(getIntent().getStringExtra("provinceName")+" "+getIntent().getStringExtra("cityname"));
			}else if("全部".equals(mCityName)){
				mTxtArea.setText(getIntent().getStringExtra("provinceName"));
			}
		}
	}
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.area_layout:
			Map<String, Object> params = new HashMap<String, Object>();
			// Stores the chosen province name under mPname before opening the province picker, or
			// 全部 when none has been picked yet.
			if (mProvinceName != null) {
				params.put("mPname", mProvinceName);
			} else {
				params.put("mPname", "全部");
			}
			mSharePreferenceTools.writeSharedPreference("biaoshi", params);
			startActivityForResult(new Intent(this,ContactsScreenProvince.class), REQUEST_CODE_AREA);
			break;
		case com.teldetor.library.zm.R.id.back:
			PreferencesUtils.putString(mCon, "mParentName", "全部");
			PreferencesUtils.putString(mCon, "mChildName", "");
			PreferencesUtils.putString(mCon, "mParentId", "");
			PreferencesUtils.putString(mCon, "mChildId", "");
			PreferencesUtils.putInt(mCon, "mParentIndex", 1);
			PreferencesUtils.putInt(mCon, "mChildIndex", -1);
			finish();
			break;
		case R.id.industry_layout:
			Intent it = new Intent(mCon, FilterByCircle.class);
			it.putExtra("mParentName", mParentName);
			it.putExtra("mChildName", mChildName);
			it.putExtra("mParentId", mParentId);
			it.putExtra("mChildId", mChildId);
			it.putExtra("mParentIndex", mParentIndex);
			it.putExtra("mChildIndex", mChildIndex);
			startActivityForResult(it, 0);
			break;
		case R.id.submit:
			// Without the biaoshi extra this screen starts a result page; with it, it replies to
			// the result page that opened it with 1010 and the same extras.
			if (mBiaoshi == null) {
				Intent areaData = new Intent(this, CircleScreenResult.class);
				areaData.putExtra("idprovince", mProvinceId);
				areaData.putExtra("idcity", mCityId);
				areaData.putExtra("name_province", mProvinceName);
				areaData.putExtra("name_city", mCityName);
				areaData.putExtra("childId", mChildId);
				areaData.putExtra("parent", mParentId);
				startActivityForResult(areaData, REQUEST_CODE_RESULT);
				finish();
			} else {
				Intent areaData = new Intent(this, CircleScreenResult.class);
				areaData.putExtra("idprovince", mProvinceId);
				areaData.putExtra("idcity", mCityId);
				areaData.putExtra("name_province", mProvinceName);
				areaData.putExtra("name_city", mCityName);
				areaData.putExtra("childId", mChildId);
				areaData.putExtra("parent", mParentId);
				setResult(1010, areaData);
				finish();
			}
			break;
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1002 carries the picked area; a city of 全部 shows just the province.
		if (resultCode == 1002) {
			mCityId = data.getStringExtra("cityId");
			mProvinceId = data.getStringExtra("provinceId");
			mProvinceName = data.getStringExtra("provinceName");
			mCityName=data.getStringExtra("cityName");
			if (data.getStringExtra("cityName").equals("全部")) {
				mTxtArea.setText(data.getStringExtra("provinceName"));
			} else {
				mTxtArea.setText(data.getStringExtra("provinceName") + " "
						+ data.getStringExtra("cityName"));
			}
		}else if (resultCode == RESULT_OK) {
			mParentName = data.getStringExtra("mParentName");
			mChildName = data.getStringExtra("mChildName");
			mParentId = data.getStringExtra("mParentId");
			mChildId = data.getStringExtra("mChildId");
			mParentIndex = data.getIntExtra("mParentIndex", 0);
			mChildIndex = data.getIntExtra("mChildIndex", 0);
			if("全部".equals(mChildName)){
				mTxtIndustry.setText(mParentName+" ");
			}else{
				mTxtIndustry.setText(mParentName + " "+mChildName+" ");
			}
		}else if(resultCode==1003){
			finish();
		}
	}
	
	/**
	 * Resets the stored industry choice when BACK is pressed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Uses the same reset values as the back button; returning super lets the default BACK
		// handling close the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PreferencesUtils.putString(mCon, "mParentName", "全部");
			PreferencesUtils.putString(mCon, "mChildName", "");
			PreferencesUtils.putString(mCon, "mParentId", "");
			PreferencesUtils.putString(mCon, "mChildId", "");
			PreferencesUtils.putInt(mCon, "mParentIndex", 1);
			PreferencesUtils.putInt(mCon, "mChildIndex", -1);
		}
		return super.onKeyDown(keyCode, event);
	}
}
