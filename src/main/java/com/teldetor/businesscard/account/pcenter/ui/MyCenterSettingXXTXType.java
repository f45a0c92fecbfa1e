/*
 * Lets the user turn message-alert sound and vibration on or off. Each choice is stored as a
 * boolean in the preference file named by MyCenterSettingXXTX.sp_name. The two toggle views show
 * their state through setSelected: onStart reloads them from preferences, and each row click flips
 * the view and writes the new value straight back.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.os.Bundle;
import android.view.View;

import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.mobilecard.R;

/**
 * 消息提醒方式
 */
public class MyCenterSettingXXTXType extends SimpleActivity implements View.OnClickListener{

	/**
	 * The selected state of each view is the on/off value that is shown and saved; initView fills
	 * both fields.
	 */
	View mBtnSY,mBtnZD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_center_setting_msg_sound);

		initView();
	}

	private void initView(){
		findViewById(R.id.mBtnLeft).setOnClickListener(this);//返回
		findViewById(R.id.mLayoutSY).setOnClickListener(this);//声音
		findViewById(R.id.mLayoutZD).setOnClickListener(this);//振动
		mBtnZD = findViewById(R.id.mBtnZD);//振动按钮
		mBtnSY = findViewById(R.id.mBtnSY);//声音按钮
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reading in onStart rather than onCreate refreshes the toggles each time the screen comes
		// back to the foreground; a missing key counts as on.
		mBtnSY.setSelected(PreferencesUtils.getBoolean(MyCenterSettingXXTX.sp_name, this, "sp_txfs_sy", true));
		mBtnZD.setSelected(PreferencesUtils.getBoolean(MyCenterSettingXXTX.sp_name, this, "sp_txfs_zd", true));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mBtnLeft:
			finish();
			break;
			
		case R.id.mLayoutSY://声音
			// The flipped view state is the value saved, so the display and the stored preference
			// stay in step without a separate field.
			mBtnSY.setSelected(!mBtnSY.isSelected());
			PreferencesUtils.putBoolean(MyCenterSettingXXTX.sp_name, this, "sp_txfs_sy", mBtnSY.isSelected());
			break;
			
		case R.id.mLayoutZD://振动
			mBtnZD.setSelected(!mBtnZD.isSelected());
			PreferencesUtils.putBoolean(MyCenterSettingXXTX.sp_name, this, "sp_txfs_zd", mBtnZD.isSelected());
			break;
		}
	}
}
