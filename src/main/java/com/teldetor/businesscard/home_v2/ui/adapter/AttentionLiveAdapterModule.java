/*
 * Shows live entries of the attention timeline. After the shared group header, a LiveAdapterHelper
 * fills the live card, and this module then restyles it for the feed. The logo gets side margins
 * and loses its play overlay, and the helper's title is hidden so the title can go into a separate
 * view. A tap hands the whole live bean to the live detail navigator.
 */
package com.teldetor.businesscard.home_v2.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.teldetor.businesscard.home_v2.bean.TimelineBean;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.utils.LiveDetailNavigator;
import com.teldetor.businesscard.live.utils.LiveAdapterHelper;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.common.AppConfig;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

public class AttentionLiveAdapterModule extends AttentionHeaderAdapterModule<LiveBean> {

	/**
	 * Read once when the class loads, so the app context must already be available by then.
	 */
	private static final int HORIZONTAL_MARGIN;

	private LiveAdapterHelper mAdapterHelper;

	public AttentionLiveAdapterModule() {
		mAdapterHelper = new LiveAdapterHelper();
	}

	@Override
	public boolean match(TimelineBean<LiveBean> bean) {
		return bean.type == TimelineBean.LIVE;
	}

	@Override
	public void convert(ViewHolder holder, TimelineBean<LiveBean> bean) {
		super.convert(holder, bean);
		mAdapterHelper.convert(holder, bean.data, 10);
		//调整logo的左右边距
		GYImageView logoView = holder.getView(R.id.img_live_logo);
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) logoView.getLayoutParams();
		// setLayoutParams triggers a new layout pass, so it is skipped when a margin already holds
		// this value, as on a rebound row.
		if (layoutParams.leftMargin != HORIZONTAL_MARGIN && layoutParams.rightMargin != HORIZONTAL_MARGIN) {
			layoutParams.leftMargin = layoutParams.rightMargin = HORIZONTAL_MARGIN;
			logoView.setLayoutParams(layoutParams);
		}
		//直播视频logo上不显示播放按钮
		logoView.setOverlayImage(null);
		//隐藏原标记
		holder.setGone(R.id.tv_live_title, false);
		holder.setText(R.id.tv_attention_live_title, bean.data.title);
	}

	@Override
	public void onItemClick(View view, TimelineBean<LiveBean> bean, int position) {
		if (bean != null && bean.data != null) {
			LiveDetailNavigator.start(view.getContext(), bean.data, null);
		} else {
			return;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.home_attention_item_live;
	}

	static {
		HORIZONTAL_MARGIN = AppConfig.getContext().getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin);
	}
}
