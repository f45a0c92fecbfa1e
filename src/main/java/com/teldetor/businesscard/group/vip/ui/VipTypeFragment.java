/*
 * Shows one circle's VIP types in two lists: union entries (type 2), which are read-only, and
 * group entries (type 1), which can be edited or deleted. Each list has its own CommonAdapter
 * bound to mUnionVips or mGroupVips, and mData collects every entry the host passes in, including
 * other type values. The host activity fills the lists through setVipList, which needs
 * onCreateView to have run first because it uses views and adapters created there. Deleting sends
 * a DELETE request and removes the row on code 0; adding and editing open VipTypeAddActivity, and
 * onActivityResult patches the lists from the returned extras.
 */
package com.teldetor.businesscard.group.vip.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.listview.ScrollableListView;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackWrapper;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.vip.bean.VipBean;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.adapter.CommonAdapter;
import com.teldetor.businesscard.widget.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipTypeFragment extends BaseFragment {
	private Activity mContext;

	//params
	public List<VipBean> mData = new ArrayList<VipBean>();
	/**
	 * The adapters keep these same list objects, so they are only ever changed in place and never
	 * reassigned; a reassignment would leave an adapter showing the old list.
	 */
	public List<VipBean> mGroupVips = new ArrayList<VipBean>();
	public List<VipBean> mUnionVips = new ArrayList<VipBean>();
	/**
	 * Each request code is paired with its result code and both must match in onActivityResult.
	 */
	public static final int REQUEST_CODE_ADD_VIP_TYPE = 1110;
	public static final int RESULT_CODE_ADD_VIP_TYPE = 1111;
	public static final int REQUEST_CODE_MODIFY_VIP_TYPE = 2220;
	public static final int RESULT_CODE_MODIFY_VIP_TYPE = 2221;
	private LinearLayout mLayouttUnionHeader, mLayoutGroupHeader;
	private RelativeLayout mLayoutNoResult;
	//view
	private View vipTypeView;
	private String mCircleId;
	//adapter
	private CommonAdapter<VipBean> mGroupAdapter, mUnionAdapter;

	public static VipTypeFragment newInstance(String circleId) {
		VipTypeFragment fragment = new VipTypeFragment();
		Bundle bundle = new Bundle();
		bundle.putString("circleId", circleId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		vipTypeView = inflater.inflate(R.layout.vip_type_edit, null);
		mContext = getActivity();
		// Reads the circle id that newInstance stored in the arguments.
		mCircleId = getArguments().getString("circleId");
		initView();
		return vipTypeView;
	}

	private void initView() {

		ScrollableListView unionList = (ScrollableListView) $(vipTypeView, R.id.list_vip_union);
		ScrollableListView groupList = (ScrollableListView) $(vipTypeView, R.id.list_vip_group);
		mLayoutNoResult = (RelativeLayout) $(vipTypeView, R.id.layout_no_result);
		TextView addTypeButton = (TextView) $r(vipTypeView, R.id.btn_add_type);
		mLayouttUnionHeader = (LinearLayout) $(vipTypeView, R.id.layout_union_header);
		mLayoutGroupHeader = (LinearLayout) $(vipTypeView, R.id.layout_group_header);
		((TextView) $(mLayoutGroupHeader, R.id.text_header_type)).setText("群会员类型");
		// Both headers stay hidden until setVipList decides which ones apply.
		mLayouttUnionHeader.setVisibility(View.GONE);
		mLayoutGroupHeader.setVisibility(View.GONE);
		//adapter

		mGroupAdapter = new CommonAdapter<VipBean>(mContext, mGroupVips, R.layout.item_vip_type) {

			@Override
			protected void convert(int position, ViewHolder holder, VipBean item) {
				// The false flag makes group rows editable; union rows below pass true and are
				// read-only.
				adapterConvert(position, holder, item, false);
			}

		};
		groupList.setAdapter(mGroupAdapter);

		mUnionAdapter = new CommonAdapter<VipBean>(mContext, mUnionVips, R.layout.item_vip_type) {
			@Override
			protected void convert(int position, ViewHolder holder, VipBean item) {
				adapterConvert(position, holder, item, true);
			}
		};
		unionList.setAdapter(mUnionAdapter);
	}

	private void adapterConvert(final int position, ViewHolder holder, final VipBean model, boolean isUnion) {
		holder.setText(R.id.text_vip_name, model.name);
		// Tapping the name opens the entry's productUrl in the in-app browser for both kinds of
		// row.
		holder.get(R.id.layout_vip_name).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, OutWeb.class).putExtra("extra_url", model.productUrl));
			}
		});
		if (!isUnion) {
			holder.get(R.id.layout_option).setVisibility(View.VISIBLE);
			holder.get(R.id.layout_delete).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new ConfirmDialog(mContext).setTitle("确定删除此会员？").setTwoButtonListener(null, new ConfirmDialog.OnConfirmDialogClickListener() {
						@Override
						public void onClick(ConfirmDialog dialog, View selectedView) {
							dialog.dismiss();
							// Uses the row position captured when the row was bound as the index
							// into mGroupVips.
							deleteVip(model.productId, position);
						}
					}).show();
				}
			});

			holder.get(R.id.layout_edit).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row position travels with the request and comes back as vipListPosition,
					// which onActivityResult uses to replace that entry.
					VipTypeAddActivity.modify(getActivity(), mCircleId, model.productId, position, REQUEST_CODE_MODIFY_VIP_TYPE);
				}
			});
		} else {
			holder.get(R.id.layout_option).setVisibility(View.GONE);
			holder.get(R.id.view_line).setVisibility(View.GONE);
		}

	}

	/**
	 * Appends to the existing lists rather than replacing them. Entries with type 2 go to the
	 * union list and type 1 to the group list; any other type stays only in mData.
	 */
	public void setVipList(List<VipBean> list) {
		if (ListUtil.isNotEmpty(list))
			mData.addAll(list);
		for (VipBean vip : list) {
			if (vip.type == 2) { //type=2联盟会员
				mUnionVips.add(vip);
			} else if (vip.type == 1) { //type=1群会员
				mGroupVips.add(vip);
			}
		}

		mLayoutNoResult.setVisibility(mData.size() > 0 ? View.GONE : View.VISIBLE);
		// Example: types [2, 1, 1] give one union and two group entries, so both headers show.
		// With only type 1 entries, neither branch matches and both headers keep their earlier
		// visibility.
		if (ListUtil.isNotEmpty(mUnionVips) && ListUtil.isNotEmpty(mGroupVips)) {
			mLayouttUnionHeader.setVisibility(View.VISIBLE);
			mLayoutGroupHeader.setVisibility(View.VISIBLE);
		} else if (ListUtil.isNotEmpty(mUnionVips)) {
			mLayouttUnionHeader.setVisibility(View.VISIBLE);
			mLayoutGroupHeader.setVisibility(View.GONE);
		}

		// Only a list that received entries has its adapter refreshed.
		if (ListUtil.isNotEmpty(mUnionVips)) {
			mUnionAdapter.notifyDataSetChanged();
		}

		if (ListUtil.isNotEmpty(mGroupVips)) {
			mGroupAdapter.notifyDataSetChanged();
		}
	}

	private void deleteVip(String productId, final int position) {
		// The loading dialog stays up until onComplete dismisses it.
		final LoadingDialog dialog = new LoadingDialog(mContext).show("请稍后...");

		// The string resource is a format pattern whose placeholder takes the circle id.
		String url = Constant.url_base + String.format(getResources().getString(R.string.modify_vip_type), mCircleId);
		Map<String, String> map = new HashMap<String, String>();
		map.put("circleId", mCircleId);
		map.put("productId", productId);
		map.put("userId", UserUtil.getId());
		final ReqResult req = new ReqResult();

		NetAsynTask.connectByDelete(url, map, new NetCallbackWrapper(req) {

			@Override
			public void onGetSucc() {
				super.onGetSucc();
				// Code 0 means the delete succeeded on the server. The entry is removed from
				// mGroupVips by position, and that same object is then removed from mData so both
				// lists drop it.
				if (req.code == 0) {
					ToastUtil.showMessage("删除成功！");
					VipBean removed = mGroupVips.remove(position);
					mData.remove(removed);
					mGroupAdapter.notifyDataSetChanged();
					setHeaderVisibility();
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
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_add_type:
				// Passing this fragment makes the add result come back to this fragment's
				// onActivityResult.
				VipTypeAddActivity.addVip(this, mCircleId, null, REQUEST_CODE_ADD_VIP_TYPE);
				break;
		}
	}

	/**
	 * Shows the empty-state layout only when mData is empty. The group header is made visible only
	 * when union entries also exist, and no header is hidden here.
	 */
	private void setHeaderVisibility() {
		if (ListUtil.isNotEmpty(mData)) {
			mLayoutNoResult.setVisibility(View.GONE);
			if (ListUtil.isNotEmpty(mUnionVips)) {
				mLayoutGroupHeader.setVisibility(View.VISIBLE);
			}
		} else {
			mLayoutNoResult.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_ADD_VIP_TYPE && resultCode == RESULT_CODE_ADD_VIP_TYPE) {
			Bundle bundle = data.getExtras();
			VipBean vip = new VipBean();
			vip.productUrl = bundle.getString("productUrl");
			vip.name = bundle.getString("name");
			vip.productId = bundle.getString("productId");
			// Example: with two union entries, the new entry goes to index 2 of mData and to the
			// top of the group list.
			mData.add(mUnionVips.size(), vip);
			mGroupVips.add(0, vip);

			setHeaderVisibility();
			mGroupAdapter.notifyDataSetChanged();
		}
		if (requestCode == REQUEST_CODE_MODIFY_VIP_TYPE && resultCode == RESULT_CODE_MODIFY_VIP_TYPE) {
			Bundle bundle = data.getExtras();
			VipBean vip = new VipBean();
			vip.productUrl = bundle.getString("productUrl");
			vip.name = bundle.getString("name");
			vip.productId = bundle.getString("productId");
			// Replaces the bean at the row index returned in the extras, so the group row shows
			// the edited name and URL.
			int pos = bundle.getInt("vipListPosition");
			mGroupVips.set(pos, vip);
			mGroupAdapter.notifyDataSetChanged();
		}
	}

}
