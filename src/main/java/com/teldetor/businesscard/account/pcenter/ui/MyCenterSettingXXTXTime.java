/*
 * Lets the user pick one of three exclusive do-not-disturb modes, stored under
 * MyCenterSettingXXTX's sp_mdrsj key. onStart restores the stored mode, defaulting to 1. Every
 * call to check both updates the selection and saves the mode at once, so each tap is saved
 * without any confirm step.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.os.Bundle;
import android.view.View;

import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.mobilecard.R;

public class MyCenterSettingXXTXTime extends SimpleActivity implements View.OnClickListener {

	View mBtnYJKQ;
	View mBtnGB;
	View mBtnQTKQ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_center_setting_msg_time);
		initView();
	}

	private void initView() {
		findViewById(R.id.mBtnLeft).setOnClickListener(this);
		findViewById(R.id.mLayoutQTKQ).setOnClickListener(this);
		findViewById(R.id.mLayoutYJKQ).setOnClickListener(this);
		findViewById(R.id.mLayoutGB).setOnClickListener(this);
		
		mBtnYJKQ = findViewById(R.id.mBtnYJKQ);
		mBtnGB = findViewById(R.id.mBtnGB);
		mBtnQTKQ = findViewById(R.id.mBtnQTKQ);
	}

	@Override
	protected void onStart() {
		super.onStart();
		int mode = PreferencesUtils.getInt(MyCenterSettingXXTX.sp_name, this, MyCenterSettingXXTX.sp_mdrsj, 1);
		check(mode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Row-to-mode mapping: YJKQ is 2, GB is 1 and QTKQ is 3. MyCenterSettingXXTX shows these
		// as night mode, off and enabled.
		case R.id.mLayoutYJKQ:
			check(2);
			break;
		case R.id.mLayoutGB:
			check(1);
			break;
		case R.id.mLayoutQTKQ:
			check(3);
			break;
		case R.id.mBtnLeft:
			finish();
			break;
		}
	}

	/**
	 * An unknown mode leaves all three selections unchanged but is still saved as it is.
	 */
	void check(int mode){
		switch (mode) {
		case 1:
			mBtnGB.setSelected(true);
			mBtnYJKQ.setSelected(false);
			mBtnQTKQ.setSelected(false);
			break;
		case 2:
			mBtnGB.setSelected(false);
			mBtnYJKQ.setSelected(true);
			mBtnQTKQ.setSelected(false);
			break;
		case 3:
			mBtnGB.setSelected(false);
			mBtnYJKQ.setSelected(false);
			mBtnQTKQ.setSelected(true);
			break;
		}
		
		PreferencesUtils.putInt(MyCenterSettingXXTX.sp_name, this, MyCenterSettingXXTX.sp_mdrsj, mode);
	}
}
