/*
 * Lists recommended live entries. The shared LiveAdapterHelper draws the live card, and this
 * adapter adds the owning group's logo and name, which open group detail, plus a visitor count.
 * Unlike the attention modules, the group data comes from the live bean's biz fields rather than
 * from a timeline wrapper.
 */
package com.teldetor.businesscard.home_v2.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.utils.LiveAdapterHelper;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;
import com.teldetor.zm.NumberShowUtil;

import java.util.List;

public class HomeRecommendAdapter extends CommonAdapter<LiveBean> {

	private LiveAdapterHelper mAdapterHelper;

	public HomeRecommendAdapter(@Nullable List<LiveBean> data) {
		super(R.layout.home_recommend_item_live, data);
		mAdapterHelper = new LiveAdapterHelper();
	}

	@Override
	protected void convert(ViewHolder holder, LiveBean bean) {
		mAdapterHelper.convert(holder, bean, 10);
		GYImageView logoView = holder.getView(R.id.img_group_logo);
		logoView.setImage(40, bean.bizPic);
		TextView nameView = holder.getView(R.id.tv_group_name);
		nameView.setText(bean.bizName);
		// A new listener per bind, so a recycled row opens the current group.
		OnGroupClick onGroupClick = new OnGroupClick(bean.bizId);
		logoView.setOnClickListener(onGroupClick);
		nameView.setOnClickListener(onGroupClick);
		// Both branches set visibility because rows are reused; a count of 0 or below hides the
		// view instead of showing a zero.
		if (bean.visitCount > 0) {
			holder.setText(R.id.tv_visitor_count, mContext.getString(R.string.home_recommend_visitor_count, NumberShowUtil.withUnit(bean.visitCount)));
			holder.setVisible(R.id.tv_visitor_count, true);
		} else {
			holder.setGone(R.id.tv_visitor_count, false);
		}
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
