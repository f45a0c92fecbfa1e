/*
 * Renders the account settings screen and sends each row tap to its target. initView sizes a dot
 * badge on the message-settings row and shows it only while the "zm_config" flag is false. It also
 * shows the version name, and shows the new-version row only when BuglyUtils.hasVersion() is true.
 * onClick either opens another activity or calls one of the helpers. The verify row first fetches
 * the auth state over the network and picks a screen from it. The exit button confirms through a
 * dialog before calling UserPresenterClass.logout.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.businesscard.account.pcenter.provider.req.RequestVerfity;
import com.teldetor.businesscard.account.presenter.UserPresenterClass;
import com.teldetor.businesscard.account.ui.BindAccount;
import com.teldetor.businesscard.account.ui.SettingPassword;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.third.bugly.BuglyUtils;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.mobilecard.R;
import com.teldetor.utils.DensityUtil;
import com.teldetor.widget.LinearItemLayout;

import java.util.HashMap;
import java.util.Map;

public class MyCenterSetting extends SimpleActivity implements View.OnClickListener
{
	private static final String SP_MSG_TIP = "sp_msg_tip";
	private LinearItemLayout mLayoutNewVersion;
	private LinearItemLayout mLayoutVersionInfo;
	private LinearItemLayout mLayoutMsg;
	private View mImgBadge;

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_center_setting);
		initView();
	}

	private void initView()
	{
		findViewById(R.id.mLayoutBDZH).setOnClickListener(this);
		findViewById(R.id.mLayoutSZMM).setOnClickListener(this);
		findViewById(R.id.mBtnLeft).setOnClickListener(this);
		findViewById(R.id.mLayoutGYZM).setOnClickListener(this);
		findViewById(R.id.mBtnExit).setOnClickListener(this);
		// $r is called for these three rows, and for new_version_layout below; onClick has cases
		// for each of their ids.
		$r(R.id.layout_verify);
		$r(R.id.layout_privacy);
		$r(R.id.layout_network);
		mLayoutMsg = (LinearItemLayout) findViewById(R.id.mLayoutXXSZ);
		mLayoutMsg.setOnClickListener(this);
		mImgBadge = mLayoutMsg.getRightChild();
		// The cast assumes the row's right child sits in a LinearLayout; the badge is forced to an
		// 8dp by 8dp square.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImgBadge.getLayoutParams();
		params.width = DensityUtil.dp2px(8);
		params.height = DensityUtil.dp2px(8);
		mImgBadge.setLayoutParams(params);
		// The default is false, so on a fresh install the badge stays visible until the
		// message-settings row is tapped once.
		boolean isViewed = PreferencesUtils.getBoolean("zm_config", this, SP_MSG_TIP, false);
		if(!isViewed)
		{
			mImgBadge.setVisibility(View.VISIBLE);
		}
		else
		{
			mImgBadge.setVisibility(View.INVISIBLE);
		}
		mLayoutVersionInfo = (LinearItemLayout) findViewById(R.id.mLayoutGX);
		TextView txt = (TextView) mLayoutVersionInfo.getRightChild();
		txt.setText(Constant.VERSION_NAME);			
		//new version
		mLayoutNewVersion = (LinearItemLayout) $r(R.id.new_version_layout);
		if(BuglyUtils.hasVersion())
		{
			mLayoutNewVersion.setVisibility(View.VISIBLE);
			TextView txtRightChild = (TextView)mLayoutNewVersion.getRightChild();
			txtRightChild.setText("有新版本可用");
			Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icon_new_version);
			if(drawable!=null)
			{
				// setCompoundDrawables draws only within the bounds set here, so without this call
				// the icon would not appear; the width is the intrinsic width and the height is
				// the minimum height.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
				txtRightChild.setCompoundDrawablePadding(DensityUtil.dp2px(5));
				txtRightChild.setCompoundDrawables(drawable,null, null,null);
			}			
		}
		else
		{
			mLayoutNewVersion.setVisibility(View.GONE);
		}		
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.mLayoutBDZH:
			startActivity(new Intent(getApplicationContext(), BindAccount.class));
			break;
		case R.id.mLayoutSZMM:
			startActivity(new Intent(getApplicationContext(), SettingPassword.class));
			break;
		case R.id.mLayoutXXSZ:
			startActivity(new Intent(this, MyCenterSettingXXTX.class));
			// The flag is saved before the badge is hidden, so the next onCreate also starts with
			// the badge hidden.
			PreferencesUtils.putBoolean("zm_config", this
					, SP_MSG_TIP, true);
			if(mImgBadge.getVisibility() == View.VISIBLE)
			{
				mImgBadge.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.mBtnLeft:
			finish();
			break;
		case R.id.mLayoutGYZM:
			startActivity(new Intent(getApplicationContext(), OutWeb.class).putExtra("type", 1));
			break;
		case R.id.new_version_layout:			
			//检查新版本
			BuglyUtils.checkUpgrade(false);
			break;
		case R.id.mBtnExit:
			// Logout happens only through the dialog's second button; the first button only
			// dismisses.
			showExit();
			break;		
			case R.id.layout_verify:
			checkVerfityStatus();
			break;
		case R.id.layout_privacy:
			startActivity(new Intent(this,PrivacyEdit.class));
			break;
		case R.id.layout_network:
			checkNetwork();
				break;
		}
	}
	
	public void showExit()
	{
		ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.setTitle("退出登录后不会删除任何历史数据，下次登录依然可以使用本账号");
		confirmDialog.setTwoButtonListener("取消", new ConfirmDialog.OnConfirmDialogClickListener()
		{
			@Override
			public void onClick(ConfirmDialog dialog, View v)
			{
				dialog.dismiss();
			}
		}, "退出", new ConfirmDialog.OnConfirmDialogClickListener()
		{
			@Override
			public void onClick(ConfirmDialog dialog, View v)
			{
				UserPresenterClass.logout(MyCenterSetting.this);
				dialog.dismiss();
			}
		});
		confirmDialog.show();
	}


	private void checkVerfityStatus ()
	{
		// The loading dialog is dismissed in onComplete.
		final LoadingDialog dialog = new LoadingDialog(this);
		dialog.show();

		Map<String, String> params = new HashMap<String, String>();
		final RequestVerfity mReq = new RequestVerfity();
		// The GET carries an empty parameter map, and mReq is passed along so the callbacks can
		// read mReq.model once the response has been handled.
		NetAsynTask.connectByGet(Constant.url_base_api + "card/auth", params, new NetCallback()
		{
			@Override
			public void onComplete ()
			{
				dialog.dismiss();
			}

			@Override
			public void onGetSucc ()
			{
				// A stored state of 0 opens the instruction screen and any other value opens the
				// status screen, both with request code 1001; for example, state 2 leads to
				// MyCenterVerifyStatus. A null model opens the instruction screen with a plain
				// startActivity and leaves the stored auth state untouched.
				if (mReq.model != null)
				{
					UserUtil.setAuthState(mReq.model.state);
					if (mReq.model.state != 0)
					{
						startActivityForResult(new Intent(MyCenterSetting.this, MyCenterVerifyStatus.class), 1001);
					}
					else
					{
						startActivityForResult(new Intent(MyCenterSetting.this, MyCenterVerInstruction.class), 1001);
					}
				}
				else
				{
					startActivity(new Intent(MyCenterSetting.this, MyCenterVerInstruction.class));

				}

			}

			@Override
			public void onGetFaild ()
			{
				// Both the failure path and the error path show the same retry toast.
				Toast.makeText(MyCenterSetting.this, "获取认证状态失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onGetError ()
			{
				Toast.makeText(MyCenterSetting.this, "获取认证状态失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}, mReq);
	}

	private void checkNetwork(){
        // Opens a network diagnostics web page inside OutWeb.
        OutWeb.start(this, "http://netools.qiniucdn.com/dns.html", false);

    }
}
