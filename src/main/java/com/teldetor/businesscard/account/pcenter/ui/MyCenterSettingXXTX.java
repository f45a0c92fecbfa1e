/*
 * Shows the per-user message notification settings and keeps the screen in sync with stored
 * preferences. onStart re-reads the stored values every time the screen becomes visible, so
 * changes made on the Type and Time sub-screens show up on return. The payment-sound toggle goes
 * through SoundTipPresenterImpl, and its soundTip callback saves the mode only on success. The
 * system notification permission is read by reflection on AppOpsManager, and the user is sent to
 * the app details settings page to change it.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.account.presenter.impl.SoundTipPresenterImpl;
import com.teldetor.businesscard.account.view.SoundTipView;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.mobilecard.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MyCenterSettingXXTX extends BaseActivity implements View.OnClickListener, SoundTipView {

	public static final String sp_mdrsj = "sp_mdrsj";
	public static final String sp_txfs_sy = "sp_txfs_sy";
	public static final String sp_txfs_zd = "sp_txfs_zd";
    public static final String sp_pay_sound = "sp_pay_sound";
    /**
     * Evaluated once, when the class is initialized, so the file name keeps the uid from that
     * moment.
     */
    public static final String sp_name = "BusinessCard" +
            Constant.getUid();

	private static final String TAG = "MyCenterSettingXXTX";

	TextView mTxtMDRSJ;
	TextView mTxtTXFS;
	private SoundTipPresenterImpl mSoundTipPresenter;
	private TextView mTvPaySound;
	private TextView mTvMsgReceiveState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_center_setting_msg_push);
        mSoundTipPresenter = new SoundTipPresenterImpl();
        mSoundTipPresenter.bindView(this);
		initView();
	}

	private void initView() {
		findViewById(R.id.mBtnLeft).setOnClickListener(this);
		findViewById(R.id.mLayoutMDRSJ).setOnClickListener(this);
		findViewById(R.id.mLayoutTXFS).setOnClickListener(this);
		findViewById(R.id.layout_sound).setOnClickListener(this);
		findViewById(R.id.layout_receive_state).setOnClickListener(this);

		mTxtMDRSJ = (TextView) findViewById(R.id.mTxtMDRSJ);
		mTxtTXFS = (TextView) findViewById(R.id.mTxtTXFS);
		mTvPaySound = (TextView) findViewById(R.id.msg_income_on_off);
		mTvMsgReceiveState = (TextView) findViewById(R.id.tv_msg_state);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i(TAG, "onStart: " + PreferencesUtils.getInt(sp_name, this, sp_pay_sound));
		// A stored value of 1 marks the sound toggle as on; any other value shows it as off.
		mTvPaySound.setSelected(PreferencesUtils.getInt(sp_name, this, sp_pay_sound)==1);

//		免打扰时间
		int mode = PreferencesUtils.getInt(sp_name, this, sp_mdrsj, 1);
		if (mode == 1) {
			mTxtMDRSJ.setText(R.string.off);
		} else if (mode == 2) {
			mTxtMDRSJ.setText(R.string.night_mode);
		} else if (mode == 3) {
			mTxtMDRSJ.setText(R.string.enabled);
		}

//		提醒方式
		if (PreferencesUtils.getBoolean(sp_name, this, sp_txfs_sy, true)&&
				PreferencesUtils.getBoolean(sp_name, this, sp_txfs_zd, true)){
			mTxtTXFS.setText(R.string.sound_and_vibrate);
		}else if (PreferencesUtils.getBoolean(sp_name, this, sp_txfs_sy, true)){
			mTxtTXFS.setText(R.string.sound);
		}else if (PreferencesUtils.getBoolean(sp_name, this, sp_txfs_zd, true)){
			mTxtTXFS.setText(R.string.vibrate);
		}else {
			mTxtTXFS.setText(R.string.off);
		}

//		消息接收状态
		if (isSupportSKD()) {
			if (isNotificationEnabled()) {
				mTvMsgReceiveState.setText(R.string.on);
			}else {
				mTvMsgReceiveState.setText(R.string.off);
			}
		}else {
			mTvMsgReceiveState.setText(R.string.on);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mLayoutTXFS:
			startActivity(new Intent(this, MyCenterSettingXXTXType.class));
			break;
		case R.id.mLayoutMDRSJ:
			startActivity(new Intent(this, MyCenterSettingXXTXTime.class));
			break;
        case R.id.mBtnLeft:
            finish();
            break;
        case R.id.layout_sound:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// Turning the sound on while notifications are blocked opens the settings prompt
				// instead of sending the request. Turning it off is always sent.
				if (isSupportSKD() && !isNotificationEnabled() && !mTvPaySound.isSelected()) {
					showSettingDialog();
				}else {
					getSoundTip();
				}
			}else {
				getSoundTip();
			}
			break;
		case R.id.layout_receive_state:
			requestPermission();
			break;
		}
	}

    private void getSoundTip() {
        // Asks for the opposite of the current state: a selected toggle requests 2, an unselected
        // one requests 1.
        int mode = mTvPaySound.isSelected() ? 2 : 1;
        mSoundTipPresenter.getSoundTipSwitch(mode);
    }

    @Override
    public void soundTip(boolean isSuccess, int mode) {
        if (isSuccess) {
            // The toggle is selected only when mode is 1, which matches the requested value when
            // turning it on.
            mTvPaySound.setSelected(mode == 1);
	        PreferencesUtils.putInt(sp_name, this, sp_pay_sound, mode);
        }
    }


	/**
	 * 判断App的通知是否已打开
	 *
	 */

	private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
	private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
	/**
	 * Looks up checkOpNoThrow(int, int, String) and the static OP_POST_NOTIFICATION field, then
	 * calls it with this app's uid and package name. It returns true only for MODE_ALLOWED, and
	 * any reflection failure returns false. The argument passed to Field.get is ignored because
	 * the field is static.
	 */
	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	public boolean isNotificationEnabled() {
		AppOpsManager mAppOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
		ApplicationInfo appInfo = getApplicationInfo();
		String pkg = getApplicationContext().getPackageName();
		int uid = appInfo.uid;

		Class appOpsClass = null;
		try {
			appOpsClass = Class.forName(AppOpsManager.class.getName());
			Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
					String.class);
			Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

			int value = (int)opPostNotificationValue.get(Integer.class);
			return ((int)checkOpNoThrowMethod.invoke(mAppOps,value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 请求通知栏权限
	 */
	protected void requestPermission(){
		// Opens this package's system app details page, where notifications can be turned on.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.parse("package:" + getPackageName()));
		startActivity(intent);
	}

	private boolean isSupportSKD(){
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
	}

	private void showSettingDialog(){
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setTitle(R.string.mine_set_notify_permission);
		dialog.setTwoButtonListener("取消", new ConfirmDialog.OnConfirmDialogClickListener() {
			@Override
			public void onClick(ConfirmDialog dialog, View v) {
				dialog.dismiss();
			}
		}, "去设置", new ConfirmDialog.OnConfirmDialogClickListener() {
			@Override
			public void onClick(ConfirmDialog dialog, View v) {
				requestPermission();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

}
