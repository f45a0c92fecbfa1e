/*
 * Shows the user's verification state, either fetched from the server or, when the intent carries
 * flag 1, shown as "under review" at once without a request. The state is re-read in onResume each
 * time the screen comes back to the front, so returning from the instruction screen refreshes it.
 * A successful fetch saves the state via UserUtil and maps it to the icon and texts. A missing
 * model or state 0 sends the user to MyCenterVerInstruction and closes this screen. The retry
 * button opens that same instruction screen, passing mChecType.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.businesscard.account.pcenter.bean.ModelVerfityStatus;
import com.teldetor.businesscard.account.pcenter.provider.req.RequestVerfity;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.home_v2.util.HomeNavigator;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.Map;

public class MyCenterVerifyStatus extends SimpleActivity {
	private Activity act;
	private TextView tv_verfity_reason;
	private TextView tv_verfity_status;
	private ImageView iv_verfity_status;
	private Button bt_repeatVerify;
	private ModelVerfityStatus modelVerfity = new ModelVerfityStatus();
	/**
	 * Starts at 1 and becomes 2 once the server reports a rejected state. It is sent as the
	 * "mChecType" extra when the user retries.
	 */
	private int mChecType = 1;
	public int status = 1;// 0 未认证 1审核中 2未通过 3认证通过

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_center_verifystatus);
		act = this;
		initView();
	}

	/** 初始化 **/
	public void initView() {
		bt_repeatVerify = (Button) findViewById(R.id.bt_repeatVerify);
		iv_verfity_status = (ImageView) findViewById(R.id.iv_verfity_status);
		tv_verfity_status = (TextView) findViewById(R.id.tv_verfity_status);
		tv_verfity_reason = (TextView) findViewById(R.id.tv_verfity_reason);
		findViewById(R.id.mBtnLeft).setOnClickListener(this);
		bt_repeatVerify.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Flag 1 skips the network call and shows state 1. Any other value or a missing extra
		// triggers a fetch.
		if (getIntent().getIntExtra("flag", 0) == 1) {
			verfity_status(1);
			showLoadingDone();
		} else {
			checkVerfityStatus();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_repeatVerify:
			act.startActivity(new Intent(act, MyCenterVerInstruction.class)
					.putExtra("mChecType", mChecType));
			break;
		case R.id.mBtnLeft:
			back();
			break;
		}
	}

	private void back() {
		// A user whose authState is 1 goes to the home screen. Everyone else just closes this
		// screen.
		if (UserUtil.getUser() != null
				&& UserUtil.getUser().authState == 1) {
			HomeNavigator.startHome(this);
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		back();
		super.onBackPressed();
	}

	/**
	 * Sends userId as a GET request to "card/auth". The callback reads the result from the request
	 * object that was handed to connectByGet. The loading view started here is ended in
	 * onComplete.
	 */
	private void checkVerfityStatus() {
		showLoading();
		Map<String, String> mMap = new HashMap<String, String>();
		mMap.put("userId", Constant.getUid());
		NetHelper.parseParam(mMap);
		final RequestVerfity mReq = new RequestVerfity();
		NetAsynTask.connectByGet(Constant.url_base_api + "card/auth", mMap,
				new NetCallback() {
					@Override
					public void onGetSucc() {
						if (mReq.model != null) {
							modelVerfity = mReq.model;
							UserUtil.setAuthState(modelVerfity.state);
							verfity_status(modelVerfity.state);
							// Only a rejected state (2) switches the retry type. The other states
							// leave the current value unchanged.
							if (modelVerfity.state == 2) {
								mChecType = 2;
							}
						} else {
							startActivity(new Intent(
									mCon.getApplicationContext(),
									MyCenterVerInstruction.class));
							finish();
						}
					}

					@Override
					public void onGetFaild() {
						showWarn("请求服务器失败，请稍候重试..");
					}

					@Override
					public void onGetError() {
						showWarn(Constant.NETWORK_ERROR_MSG);
					}

					@Override
					public void onComplete() {
						showLoadingDone();
					}
				}, mReq);
	}

	// 0 未认证 1审核中 2未通过 3认证通过
	private void verfity_status(int verfity_status) {
		// States 1 to 3 reveal the status views and set the icon and texts, and only state 2 shows
		// the retry button. State 0 leaves this screen for the instruction page. Any other value
		// changes nothing.
		switch (verfity_status) {
		case 0:// 未验证
			startActivity(new Intent(act, MyCenterVerInstruction.class));
			finish();
			break;
		case 1:// 1审核中
			iv_verfity_status.setVisibility(View.VISIBLE);
			tv_verfity_status.setVisibility(View.VISIBLE);
			tv_verfity_reason.setVisibility(View.VISIBLE);
			iv_verfity_status
					.setImageResource(R.drawable.mycenter_verfiting);
			tv_verfity_status.setText("提交成功，等待认证审核");
			tv_verfity_reason.setText("5-7个工作日内审核完成");
			bt_repeatVerify.setVisibility(View.GONE);
			break;
		case 2:// 2未通过
			iv_verfity_status.setVisibility(View.VISIBLE);
			tv_verfity_status.setVisibility(View.VISIBLE);
			tv_verfity_reason.setVisibility(View.VISIBLE);
			iv_verfity_status
					.setImageResource(R.drawable.verfity_status_notpass);
			tv_verfity_status.setText("未通过认证审核");
			// The rejection reason comes from the last fetched model. Before any fetch, that model
			// is the default instance.
			tv_verfity_reason.setText("理由:" + modelVerfity.memo);
			bt_repeatVerify.setVisibility(View.VISIBLE);
			break;
		case 3:// 3认证通过
			iv_verfity_status.setVisibility(View.VISIBLE);
			tv_verfity_status.setVisibility(View.VISIBLE);
			tv_verfity_reason.setVisibility(View.VISIBLE);
			iv_verfity_status
					.setImageResource(R.drawable.mycenter_verfitypass);
			tv_verfity_status.setText("已认证");
			tv_verfity_reason.setText("你已通过认证，加V标识被点亮");
			bt_repeatVerify.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onClicknRefresh() {
		super.onClicknRefresh();
		checkVerfityStatus();
	}
}
