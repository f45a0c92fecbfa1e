/*
 * Attention timeline adapter that registers the live, article and topic modules; each one claims
 * items whose type field equals its own TimelineBean constant.
 */
package com.teldetor.businesscard.home_v2.ui.adapter;

import android.support.annotation.Nullable;

import com.teldetor.businesscard.home_v2.bean.TimelineBean;
import com.teldetor.library.recycler.adapter.MultiModuleAdapter;

import java.util.List;

public class HomeAttentionAdapter extends MultiModuleAdapter<TimelineBean> {

	public HomeAttentionAdapter(@Nullable List<TimelineBean> data) {
		super(data);
		addModule(new AttentionLiveAdapterModule());
		addModule(new AttentionArticleAdapterModule());
		addModule(new AttentionTopicAdapterModule());
	}

}
