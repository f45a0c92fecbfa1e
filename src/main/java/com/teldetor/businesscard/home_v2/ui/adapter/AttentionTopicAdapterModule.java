/*
 * Shows topic posts in the attention timeline below the shared group header. It fills in the text,
 * shown only when not blank, and an image grid. A tap opens the topic detail by the topic's own
 * id.
 */
package com.teldetor.businesscard.home_v2.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.home_v2.bean.TimelineBean;
import com.teldetor.businesscard.topic.bean.TopicBean;
import com.teldetor.businesscard.topic.ui.TopicDetailActivity;
import com.teldetor.businesscard.topic.widget.ImageDisplayNumers;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;
import com.teldetor.utils.ViewUtil;
import com.teldetor.utils.basic.StringUtil;

public class AttentionTopicAdapterModule extends AttentionHeaderAdapterModule<TopicBean> {

	@Override
	public boolean match(TimelineBean<TopicBean> bean) {
		return bean.type == TimelineBean.TOPIC;
	}

	@Override
	public void convert(ViewHolder holder, TimelineBean<TopicBean> bean) {
		super.convert(holder, bean);
		TopicBean data = bean.data;
		TextView contentView = holder.getView(R.id.tv_topic_content);
		contentView.setText(data.topicContent);
		ViewUtil.show(StringUtil.isNotBlank(data.topicContent), contentView);
		ImageDisplayNumers imagesView = holder.getView(R.id.layout_topic_images);
		// Clears the previous item's images, since the holder is reused across rows.
		imagesView.removeAllViews();
		if (data.picUrl != null && data.picUrl.length > 0) {
			// The single-image size is applied only when both sides are known; a width or height
			// of 0 leaves it unset.
			if (data.picWidth > 0 && data.picHeight > 0) {
				imagesView.setOneImageSize(data.picWidth, data.picHeight);
			}
			imagesView.setImages(data.picUrl, data.picLargeUrl);
			imagesView.setVisibility(View.VISIBLE);
		} else {
			imagesView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(View view, TimelineBean<TopicBean> bean, int position) {
		if (bean == null || bean.data == null) {
			return;
		}
		// Unlike the article module, the timeline item's id is not passed on.
		TopicDetailActivity.start(view.getContext(), bean.data.id);
	}

	@Override
	public int getLayoutId() {
		return R.layout.home_attention_item_topic;
	}
}
