/*
 * Builds one TextView for a comment. It shows the author's name, or "author 回复 target" for
 * replies, followed by the content with smileys parsed. Each name is a clickable span that opens
 * that user's page, while a tap elsewhere goes to the caller's listener. Because a name tap also
 * reaches the view's own listener, the span records its click time and the view ignores clicks
 * within 500 ms of it. Font size, text color and link color should be set before buildSpan.
 */
package com.teldetor.businesscard.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.teldetor.businesscard.boss.ModelComment;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.account.pcenter.ui.OtherCenter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class CommentSpanBuilder {

	private int mPadding;
	private int mFontColor;
	private int mFontSize;
	private int mClickFontColor;
	/**
	 * Time in ms of the last name tap, shared by every view built by this instance.
	 */
	private long mLastClickSpan;

	private Context mContext;

	public CommentSpanBuilder(Context context) {
		mContext = context;

		mFontSize = 14;
		mPadding = DensityUtil.dp2px(1.0f);
		// Opaque gray in ARGB.
		mFontColor = 0xff666666;
	}

	public void setClickFontColor(int clickFontColor) { mClickFontColor = clickFontColor; }

	public void setFontSize(int fontSize) { mFontSize = fontSize; }

	public void setFontColor(int fontColor) { mFontColor = fontColor; }

	public View buildSpan(ModelComment model, View.OnClickListener returnViewClickListener) {
		TextView textView = new TextView(mContext);
		textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		textView.setTextSize(mFontSize);
		textView.setTextColor(mFontColor);
		textView.setLineSpacing(0, (float) 1.2);
		textView.setPadding(0, mPadding, 0, mPadding);
		textView.setGravity(android.view.Gravity.CENTER_VERTICAL);
		SpannableStringBuilder sp = new SpannableStringBuilder();
		// Level 1 is a top-level comment; other levels also show who is being replied to.
		if (model.level == 1) {
			sp.append(model.creatorName + "：");
		} else {
			String temp = model.creatorName + " 回复 ";
			sp.append(temp + model.beReplyedUserName + "：");
			// The span covers only the target name. For creator "A", temp is "A 回复 " (5 chars), so
			// the span runs from 5 to 5 + the target's length and excludes the colon.
			sp.setSpan(new UserClickableSpan(mContext, model.beReplyedUserId, model.beReplyedUserName), temp.length(), (temp + model.beReplyedUserName).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// Covers the creator name at the start in both layouts.
		sp.setSpan(new UserClickableSpan(mContext, model.creator, model.creatorName), 0, model.creatorName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.append(TwitterHandyFilter.parseSmiley(model.content));
		textView.setText(sp);
		// LinkMovementMethod is what lets the ClickableSpans receive taps.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setFocusable(false);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// A name tap also fires this listener. Comparing with mLastClickSpan drops that
				// duplicate when it arrives within 500 ms.
				long currentTimeMillis = System.currentTimeMillis();
				// 刚点过用户名时不再响应整条评论的点击
				if(currentTimeMillis - mLastClickSpan < 500){
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				if(returnViewClickListener != null){
					returnViewClickListener.onClick(v);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return textView;
	}

	private class UserClickableSpan extends ClickableSpan {

		private String mUserId;
		private String mUserName;
		private Context mContext;

		public UserClickableSpan(Context context, String userId, String userName) {
			mContext = context;
			mUserId = userId;
			mUserName = userName;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// 0 means no click color was set, so the paint's link color is used. Skipping the
			// super call also leaves the names without underline.
			if (mClickFontColor != 0) {
				ds.setColor(mClickFontColor);
			} else {
				ds.setColor(ds.linkColor);
			}
		}

		@Override
		public void onClick(View widget) {
			NBSEventTraceEngine.onClickEventEnter(widget, this);
			mLastClickSpan = System.currentTimeMillis();
			OtherCenter.intoOtherCenter(mContext, mUserId, mUserName);
			NBSEventTraceEngine.onClickEventExit();
		}
	}
}
