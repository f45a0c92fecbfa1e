/*
 * Base for the attention timeline modules that share a group header. It draws the group logo, name
 * and formatted update time, and routes taps on the logo or name to the group detail screen.
 * Subclasses call convert here before filling their own body, and long presses are swallowed for
 * all of them.
 */
package com.teldetor.businesscard.home_v2.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.common.utils.DateShowUtil;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.home_v2.bean.TimelineBean;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.library.recycler.adapter.AdapterModule;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

public abstract class AttentionHeaderAdapterModule<T> extends AdapterModule<TimelineBean<T>> {

	@Override
	public void convert(ViewHolder holder, TimelineBean<T> bean) {
		GYImageView logoView = holder.getView(R.id.img_group_logo);
		logoView.setImage(40, bean.logo);
		TextView nameView = holder.getView(R.id.tv_group_name);
		nameView.setText(bean.name);
		// A fresh listener per bind holds this item's id, so a recycled row never opens the
		// previous group.
		OnGroupClick onGroupClick = new OnGroupClick(bean.id);
		logoView.setOnClickListener(onGroupClick);
		nameView.setOnClickListener(onGroupClick);
		holder.setText(R.id.tv_time, DateShowUtil.format(bean.updateTime));
	}

	@Override
	public void onItemLongClick(View view, TimelineBean<T> data, int position) {
		//屏蔽基类，不处理长按事件
	}

	private static class OnGroupClick implements View.OnClickListener {

		private String mId;

		OnGroupClick(String id) {
			mId = id;
		}

		@Override
		public void onClick(View view) {
			GroupDetailActivity.start(view.getContext(), mId);
		}
	}
}
