/*
 * Applies each TwitterSpan's regex to the text and attaches a fresh copy of that span to every
 * match, or lets the span place itself when isHolderSelf is set.
 */
package com.teldetor.businesscard.common.utils;

import android.text.SpannableString;

import java.util.regex.Matcher;

public class TwitterContentParser {
    /**
     * 解析
     *
     * @param content 内容
     * @param spans   要匹配的Span
     * @return 解析好的Span
     */
    public static SpannableString parse(String content, TwitterSpan[] spans) {
        // A null content gives an empty string, and null spans give the text without any spans.
        if (content == null || spans == null) return new SpannableString(content == null ? "" : content);

        SpannableString spanSpn = new SpannableString(content);

        for (int j = 0; j < spans.length; j++) {

            Matcher matcher = spans[j].getPattern().matcher(content);

            while (matcher.find()) {
                // A copy per match is needed because setting the same span object again would move
                // it rather than add another.
                TwitterSpan twitterSpan = spans[j].copySelf();
                twitterSpan.setClickMsg(twitterSpan.subString(matcher.group()));

                if (twitterSpan.isHolderSelf) {
                    twitterSpan.holderSelf(spanSpn, matcher);
                } else {
                    spanSpn.setSpan(twitterSpan, matcher.start(), matcher.end(), twitterSpan.getFlag());
                }
            }
        }

        return spanSpn;
    }
}
