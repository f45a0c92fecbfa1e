/*
 * Extends the UIKit text-message holder to restyle the bubble by direction, render emoji, and add
 * custom click handling to links. Binding first sets the bubble background and padding, then
 * writes the display text and strips its spans to get plain characters. MoonUtil then processes
 * that plain text for emoji. A final pass copies the view's current text and layers a CustomSpan
 * over every URLSpan range, so link taps go to in-app screens, the in-app browser or the dialer.
 */
package com.teldetor.businesscard.im.viewholder;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMPEdit;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.group.ui.GroupFind;
import com.teldetor.businesscard.group.ui.GroupTypeActivity;
import com.teldetor.businesscard.news.ui.NewsList;
import com.teldetor.mobilecard.R;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.session.emoji.MoonUtil;

/**
 * 普通文本消息show
 * 
 */
public class MsgViewHolderText extends com.netease.nim.uikit.session.viewholder.MsgViewHolderText {
	private static final int LINK_SEND_TEXT_COLOR = Color.WHITE;
	private static final int SEND_TEXT_COLOR = Color.BLACK;
	private static final int RECEIVE_TEXT_COLOR = Color.WHITE;

	@Override
	protected void bindContentView() {
		layoutDirection();
		TextView bodyTextView = findViewById(R.id.nim_message_item_text_body);
		String displayText = getDisplayText();
		bodyTextView.setText(displayText); // 文字内容
		
		// If setText produced styled text, clearSpans keeps only the characters, so the emoji step
		// works on plain text.
		if (bodyTextView.getText() instanceof Spannable) {
			SpannableStringBuilder builder = new SpannableStringBuilder(bodyTextView.getText());
			builder.clearSpans();
			displayText = builder.toString();
		}
		
		// Received messages use SEND_TEXT_COLOR, which is black; sent messages use
		// RECEIVE_TEXT_COLOR, which is white.
		bodyTextView.setTextColor(isReceivedMessage() ? SEND_TEXT_COLOR : RECEIVE_TEXT_COLOR); // 文字颜色
		MoonUtil.identifyFaceExpression(NimUIKit.getContext(), bodyTextView, displayText, ImageSpan.ALIGN_BOTTOM); // 表情
		// The movement method is required for any ClickableSpan, including the CustomSpans added
		// below, to receive taps.
		bodyTextView.setMovementMethod(LinkMovementMethod.getInstance()); // 链接点击
		bodyTextView.setOnLongClickListener(longClickListener);
		
		// Reads the text after the emoji step, so the URL pass works on whatever that step left in
		// the view.
		CharSequence text = bodyTextView.getText();
		if (text instanceof Spannable) {
			int length = text.length();
			Spannable spannable = (Spannable) bodyTextView.getText();
			URLSpan[] spans = spannable.getSpans(0, length, URLSpan.class);
			SpannableStringBuilder builder = new SpannableStringBuilder(text);
			// Each URLSpan stays in place and a CustomSpan covering the same start and end is
			// added to the copy. The copy then replaces the view's text in one setText call.
			for (URLSpan uri : spans) {
				CustomSpan customSpan = new CustomSpan(uri.getURL(), isReceivedMessage());
				builder.setSpan(customSpan, spannable.getSpanStart(uri), spannable.getSpanEnd(uri), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			bodyTextView.setText(builder);
		}
	}

	private void layoutDirection() {
		TextView bodyTextView = findViewById(R.id.nim_message_item_text_body);

		if (isReceivedMessage()) {
			bodyTextView.setBackgroundResource(R.drawable.nim_message_item_left_selector);
			// Received bubbles get 15dp on the left and 10dp on the right; sent bubbles get the
			// reverse. Both get 8dp at the top and bottom.
			bodyTextView.setPadding(ScreenUtil.dip2px(15), ScreenUtil.dip2px(8), ScreenUtil.dip2px(10), ScreenUtil.dip2px(8));
		} else {
			bodyTextView.setBackgroundResource(R.drawable.nim_message_item_right_selector);
			bodyTextView.setPadding(ScreenUtil.dip2px(10), ScreenUtil.dip2px(8), ScreenUtil.dip2px(15), ScreenUtil.dip2px(8));
		}
	}

	/**
	 * 自定义点击响应样式（如有可视化需求请自行修改）
	 */
	private class CustomSpan extends ClickableSpan {
		/**
		 * The URL captured from the matching URLSpan; a blank value makes a click do nothing.
		 */
		private String mStr = null;
		/**
		 * Chooses the link colour: the theme colour for received messages, white for sent ones.
		 */
		private boolean mReceivedMessage;

		CustomSpan(String str, boolean receivedMessage) {
			mStr = str;
			mReceivedMessage = receivedMessage;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(false);
			if (mReceivedMessage) {
				ds.linkColor = ContextCompat.getColor(context, com.teldetor.library.zm.R.color.theme_color);
			} else {
				ds.linkColor = LINK_SEND_TEXT_COLOR;
			}
		}

		@Override
		public void onClick(View widget) {
			if (StringUtil.isBlank(mStr)) {
				return;
			}
			// Any link starting with "http", which also covers "https", is checked by substring
			// against the Constant targets in the order written. The first match wins, and a link
			// with no match opens in OutWeb.
			if (mStr.startsWith("http")) { // 网页链接
				if (mStr.contains(Constant.ToMyCenterMPEdit)) {
					Intent intent = new Intent(context, MyCenterMPEdit.class);
					// Opens the profile editor with isFromRegister set to true.
					intent.putExtra("isFromRegister", true);
					context.startActivity(intent);
				} else if (mStr.contains(Constant.ToCreateGroup)) {
					GroupTypeActivity.startAccountType(context);
				} else if (mStr.contains(Constant.ToCircleList)) {
					Intent intent = new Intent(context, GroupFind.class);
					context.startActivity(intent);
				} else if (mStr.contains(Constant.ToNewsList)) {
					Intent intent = new Intent(context, NewsList.class);
					context.startActivity(intent);
				} else {
					OutWeb.start(context, mStr);
				}
			} else if (mStr.startsWith("tel")) { // 拨打电话
				// A tel URI opens the dialer with the number filled in. Links with any other
				// scheme are ignored.
				context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(mStr))); // 启动拨号程序
			}
		}
	}
}
