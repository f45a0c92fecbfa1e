/*
 * Drives the horizontal group list of the attention page. Besides real groups, the list may hold
 * entries whose id is CREATE or MORE. Both convert and the click listener use these sentinel ids
 * to show and handle a create button or a more button, so each id must be treated the same way in
 * both places. Real groups show their logo and name and open the group detail screen.
 */
package com.teldetor.businesscard.home_v2.ui.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.group.ui.GroupTypeActivity;
import com.teldetor.businesscard.home.ui.MyContactsActivity;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.List;

public class AttentionMyGroupAdapter extends CommonAdapter<GroupBean> {

	/**
	 * Sentinel ids compared against GroupBean.id; any bean carrying one of them is drawn and
	 * handled as a button, not as a group.
	 */
	public static final String CREATE = "type_create";
	public static final String MORE = "type_more";

	public AttentionMyGroupAdapter(@Nullable List<GroupBean> data) {
		super(R.layout.home_attention_item_group, data);
		setOnItemClickListener(new OnItemClick());
	}

	@Override
	protected void convert(ViewHolder holder, GroupBean bean) {
		GYImageView logoView = holder.getView(R.id.img_logo);
		TextView nameView = holder.getView(R.id.tv_name);
		if (CREATE.equals(bean.id)) {
			// Clears a logo left by a recycled row so the placeholder shows.
			logoView.setImage(null);
			logoView.setPlaceholderImage(R.drawable.home_attention_group_icon_create);
			nameView.setText(R.string.home_attention_group_create);
			nameView.setVisibility(View.VISIBLE);
		} else if (MORE.equals(bean.id)) {
			logoView.setImage(null);
			logoView.setPlaceholderImage(R.drawable.home_attention_group_icon_more);
			nameView.setText(null);
			// INVISIBLE rather than GONE keeps the space of the name in the cell.
			nameView.setVisibility(View.INVISIBLE);
		} else {
			logoView.setImage(BitmapUrls.addSuffix(bean.logo, 40));
			logoView.setPlaceholderImage(R.drawable.def_head_qz);
			nameView.setText(bean.name);
			nameView.setVisibility(View.VISIBLE);
		}
	}

	private static class OnItemClick implements CommonAdapter.OnItemClickListener<GroupBean> {

		@Override
		public void onItemClick(View view, @NonNull GroupBean bean, int position) {
			if (CREATE.equals(bean.id)) {
				GroupTypeActivity.startAccountType(view.getContext());
			} else if (MORE.equals(bean.id)) {
				MyContactsActivity.start(view.getContext(), 1);
			} else {
				GroupDetailActivity.start(view.getContext(), bean.id);
			}
		}
	}
}
