/*
 * Shows one group's activities as a list whose data is loaded page by page from an address built
 * from the group id. newInstance puts the id into the arguments, and onCreate copies it into
 * mGroupId. getAdapter and getDataFactory both read mGroupId, so they depend on onCreate having
 * run first. The adapter receives the group id so that its delete and edit actions can name the
 * group.
 */
package com.teldetor.businesscard.group.magic.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.datafactory.DataFactory;
import com.teldetor.businesscard.common.datafactory.PageDataFactory;
import com.teldetor.businesscard.common.ui.ListFragment;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.group.magic.bean.MagicBean;
import com.teldetor.businesscard.group.magic.provider.req.ReqMagicList;
import com.teldetor.businesscard.group.magic.ui.adapter.MagicListAdapter;
import com.teldetor.mobilecard.R;

import java.util.List;

public class MagicListFragment extends ListFragment<MagicBean> {
	private String mGroupId;
	
	/**
	 * Use this instead of the constructor, because initArguments reads the id from these
	 * arguments.
	 */
	public static MagicListFragment newInstance(String id) {
		MagicListFragment f = new MagicListFragment();
		Bundle args = new Bundle();
		args.putString("extra_id", id);
		f.setArguments(args);
		return f;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initArguments();
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.setEmptyView(createEmptyView());
		// 0x000000 has an alpha of zero, so the divider is transparent and the 10dp divider height
		// acts as empty space between items.
		getListView().setDivider(new ColorDrawable(0x000000));
		getListView().setDividerHeight(DensityUtil.dp2px(10));
		getListView().setVerticalScrollBarEnabled(true);
	}
	
	private View createEmptyView() {
		// The parent is passed only so the layout params resolve; attachToRoot is false because
		// setEmptyView places the view.
		View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.rule_empty_view, (ViewGroup) getView(), false);
		((TextView) emptyView.findViewById(R.id.tv_img)).setText("您尚未创建疯抢活动");
		return emptyView;
	}
	
	private void initArguments() {
		// getArguments returns null for an instance not built through newInstance, and this line
		// then throws.
		mGroupId = getArguments().getString("extra_id");
	}

	@Override
	protected BaseAdapter getAdapter(List<MagicBean> data) {
		MagicListAdapter ma = new MagicListAdapter(getActivity(), data, R.layout.magic_list_item);
		// The adapter's delete dialog needs this activity and its requests need the group id, so
		// this call must follow construction.
		ma.setActivity(getActivity(), mGroupId);
		return ma;
	}

	@Override
	protected DataFactory<List<MagicBean>> getDataFactory() {
		PageDataFactory<List<MagicBean>> factory = new PageDataFactory<>();
		// The group id fills the %1$s slot of the address.
		factory.setRequest(Urls.parse("https://m.example/api/magic/%1$s-acts", mGroupId), null, new ReqMagicList());
		return factory;
	}

}
