/*
 * Lets the user choose one member type for a group and hands the chosen id and name back to the
 * caller as the result. The caller passes circleId, productId and name as extras. initView loads
 * the types and turns each one into a CheckedItemAdapter item whose key is the productId and whose
 * value is the name. It then checks the item that was chosen before. The confirm button returns
 * the checked item. Back compares the checked id with the original one and, if they differ, asks
 * whether to keep the change.
 */
package com.teldetor.businesscard.group.magic.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.group.utils.VipManager;
import com.teldetor.businesscard.group.vip.provider.req.ReqVipList;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.linearlist.CheckedItemAdapter;
import com.teldetor.businesscard.widget.linearlist.LinearDividerLayout;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选会员类型界面.
 */

public class SingleSelectionVipActivity extends BaseActivity {
	@BindView(R.id.layout_linear_list) LinearDividerLayout mLayoutLinearList;//会员类型列表
	@BindView(R.id.live_list_nothing) LinearLayout mLiveListNothing;//会员分类为空时；显示的界面
	
	private String mCircleId;//群id
	private String mProductId;//会员类型id
	private String mName;//会员类型名字
	//会员类型选择adapter
	private CheckedItemAdapter mCheckedItemAdapter;
	/**
	 * Written only in onBackPressed and kept afterwards, so a later back press can still see the
	 * value from an earlier one.
	 */
	private CheckedItemAdapter.Item mCheckedItem;
	/**
	 * Stays null until onBackPressed finds a checked item.
	 */
	private String mNewProductId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_selection_vip);
		//获取传递来的参数
		mCircleId = getIntent().getExtras().getString("circleId");
		mProductId = getIntent().getExtras().getString("productId");
		mName = getIntent().getExtras().getString("name");
		
		initView();
	}

	private void initView() {
		//请求网络
		final LoadingDialog loading = new LoadingDialog(this);
		loading.show("请稍后...");
		final ReqVipList reqListFeeType = new ReqVipList();
		// On success the response fields are filled into reqListFeeType, which the callback then
		// reads.
		VipManager.getVipTypes(this, mCircleId, 4, reqListFeeType, new NetCallbackWrapper(reqListFeeType) {
			@Override
			public void onGetSucc() {
				super.onGetSucc();
				// Only code 0 fills the list. Any other code shows neither the list nor the empty
				// view, and the adapter stays null.
				if(reqListFeeType.code == 0) {
					if (reqListFeeType.typeList.size() > 0) {
						List<CheckedItemAdapter.Item> list = new ArrayList<>();
						for (int i = 0; i < reqListFeeType.typeList.size(); i++) {
							CheckedItemAdapter.Item e = new CheckedItemAdapter.Item();
							e.key = reqListFeeType.typeList.get(i).productId;
							e.value = reqListFeeType.typeList.get(i).name;
							list.add(e);
						}
						
						mCheckedItemAdapter = new CheckedItemAdapter(SingleSelectionVipActivity.this, list);
						mLayoutLinearList.setAdapter(mCheckedItemAdapter);
						// Opens with the previous choice already checked, so backing out unchanged
						// finds no modification.
						mCheckedItemAdapter.setChecked(mProductId, true);//初次进来，默认选中上次选中的
					} else {
						// An empty type list leaves mCheckedItemAdapter null, so confirm only
						// shows the prompt and back simply finishes.
						mLiveListNothing.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onComplete() {
				// Dismisses the loading dialog whatever the outcome of the request.
				loading.dismiss();
			}
			
		});
	}

	@Override
	@OnClick({R.id.left_button, R.id.right_button})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_button:
			onBackPressed();
			break;
		case R.id.right_button:
			// The adapter is null until a non-empty list has loaded.
			if (mCheckedItemAdapter != null) {
				CheckedItemAdapter.Item item = mCheckedItemAdapter.getCheckedItem();
				// Rejects both a missing selection and a selected item with an empty key.
				if (item == null || !StringUtil.isNotEmpty(item.key)) {
					ToastUtil.showMessage("请选择会员类型");
					return;
				}
				setResult(Activity.RESULT_OK, new Intent().putExtra("productId", item.key).putExtra("vipName", item.value));
				finish();
			} else {
				ToastUtil.showMessage("请选择会员类型");
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Keeps the id the screen was opened with, for the comparison in checkModified.
		String oldProductId = mProductId;
		if (mCheckedItemAdapter != null) {
			mCheckedItem = mCheckedItemAdapter.getCheckedItem();
			
		}
		// If nothing is checked, mNewProductId keeps any value from an earlier back press, or
		// stays null.
		if (mCheckedItem != null) {//保存新的会员类型id
			mNewProductId = mCheckedItem.key;
		}
		//比较修改后的值
		if (mCheckedItemAdapter == null || !checkModified(oldProductId, mNewProductId)) {
			finish();
		} else {
			// For example, opened with productId "A" and now "B" checked: checkModified returns
			// true, so this dialog asks whether to keep the change.
			new ConfirmDialog(SingleSelectionVipActivity.this).setTitle("确定修改？")
			.setTwoButtonListener("放弃修改", new ConfirmDialog.OnConfirmDialogClickListener() {
				
				@Override
				public void onClick(ConfirmDialog dialog, View v) {
					dialog.dismiss();
					// Discarding still returns RESULT_OK, but with the original id and name, so
					// the caller receives the unchanged selection.
					setResult(Activity.RESULT_OK, new Intent().putExtra("productId", mProductId).putExtra("vipName", mName));
					SingleSelectionVipActivity.this.finish();
				}
			}, "修改", new ConfirmDialog.OnConfirmDialogClickListener() {
				
				@Override
				public void onClick(ConfirmDialog dialog, View v) {
					dialog.dismiss();
					if (mCheckedItem != null) {
						setResult(Activity.RESULT_OK, new Intent().putExtra("productId", mNewProductId).putExtra("vipName", mCheckedItem.value));
					} else {
						// Reached when a change was detected but no item is checked, so the name
						// is sent as an empty string.
						setResult(Activity.RESULT_OK, new Intent().putExtra("productId", mNewProductId).putExtra("vipName", ""));
					}
					SingleSelectionVipActivity.this.finish();
				}
			}).show();
		}
	}
	
	/**
	 * Treats null and empty ids as the same "unset" value. Examples: (null, "") gives false, ("A",
	 * null) gives true, (null, "B") gives true, ("A", "A") gives false, and ("A", "B") gives true.
	 */
	private boolean checkModified (String oldProductId, String newProductId) {
		boolean isOldEmpty = StringUtil.isEmpty(oldProductId);
		boolean isNewEmpty = StringUtil.isEmpty(newProductId);
		if(isOldEmpty && isNewEmpty) {
			return false;
		} else if (isNewEmpty) {//更改
			return true;
		}else if (isOldEmpty) {//更改
			return true;
		} else {
			return !StringUtil.equals(newProductId, oldProductId);
		}
	}
}
