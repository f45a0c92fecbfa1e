/*
 * Builds a SpannableString from content by running each TwitterSpan's pattern over the original
 * text and attaching a fresh copy of that span to every match. Null content yields an empty
 * string, and null spans leave the text unstyled.
 */
package com.teldetor.businesscard.util;

import android.text.SpannableString;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.teldetor.businesscard.common.utils.TwitterSpan;

public class TwitterContentParser {

	/**
	 * @param content 需要解析的内容,(如果没有paser成功的pattern，直接在原文中可见)
	 * @param twspans 需要显示的pattern
	 */
	public static SpannableString parse(String content, TwitterSpan[] twspans) {
		SpannableString mSpannableString = null;
		if (content == null || twspans == null) {
			mSpannableString = new SpannableString(content == null ? "" : content);
			return mSpannableString;
		}
		mSpannableString = new SpannableString(content);

		for (int i = 0; i < twspans.length; i++) {

			Pattern pattern = twspans[i].getPattern(); // 获得用户指定想要高亮显示的Pattern
			// Every pattern matches against the original content, so spans from different patterns
			// can overlap on the same characters.
			Matcher mAtMatcher = pattern.matcher(content); // 获得用户想高亮显示的内容的Matcher

			while (mAtMatcher.find()) {
				// A new copy is made for each match because each span stores its own click
				// message. Reusing one object with setSpan would move it to the last match.
				final TwitterSpan span = twspans[i].copySelf();
				String atNameMatch = mAtMatcher.group();  // 获得被Matcher过滤后的特殊内容
				final String subAtNameMatch = span.subString(atNameMatch);
				span.setClickMsg(subAtNameMatch);
				if (span.isHolderSelf) {
					// Spans with isHolderSelf place themselves using the matcher and skip the
					// default setSpan below.
					span.holderSelf(mSpannableString, mAtMatcher);
					continue;
				}
				// 获得Matcher内容开始位置
				int mStart = mAtMatcher.start();
				// 获得Matcher内容结束位置
				int mEnd = mAtMatcher.end();
				// 给SpannableString赋值

				mSpannableString.setSpan(span, mStart, mEnd, span.getFlag());
			}
		}

		return mSpannableString;

	}

}
