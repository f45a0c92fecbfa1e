/*
 * Lets the user choose members for a distribution rule and saves the choice, loading the whole
 * list in one request. onCreate reads the business id, rule id and item id from the intent, binds
 * SelectVipAdapter to mSelectVipBeen and calls getServerData, which shows a loading dialog and
 * fills the list with members and the ids already chosen. The right button and the back key both
 * run buildData to build comma-joined old and new id strings. A save goes through
 * DistrbutionListManager with type "1", and success or an unchanged selection returns
 * RESULT_CODE_SELECT_VIP with itemId and productCount.
 */
package com.teldetor.businesscard.group.distrib.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.group.distrib.bean.SelectShopingBean;
import com.teldetor.businesscard.group.distrib.provider.req.ReqCommissionVipList;
import com.teldetor.businesscard.group.distrib.ui.adapter.SelectVipAdapter;
import com.teldetor.businesscard.group.distrib.utils.DistrbutionListManager;
import com.teldetor.businesscard.group.distrib_v2.ui.DistribSingleActivity;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择分销VIP active
 */
public class SelectDistrbVip extends SimpleActivity {

	private CommonActionBar mActionBar;
	private String ruleId;
	private String oldIds = "";
	private String newIds = "";

	private ListView mListViewVip;
	private LinearLayout mLayoutNothing;
	private LinearLayout mLayoutSomething;

	private SelectVipAdapter selectVipAdapter;
	/**
	 * Backing list handed to the adapter; each non-empty successful load refills it in place.
	 */
	private List<SelectShopingBean> mSelectVipBeen;
	private String mBizId;//商家ID
	private List<String> listData;
	/**
	 * Ids the server already counts as chosen; buildData joins them into oldIds.
	 */
	private List<String> mDataList;
	/**
	 * Sent back to the caller in the result intent; -1 when the extra is absent.
	 */
	private int itemId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_distrbution_vip);

		mBizId = mCon.getIntent().getStringExtra("extra_string");
		ruleId = getIntent().getStringExtra("id");
		itemId = getIntent().getIntExtra("extra_id", -1);

		// initView must run before the adapter is set, since it looks up mListViewVip.
		initView();
		mSelectVipBeen = new ArrayList<>();
		selectVipAdapter = new SelectVipAdapter(mSelectVipBeen, mCon);
		mListViewVip.setAdapter(selectVipAdapter);

		getServerData();
	}

	private void getServerData() {
		// The dialog is dismissed in onComplete rather than in onGetSucc, so it also closes when
		// code is non-zero.
		final LoadingDialog dialog = new LoadingDialog(mCon);
		dialog.show("请稍后...");
		ReqCommissionVipList req = new ReqCommissionVipList();
		Map<String, String> params = new HashMap<>();
		NetHelper.parseParam(params);
		params.put("ruleId", ruleId);
		String formatUrl = String.format(mCon.getResources().getString(R.string.distrbution_vip_list), mBizId);
		NetAsynTask.connectByGet(Constant.url_base + formatUrl, params, new NetCallbackWrapper(req) {
			@Override
			public void onGetSucc() {
				super.onGetSucc();
				if (req.code == 0) {

					// An empty response shows the empty layout and hides the save button, and
					// mDataList stays null.
					if (req.mSelectVipBeen.size() == 0) {
						mLayoutNothing.setVisibility(View.VISIBLE);
						mLayoutSomething.setVisibility(View.GONE);
						mActionBar.hide(R.id.right_button);
					} else {
						mLayoutNothing.setVisibility(View.GONE);
						mLayoutSomething.setVisibility(View.VISIBLE);
						mDataList = req.choiceIdList;
						// Cleared before adding, so the rows mirror only this response.
						mSelectVipBeen.clear();
						mSelectVipBeen.addAll(req.mSelectVipBeen);
						// Marks the server's chosen ids as selected in the adapter.
						selectVipAdapter.showSelect(mDataList);
						selectVipAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onComplete() {
				super.onComplete();
				dialog.dismiss();
			}
		}, req);
	}

	private void initView() {
		mActionBar = (CommonActionBar) $r(com.teldetor.base.R.id.action_bar);
		mActionBar.setOnClickListener(R.id.left_button, this);
		mActionBar.setOnClickListener(R.id.right_button, this);
		mListViewVip = (ListView) $(R.id.vip_list_view);
		mLayoutNothing = (LinearLayout) $(R.id.lly_nothing);
		mLayoutSomething = (LinearLayout) $(R.id.lly_something);
	}

	@Override
	public void onClick(View v) {

		int viewId = v.getId();
		if (viewId == R.id.left_button) {

			onBackPressed();

		} else if (viewId == R.id.right_button) {
			buildData();

			// Only a non-null empty selection blocks the save; otherwise the strings from
			// buildData are committed.
			if (listData != null && listData.isEmpty()) {
				ToastUtil.showMessage("你还没有选择会员");
			} else {
				commitServerData();
			}
		}
	}

	/**
	 * Reads the adapter's selection into listData and joins each list with commas, so ["12","5"]
	 * gives "12,5". If mDataList is null, oldIds keeps its last value, which starts as empty.
	 */
	private void buildData() {
		listData = selectVipAdapter.getDataList();
		//已有宝贝拼接
		if (mDataList != null) {
			oldIds = "";
			for (int i = 0; i < mDataList.size(); i++) {
				oldIds += mDataList.get(i);
				if (i < mDataList.size() - 1) {
					oldIds += ",";
				}
			}
			//选择后宝贝拼接
		}
		if (listData != null) {
			newIds = "";
			for (int j = 0; j < listData.size(); j++) {
				newIds += listData.get(j);
				if (j < listData.size() - 1) {
					newIds += ",";
				}
			}
		}
	}

	private void commitServerData() {
		final LoadingDialog dialog = new LoadingDialog(mCon);
		dialog.show("请稍后...");
		ReqResult req = new ReqResult();
		// Uses mBizId, read from the same intent extra as the product screen's bizId.
		DistrbutionListManager.commitServerData(this, "1", ruleId, oldIds, newIds, mBizId, new NetCallbackWrapper(req) {
			@Override
			public void onGetSucc() {
				super.onGetSucc();
				if (req.code == 0) {
					Intent data = new Intent();
					data.putExtra("itemId", itemId);
					// listData here is the list set by the buildData call that came before this
					// commit.
					data.putExtra("productCount", listData.size());
					// RESULT_CODE_SELECT_VIP tells the caller this result came from the member
					// screen; productCount is the new selection size.
					mCon.setResult(DistribSingleActivity.RESULT_CODE_SELECT_VIP, data);
					finish();
				}
			}

			@Override
			public void onComplete() {
				super.onComplete();
				dialog.dismiss();
			}
		}, req);

	}

	@Override
	public void onBackPressed() {
		buildData();
		// The strings keep element order, so the same ids in a different order count as a change
		// and open the dialog.
		if (listData != null && newIds.equals(oldIds)) {
			Intent data = new Intent();
			data.putExtra("itemId", itemId);
			data.putExtra("productCount", listData.size());
			mCon.setResult(DistribSingleActivity.RESULT_CODE_SELECT_VIP, data);
			finish();
		} else {
			new ConfirmDialog(this)
					.setTitle(getString(R.string.warn_cancel_edit))
					.setTwoButtonListener(getString(R.string.edit_cancle), new ConfirmDialog.OnConfirmDialogClickListener() {
						@Override
						public void onClick(ConfirmDialog dialog, View view) {
							dialog.dismiss();
							finish();
						}
					}, getString(R.string.edit_save), new ConfirmDialog.OnConfirmDialogClickListener() {
						@Override
						public void onClick(ConfirmDialog dialog, View view) {
							// Save repeats the empty check; the dialog closes either way, and the
							// screen finishes only after a successful commit.
							if (listData != null && listData.isEmpty()) {
								ToastUtil.showMessage("你还没有选择会员");
							} else {
								commitServerData();
							}
							dialog.dismiss();
						}
					}).show();
		}
	}
}
