/*
 * Introduction screen that sends the user to the right step before uploading verification images.
 * initView clears two stored image-path preferences. The start button checks phone binding and
 * profile completeness. With no phone bound, it opens BindPhoneNumberActivity with 5 or 4,
 * depending on the profile. With a phone bound but an incomplete profile, a dialog offers
 * MyCenterMPEdit. With both done, it opens MyCenterUploadVerifyInfo and passes mChecType along.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.teldetor.businesscard.account.ui.BindPhoneNumberActivity;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.mobilecard.R;

/*
 * 资料审核 Instructions实例页面
 */

public class MyCenterVerInstruction extends SimpleActivity {

	private Button bt_verifystart;
	private Button mBtnLeft;
	private Activity act;
	private int mChecType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_center_vinstruction);
		// Falls back to 1 when absent and is passed on unchanged to the upload screen.
		mChecType = getIntent().getIntExtra("mChecType", 1);
		bt_verifystart = (Button) findViewById(R.id.bt_verifystart);
		mBtnLeft = (Button) findViewById(R.id.mBtnLeft);
		act = this;
		initView();
	}

	public void initView(){
		bt_verifystart.setOnClickListener(this);
		mBtnLeft.setOnClickListener(this);
		// Both keys are reset to empty strings each time the screen is created.
		PreferencesUtils.putString(act.getApplicationContext(), "business_pic", "");
		PreferencesUtils.putString(act.getApplicationContext(), "person_pic", "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_verifystart:
			// Example: checkPhone false with checkInfo false passes 5; checkPhone false with
			// checkInfo true passes 4 in the later branch.
			if (!UserUtil.checkPhone() && !UserUtil.checkInfo()) {//未绑定手机，未完善资料 
				BindPhoneNumberActivity.start(this, 5);
			} else if(UserUtil.checkPhone() && !UserUtil.checkInfo()){//绑定手机，未完善资料
				ConfirmDialog con = new ConfirmDialog(this);
				con.setTitle("完善姓名、公司、职位信息后才可以认证");
				con.setTwoButtonListener("取消", null, "去完善", 
						new ConfirmDialog.OnConfirmDialogClickListener(){
					@Override
					public void onClick(ConfirmDialog dialog, View v) {
						dialog.dismiss();
						Intent it = new Intent(MyCenterVerInstruction.this,MyCenterMPEdit.class);
						startActivity(it);
					}
				});
				con.show();
			} else if(!UserUtil.checkPhone() && UserUtil.checkInfo()){//未绑定手机，完善资料
				//手机未绑定，跳转到绑定手机界面
				BindPhoneNumberActivity.start(this, 4);
			} else {//绑定手机，完善资料 
				// This is reached only when both checkPhone and checkInfo are true.
				act.startActivity(new Intent(act.getApplicationContext(),MyCenterUploadVerifyInfo.class).putExtra("mChecType", mChecType));
			}
			
			
			break;
			
		case R.id.mBtnLeft:
			finish();
			break;
			
		default:
			break;
		}
	}
	
	ConfirmDialog mExitDialog;
	/**
	 * Unlike the upload screen's version, the dialog is created on the first call and the same
	 * instance is shown again after that.
	 */
	public void showDialog() {
		if (mExitDialog == null) {
			mExitDialog = new ConfirmDialog(this).setTitle("完善姓名、公司、职位信息后才可以认证。")
					.setTwoButtonListener("取消", new ConfirmDialog.OnConfirmDialogClickListener() {
						@Override
						public void onClick(ConfirmDialog dialog, View v) {
							mExitDialog.dismiss();
						}
					}, "去完善", new ConfirmDialog.OnConfirmDialogClickListener() {
						@Override
						public void onClick(ConfirmDialog dialog, View v) {
							mExitDialog.dismiss();
							startActivity(new Intent(act, MyCenterMPEdit.class));
						}
					});
		}
		mExitDialog.show();
	}
}
