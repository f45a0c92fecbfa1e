/*
 * Shows a one-time tip popup about uploading documents next to an anchor view, with the image and
 * horizontal offset picked by tip type. The constructor reads a shared preference flag, and show
 * builds the popup lazily on first use. The popup's button writes that flag to false, so later
 * instances start hidden. Dismissing the popup in any way clears only this instance's mShow.
 */
package com.teldetor.businesscard.live.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.teldetor.businesscard.common.utils.ActivityUtil;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.mobilecard.R;

import java.lang.ref.WeakReference;

/**
 * use of upload doc tips
 */

public class DocTipsHelper {

	// tips类型 1:流媒体课件，2:录播课件
	public static final int STREAMING = 1;
	/**
	 * Any other type value falls back to the streaming image and offset.
	 */
	public static final int REPLAY = 2;

	// 流媒体偏移
	private static final int STREAMING_OFFSET_X = -DensityUtil.dp2px(11);
	// 录播偏移
	private static final int REPLAY_OFFSET_X = -DensityUtil.dp2px(50);

	// y轴偏移
	private static final int OFFSET_Y = DensityUtil.dp2px(2);

	/**
	 * Starts false, and stays false if the context is already finishing at construction; the
	 * dismiss listener also sets it to false.
	 */
	private boolean mShow; // 是否展示

	private PopupWindow mPopupWindow;
	private View mRoot;
	/**
	 * Held weakly so the helper does not keep an activity alive; it is checked with isFinishing
	 * before inflating or showing.
	 */
	private WeakReference<Context> mContext;
	private int mType; // tips类型

	/**
	 * 构造方法
	 *
	 * @param context 上下文
	 * @param tipsType tips类型, 1:流媒体课件，2:录播课件
	 */
	public DocTipsHelper(Context context, int tipsType) {
		mContext = new WeakReference<>(context);
		mType = tipsType;
		if (!ActivityUtil.isFinishing(mContext)){
			mShow = PreferencesUtils.getBoolean(mContext.get(), "sp_tips_upload_doc", true);
		}
	}

	/**
	 * 是否展示tips
	 *
	 * @return true为展示，false为不展示
	 */
	public boolean isShowTips() {
		return mShow;
	}

	/**
	 * 展示tips
	 *
	 * @param anchorView popupWindow依附的view
	 */
	public void show(View anchorView) {
		initPopupWindow();
		try {
			// The show call is wrapped because showing a popup on a window that is gone can throw;
			// failures are only printed.
			if (!ActivityUtil.isFinishing(mContext)){
				mPopupWindow.showAsDropDown(anchorView, getOffsetByType(mType), OFFSET_Y);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取消展示tips
	 */
	public void dismiss() {
		try {
			if (mPopupWindow != null) {
				mPopupWindow.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化popupWindow
	 */
	private void initPopupWindow() {
		if (mPopupWindow != null) { return; }

		initViews();

		mPopupWindow =
				new PopupWindow(mRoot, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
						false);
		// A background drawable is set so that outside touches can dismiss the popup, and focus
		// stays off so the screen keeps its input.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);

		// 设置dismiss监听
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mShow = false;
			}
		});
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		if (mRoot != null) { return; }
		if (!ActivityUtil.isFinishing(mContext)){
			// 1、设置view
			mRoot = LayoutInflater.from(mContext.get()).inflate(R.layout.layout_tips_upload_doc, null);
			// 2、设置图片，点击后缓存tips已展示
			((ImageView) mRoot.findViewById(R.id.img)).setImageResource(getImageByType(mType));
			mRoot.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Saving false here, before dismissing, is what stops the tip on later
					// screens; dismissing by an outside tap does not save it.
					PreferencesUtils.putBoolean(mContext.get(), "sp_tips_upload_doc", false);
					mPopupWindow.dismiss();
				}
			});
		}
	}

	/**
	 * 根据类型获取x轴偏移
	 * @param tipsType 类型
	 * @return 偏移
     */
	private int getOffsetByType(int tipsType) {
		switch (tipsType) {
			case STREAMING:
				return STREAMING_OFFSET_X;
			case REPLAY:
				return REPLAY_OFFSET_X;
			default:
				return STREAMING_OFFSET_X;
		}
	}

	/**
	 * 根据类型获取popupWindow显示的图片
	 * @param tipsType tips类型
	 * @return 图片资源id
     */
	private int getImageByType(int tipsType) {
		switch (tipsType) {
			case STREAMING:
				return R.drawable.tips_upload_doc_streaming;
			case REPLAY:
				return R.drawable.tips_upload_doc_replay;

			default:
				return R.drawable.tips_upload_doc_streaming;
		}
	}
}
