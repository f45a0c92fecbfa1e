/*
 * Builds a TextView for one comment line, prefixing the content with the author's name, or with
 * "author 回复 target" for replies, and turning each name into a clickable span that opens that
 * user's card detail. Text size, colour and span colour come from fields set before buildSpan is
 * called. A span click stamps mLastClickSpan, and the whole-view click listener checks that stamp
 * so the same tap does not also trigger the row's own listener.
 */
package com.teldetor.businesscard.common.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.teldetor.businesscard.boss.bean.CommentBean;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;

/**
 * 评论性高亮显示
 */
public class CommentSpanBuilder
{
	private Context mContext;

	/** 字体大小 sp */
	private int mFontSize;

	/** 字体颜色 */
	private int mFontColor;

	/** 点击字体颜色 */
	private int mClickFontColor;

	private int mPadding;

	private long mLastClickSpan;

	/**
	 * 设置点击字体颜色
	 * @param clickFontColor
	 */
	public void setClickFontColor(int clickFontColor)
	{
		this.mClickFontColor = clickFontColor;
	}

	/**
	 * 设置字体大小
	 * @param fontSize
	 */
	public void setFontSize(int fontSize)
	{
		this.mFontSize = fontSize;
	}

	/**
	 * 设置字体颜色
	 * @param fontColor
	 */
	public void setFontColor(int fontColor)
	{
		this.mFontColor = fontColor;
	}

	public CommentSpanBuilder(Context context)
	{
		this.mContext = context;
		this.mFontSize = 13;
		this.mPadding = DensityUtil.dp2px( 2);
		this.mFontColor = 0xff323232;
	}

	/**
	 * 构建TextView
	 * @param content
	 * @param mClickListener
	 * @return
	 */
	public View buildSpan(CommentBean content, final OnClickListener mClickListener)
	{
		TextView textView = new TextView(mContext);
		textView.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// setTextSize with one argument takes sp, so the default of 13 means 13sp.
		textView.setTextSize(mFontSize);
		textView.setTextColor(mFontColor);
		textView.setLineSpacing(0, 1.2f);
		textView.setPadding(0, mPadding, 0, mPadding);
		textView.setGravity(Gravity.CENTER_VERTICAL);

		SpannableStringBuilder ssb = new SpannableStringBuilder();
		if (content.level == 1)
		{
			ssb.append(content.creatorName + "：");
		}
		else
		{
			// For creatorName "Ann" and beReplyedUserName "Bob", next is "Ann 回复 " of length 7, so
			// the target span covers characters 7 to 10 and the creator span below covers 0 to 3.
			String next = content.creatorName + " 回复 ";
			ssb.append(next + content.beReplyedUserName + "：");
			ssb.setSpan(new UserClickableSpan(mContext, content.beReplyedUserId, content.beReplyedUserName), next.length(),
					(next + content.beReplyedUserName).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		ssb.setSpan(new UserClickableSpan(mContext, content.creator, content.creatorName), 0, content.creatorName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Content is appended after both spans are set, so the spans only ever cover the name
		// prefix.
		ssb.append(TwitterHandyFilter.parseSmiley(content.content));
		textView.setText(ssb);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		// setMovementMethod makes the view focusable, so focus is turned off again afterwards.
		textView.setFocusable(false);

		textView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// ignore the click that follows a click on a user span
				long interval = System.currentTimeMillis() - mLastClickSpan;
				// mLastClickSpan lives on the builder, so the 500 ms window is shared by every
				// view this builder produced.
				if (interval < 500)
				{
					return;
				}
				if (mClickListener != null)
				{
					mClickListener.onClick(view);
				}
			}
		});

		return textView;
	}

	private class UserClickableSpan extends ClickableSpan
	{
		private String mUserId;
		private String mUserName;
		private Context mContext;

		public UserClickableSpan(Context context, String userId, String userName)
		{
			this.mContext = context;
			this.mUserId = userId;
			this.mUserName = userName;
		}

		@Override
		public void updateDrawState(TextPaint ds)
		{
			// super is not called, so names draw in the chosen colour without the default
			// underline; a click colour of 0 counts as unset and the paint's link colour is used.
			if (mClickFontColor != 0)
			{
				ds.setColor(mClickFontColor);
			}
			else
			{
				ds.setColor(ds.linkColor);
			}
		}

		@Override
		public void onClick(View view)
		{
			mLastClickSpan = System.currentTimeMillis();

			CardDetailsActivity.intoCardDetail(mContext, mUserId, null);
		}
	}
}
