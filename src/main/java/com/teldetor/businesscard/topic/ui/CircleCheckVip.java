/*
 * Lets the user pick VIP types for the business id passed in the launching intent and hands the
 * picked list back to the caller. initView reads the id and attaches a VipTypeFragment, after
 * which getServerData loads the type list into that fragment; the fragment must exist before the
 * load succeeds. Both the back key and the title bar's left button route through setResult, which
 * returns RESULT_OK with the fragment's mData and a flag saying whether it is non-empty, then
 * finishes.
 */
package com.teldetor.businesscard.topic.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.utils.TaskUtil;
import com.teldetor.businesscard.group.utils.VipManager;
import com.teldetor.businesscard.group.vip.bean.VipBean;
import com.teldetor.businesscard.group.vip.provider.req.ReqVipList;
import com.teldetor.businesscard.group.vip.ui.VipTypeFragment;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择VIP类型，返回时把所选结果带回上一页
 *
 */
public class CircleCheckVip  extends SimpleActivity {

	private VipTypeFragment mFragmentType;
	private String mBizId;
	private String authData;
	private List<VipBean> mTypeList;

	@Override	
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_check_vip);
		initView();
		getServerData();
	}

	private void getServerData() {
		ReqVipList req = new ReqVipList();
		// The request object also holds the result: on success its typeList carries the fetched
		// types.
		VipManager.getVipTypes(this, mBizId, 1,req,new NetCallbackWrapper(req) {
			@Override
			public void onGetSucc() {
				mTypeList = req.typeList;
				mFragmentType.setVipList(mTypeList);
			}
			@Override
			public void onComplete() {

			}
			@Override
			public void onGetError() {
				
			}
			@Override
			public void onGetFaild() {
				
			}
		});
	}

	private void initView() {
		mBizId = getIntent().getStringExtra("mBizId");
		int userType = getIntent().getIntExtra("userType", 3);
		CommonActionBar tittleBar = (CommonActionBar) $r(com.teldetor.base.R.id.action_bar);
		tittleBar.setOnClickListener(R.id.left_button, this);
		FrameLayout reamLayout = (FrameLayout) $(R.id.rly_vip_frigment);
		mFragmentType = VipTypeFragment.newInstance(mBizId);
		TaskUtil.addFragment(getSupportFragmentManager(), mFragmentType, R.id.rly_vip_frigment);
	
	}

	/**
	 * Overrides back without calling super, so the activity closes only through setResult's finish
	 * and always reports a result.
	 */
	@Override
	public void onBackPressed() {
		setResult();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_button:
			setResult();
			break;
		default:
			break;
		}
	
	}
	private void setResult() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// An empty selection still returns RESULT_OK, with vipType false and an empty models list.
		if(mFragmentType.mData.size() != 0){
			bundle.putBoolean("vipType", true);
		}else{
			bundle.putBoolean("vipType", false);
		}
		bundle.putParcelableArrayList("models", (ArrayList) mFragmentType.mData);
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
		CircleCheckVip.this.finish();
	}
}
