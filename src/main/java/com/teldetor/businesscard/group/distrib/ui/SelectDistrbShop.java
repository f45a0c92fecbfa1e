/*
 * Lets the user pick products for a distribution rule and saves the choice. onCreate reads the
 * business id, rule id and item id from the intent, binds an adapter over mSelectShopingBeen and
 * loads the first page. XListView pull-refresh and load-more call getServerData again, which fills
 * the list and marks the ids the server already counts as chosen. The right action-bar button and
 * the back key both run buildData to turn the old and new selections into comma-joined strings,
 * then either save through DistrbutionListManager or return at once. A successful save or an
 * unchanged selection sets RESULT_CODE_SELECT_SHOP with itemId and productCount and finishes.
 */
package com.teldetor.businesscard.group.distrib.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.group.distrib.bean.SelectShopingBean;
import com.teldetor.businesscard.group.distrib.provider.req.ReqCommissionShopList;
import com.teldetor.businesscard.group.distrib.ui.adapter.SelectShopingAdapter;
import com.teldetor.businesscard.group.distrib.utils.DistrbutionListManager;
import com.teldetor.businesscard.group.distrib_v2.ui.DistribSingleActivity;
import com.teldetor.businesscard.im.utils.HelperChatMsg;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择宝贝
 */
public class SelectDistrbShop extends SimpleActivity {

	/**
	 * Backing list handed to the adapter; a first-page load clears it and load-more appends to it
	 * in place.
	 */
	private List<SelectShopingBean> mSelectShopingBeen;
	private CommonActionBar mActionBar;
	private String mBizId;//商家ID
	private String ruleId;
	/**
	 * Comma-joined id strings built by buildData; onBackPressed compares them to decide whether
	 * anything changed.
	 */
	private String oldIds = "";
	private String newIds = "";

	private List<String> listData;
	private SelectShopingAdapter selectShopingAdapter;
	private LinearLayout mLayoutNothing;
	private XListView mListViewShoping;
	//下拉刷新时间记录
	private long mDate = System.currentTimeMillis();
	/**
	 * Ids the server reported as already chosen, from the latest non-empty successful response;
	 * buildData joins them into oldIds.
	 */
	private List<String> mDataList;

	/**
	 * Last page loaded; a first-page load sets it to 1 and each non-empty load-more raises it by
	 * one.
	 */
	private int pageNo;// 当前页数
	/**
	 * Sent back to the caller in the result intent; -1 when the extra is absent.
	 */
	private int itemId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_distrbution_shoping);

		mBizId = mCon.getIntent().getStringExtra("extra_string");
		ruleId = getIntent().getStringExtra("id");
		itemId = getIntent().getIntExtra("extra_id", -1);

		// initView must run first, because the adapter is set on the list view it looks up and
		// getServerData's callback uses both.
		initView();
		mSelectShopingBeen = new ArrayList<>();
		selectShopingAdapter = new SelectShopingAdapter(mSelectShopingBeen, mCon);
		mListViewShoping.setAdapter(selectShopingAdapter);
		getServerData(false);
	}

	private void getServerData(final boolean loadMore) {
		int pageIndex = 1;
		if (loadMore) {
			pageIndex = pageNo + 1;
		}
		ReqCommissionShopList req = new ReqCommissionShopList();
		Map<String, String> params = new HashMap<>();
		NetHelper.parseParam(params);

		params.put("ruleId", ruleId);
		params.put("pageSize", "15");
		if (loadMore) {
			// With pageNo 1, load-more asks for page 2 and sends 15 * 2 - 1 = 29.
			params.put("lastProductId", 15 * pageIndex - 1 + "");
		}
		String formatUrl = String.format(mCon.getResources().getString(R.string.distrbution_shoping_list), mBizId);
		NetAsynTask.connectByGet(Constant.url_base + formatUrl, params, new NetCallbackWrapper(req) {
			@Override
			public void onGetSucc() {
				super.onGetSucc();
				if (req.code == 0) {

					if (req.mSelectShopingBeen.size() == 0) {
						// An empty load-more keeps the rows already shown; only an empty first
						// page switches to the empty layout and hides the save button.
						if (!loadMore) {
							mLayoutNothing.setVisibility(View.VISIBLE);
							mListViewShoping.setVisibility(View.GONE);
							mActionBar.hide(R.id.right_button);
						}
					} else {
						mLayoutNothing.setVisibility(View.GONE);
						mListViewShoping.setVisibility(View.VISIBLE);

						if (!loadMore) {
							pageNo = 1;
						} else {
							pageNo = pageNo + 1;
						}

						if (!loadMore) {
							mSelectShopingBeen.clear();
						}

						// On load-more this replaces the earlier page's choice list with the
						// latest page's.
						mDataList = req.choiceIdList;
						mSelectShopingBeen.addAll(req.mSelectShopingBeen);

						selectShopingAdapter.showSelect(req.choiceIdList);
						selectShopingAdapter.notifyDataSetChanged();
					}
				}

				// Runs even when code is non-zero; a page shorter than 15 is taken as the last one
				// and turns load-more off.
				if (req.mSelectShopingBeen.size() < 15) {
					mListViewShoping.setPullLoadEnable(false, true);
				} else {
					mListViewShoping.setPullLoadEnable(true, false);
				}
			}

			@Override
			public void onComplete() {
				super.onComplete();
				// Stops whichever XListView indicator this request started, refresh or load-more.
				if (loadMore) {
					mListViewShoping.stopLoadMore();
				} else {
					mListViewShoping.stopRefresh();
				}
			}
		}, req);
	}

	private void initView() {
		mActionBar = (CommonActionBar) $r(com.teldetor.base.R.id.action_bar);
		mActionBar.setOnClickListener(R.id.left_button, this);
		mActionBar.setOnClickListener(R.id.right_button, this);
		mListViewShoping = (XListView) $(R.id.shoping_list_view);
		mLayoutNothing = (LinearLayout) $(R.id.lly_nothing);
		mListViewShoping.setPullLoadEnable(false, true);
		mListViewShoping.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				getServerData(false);
			}

			@Override
			public void onLoadMore() {
				getServerData(true);
			}

			@Override
			public void onPullRefreshTime() {
				// mDate is assigned only when the field is initialized, so the label shows when
				// the screen was created.
				String time = HelperChatMsg.parseTime(mDate);
				mListViewShoping.setRefreshTime(time);
			}
		});
	}

	@Override
	public void onClick(View v) {

		int viewId = v.getId();
		if (viewId == R.id.left_button) {

			onBackPressed();

		} else if (viewId == R.id.right_button) {

			buildData();

			// Only a non-null empty selection blocks the save; otherwise the strings from
			// buildData go to the server.
			if (listData != null && listData.isEmpty()) {
				ToastUtil.showMessage("你还没有选择宝贝");
			} else {
				commitServerData();
			}
		}
	}


	/**
	 * Reads the adapter's current selection into listData and joins each list with commas, so
	 * ["3","7"] gives "3,7". When mDataList is null, oldIds keeps its previous value, which starts
	 * as empty.
	 */
	private void buildData() {
		listData = selectShopingAdapter.getDataList();
		//已有宝贝
		if (mDataList != null) {
			oldIds = "";
			for (int i = 0; i < mDataList.size(); i++) {
				oldIds += mDataList.get(i);
				if (i < mDataList.size() - 1) {
					oldIds += ",";
				}
			}
			//选择后宝贝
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
		ReqResult req = new ReqResult();
		// Same intent extra that onCreate stored in mBizId.
		String bizId = mCon.getIntent().getStringExtra("extra_string");

		// This screen passes "2" as the first value after the activity, where the member screen
		// passes "1".
		DistrbutionListManager.commitServerData(this, "2", ruleId, oldIds, newIds, bizId, new NetCallbackWrapper(req) {
			@Override
			public void onGetSucc() {
				super.onGetSucc();
				if (req.code == 0) {
					Intent data = new Intent();
					data.putExtra("itemId", itemId);
					data.putExtra("productCount", listData.size());
					// RESULT_CODE_SELECT_SHOP tells the caller this result came from the item
					// screen; productCount is the new selection size.
					mCon.setResult(DistribSingleActivity.RESULT_CODE_SELECT_SHOP, data);
					finish();
				}
			}
		}, req);
	}

	@Override
	public void onBackPressed() {
		buildData();

		// The strings keep element order, so the same ids in another order count as a change and
		// bring up the dialog.
		if (listData != null && newIds.equals(oldIds)) {
			Intent data = new Intent();
			data.putExtra("itemId", itemId);
			data.putExtra("productCount", listData.size());
			mCon.setResult(DistribSingleActivity.RESULT_CODE_SELECT_SHOP, data);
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

							// Save runs the same empty check as the right button; the dialog
							// closes either way, and the screen finishes only when the commit
							// succeeds.
							if (listData != null && listData.isEmpty()) {
								ToastUtil.showMessage("你还没有选择宝贝");
							} else {
								commitServerData();
							}
							dialog.dismiss();
						}
					}).show();
		}
	}
}
