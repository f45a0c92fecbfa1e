/*
 * Binds one live item into a recycler row: cover, title, state icon, relay and union badges, audio
 * marker, intro text and a watch button. Two small listeners complete the row. OnLiveClick opens
 * the live detail for the bound bean, and OnIntroClick toggles the intro panel and its close
 * button on the same holder.
 */
package com.teldetor.businesscard.live.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.group.ui.widget.GroupDrawable;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.ui.widget.LiveDrawable;
import com.teldetor.businesscard.live.main.utils.LiveDetailNavigator;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;
import com.teldetor.widget.BorderView;

public class LiveAdapterHelper {

	public void convert(ViewHolder holder, LiveBean liveBean, int position) {
		//设置封面图
		GYImageView imgLogo = holder.getView(R.id.img_live_logo);
		imgLogo.setImage(position, liveBean.pic);
		((TextView) holder.getView(R.id.tv_live_title)).setText(liveBean.title);
		//设置状态图标
		holder.setImageDrawable(R.id.img_live_state, LiveDrawable.state(liveBean));
		//设置背书
		setDrawableOrGone(holder, R.id.img_live_relay, GroupDrawable.relay(), LiveManager.enableRelay(liveBean.relay));
		//设置联盟
		setDrawableOrGone(holder, R.id.img_live_union, GroupDrawable.union(), LiveManager.enableUnion(liveBean.relay));
		//设置音频图标
		holder.setGone(R.id.img_live_type, LiveManager.isAudio(liveBean.liveType));
		//设置简介
		holder.setGone(R.id.layout_live_intro, false);
		// Each bind resets the intro panel and close button to the false flag, so a recycled row
		// never keeps the state toggled for a previous item.
		holder.setGone(R.id.img_close, false);
		// A blank intro swaps in placeholder title and text resources.
		if (StringUtil.isBlank(liveBean.intro)) {
			holder.setText(R.id.tv_live_intro_title, R.string.live_decs_title_empty);
			holder.setText(R.id.tv_live_intro_content, R.string.live_decs_empty);
		} else {
			holder.setText(R.id.tv_live_intro_title, R.string.live_decs_title);
			holder.setText(R.id.tv_live_intro_content, liveBean.intro);
		}
		//设置收听直播
		int btnTxtId;
		// Preview state takes priority; otherwise audio lives get the audio label and the others
		// get the default one.
		if (LiveManager.isPreview(liveBean.liveState)) {
			btnTxtId = R.string.live_audio_preview;
		} else {
			btnTxtId = LiveManager.isAudio(liveBean.liveType) ?
					R.string.live_audio_enable : R.string.live_enable;
		}
		BorderView layout_watch = holder.getView(R.id.layout_watch);
		layout_watch.setText(btnTxtId);
		layout_watch.setOnClickListener(new OnLiveClick(liveBean));
		//简介点击
		OnIntroClick listener = new OnIntroClick(holder);
		holder.getView(R.id.tv_intro).setOnClickListener(listener);
		holder.getView(R.id.img_intro).setOnClickListener(listener);
		holder.getView(R.id.img_close).setOnClickListener(listener);
	}

	/**
	 * 设置条件图标
	 */
	private void setDrawableOrGone(ViewHolder vh, int resId, Drawable drawable, boolean isGone) {
		vh.setImageDrawable(resId, drawable);
		vh.setGone(resId, isGone);
	}


	private static class OnIntroClick implements View.OnClickListener {

		private ViewHolder mHolder;

		OnIntroClick(ViewHolder holder) {
			mHolder = holder;
		}

		@Override
		public void onClick(View v) {
			// Close sets both views back to the false flag used at bind time; the intro text or
			// image sets both to true.
			switch (v.getId()) {
				case R.id.img_close:
					mHolder.setGone(R.id.layout_live_intro, false);
					mHolder.setGone(R.id.img_close, false);
					break;
				case R.id.img_intro:
				case R.id.tv_intro:
					mHolder.setGone(R.id.layout_live_intro, true);
					mHolder.setGone(R.id.img_close, true);
					break;
			}
		}
	}

	/**
	 * 直播相关条件点击事件
	 */
	private static class OnLiveClick implements View.OnClickListener {

		private LiveBean mLive;

		private OnLiveClick(LiveBean liveBean) {
			mLive = liveBean;
		}

		@Override
		public void onClick(View v) {
			// A null bean makes the click a no-op.
			if (mLive == null) return;
			LiveDetailNavigator.start(v.getContext(), mLive, null);
		}
	}
}
