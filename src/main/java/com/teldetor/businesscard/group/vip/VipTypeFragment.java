/*
 * Shows a circle's VIP product types in a list, with an empty-state layout when there are none,
 * and handles adding and editing types through VipTypeAddActivity. Items arrive through
 * setVipList, and tapping a row opens its product URL in OutWeb. The add button starts the add
 * screen, and onActivityResult inserts a new type at the top or replaces the edited row. The
 * shared mData list backs the adapter, so each change is followed by notifyDataSetChanged.
 */
package com.teldetor.businesscard.group.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.businesscard.common.BaseFragment;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;
import com.teldetor.businesscard.group.vip.ui.VipTypeAddActivity;

public class VipTypeFragment extends BaseFragment
{
	/**
	 * Each request code is paired with the result code the add screen must return for the change
	 * to be applied.
	 */
	public static final int REQUEST_CODE_ADD_VIP_TYPE = 0x456;
	public static final int RESULT_CODE_ADD_VIP_TYPE = 0x457;
	public static final int REQUEST_CODE_MODIFY_VIP_TYPE = 0x8ac;
	public static final int RESULT_CODE_MODIFY_VIP_TYPE = 0x8ad;
	private Activity mContext;
	private View vipTypeView;
	private TextView mBtnAddType;
	private RelativeLayout mLayoutNoResult;
	private ListView mLvVip;
	private VipListAdapter mAdapter;
	public List<ModelVip> mData = new ArrayList<>();
	private String mCircleId;

	/**
	 * The circle id travels in the argument bundle, which onCreateView reads, so the fragment
	 * should be created through this method.
	 */
	public static VipTypeFragment newInstance(String circleId) {
		VipTypeFragment fragment = new VipTypeFragment();
		Bundle bundle = new Bundle();
		bundle.putString("circleId", circleId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		vipTypeView = inflater.inflate(R.layout.vip_type_edit, null);
		mContext = getActivity();
		mCircleId = getArguments().getString("circleId");
		initView();
		return vipTypeView;
	}

	private void initView() {
		mLvVip = $(vipTypeView, R.id.list_vip_type);
		mLayoutNoResult = $(vipTypeView, R.id.layout_no_result);
		mBtnAddType = $r(vipTypeView, R.id.btn_add_type);
		// The adapter gets this fragment so that its edit buttons start activities whose results
		// come back to onActivityResult here.
		mAdapter = new VipListAdapter(this, mData, mCircleId);
		mLvVip.setAdapter(mAdapter);
		mLvVip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mContext.startActivity(new Intent(mContext, OutWeb.class)
						.putExtra("extra_url", mData.get(position).productUrl));
			}
		});
	}

	/**
	 * Appends rather than replaces, so calling it twice with the same list shows each item twice.
	 * It must run after onCreateView has built the views.
	 */
	public void setVipList(List<ModelVip> modelVips) {
		mData.addAll(modelVips);
		mLayoutNoResult.setVisibility(mData.size() > 0 ? View.GONE : View.VISIBLE);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_type:
			startActivityForResult(new Intent(getActivity(), VipTypeAddActivity.class)
					.putExtra("circleId", mCircleId), REQUEST_CODE_ADD_VIP_TYPE);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_ADD_VIP_TYPE && resultCode == RESULT_CODE_ADD_VIP_TYPE) {
			Bundle bundle = data.getExtras();
			ModelVip modelVip = new ModelVip();
			modelVip.productUrl = bundle.getString("productUrl");
			modelVip.name = bundle.getString("name");
			modelVip.productId = bundle.getString("productId");
			// Index 0 puts the newly added type at the top of the list.
			mData.add(0, modelVip);
			mLayoutNoResult.setVisibility(mData.size() > 0 ? View.GONE : View.VISIBLE);
			mAdapter.notifyDataSetChanged();
		}
		if (requestCode == REQUEST_CODE_MODIFY_VIP_TYPE && resultCode == RESULT_CODE_MODIFY_VIP_TYPE) {
			Bundle bundle = data.getExtras();
			ModelVip modelVip = new ModelVip();
			modelVip.productUrl = bundle.getString("productUrl");
			modelVip.name = bundle.getString("name");
			modelVip.productId = bundle.getString("productId");
			// The position is the one VipListAdapter put in the request intent and that comes back
			// in the result extras; set replaces the row at that index.
			int vipListPosition = bundle.getInt("vipListPosition");
			mData.set(vipListPosition, modelVip);
			mAdapter.notifyDataSetChanged();
		}
	}
}
