/*
 * Base class for clickable text spans. A subclass supplies the pattern to match, a fresh copy of
 * itself and the click action; the shared code stores the text to pass on, attaches itself over a
 * match in holderSelf and forwards a view click as onClick(clickMsg). Drawing uses getTextColor
 * with no underline.
 */
package com.teldetor.businesscard.common.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 可点击的文本片段，由 {@link TwitterContentParser} 按 {@link #getPattern()} 匹配后设置。
 * <p>
 * Each match gets its own copy ({@link #copySelf()}) holding the matched text, which
 * {@link #onClick(String)} receives.
 */
public abstract class TwitterSpan extends ClickableSpan {

    /**
     * 电话号码：手机号或带区号的固话
     */
    public static final Pattern PATTERN_PHONE = Pattern.compile(
            "(1[3-9]\\d{9})|(0\\d{2,3}-?\\d{7,8})|(400-?\\d{3}-?\\d{4})");
    /**
     * 网址
     */
    public static final Pattern PATTERN_URL = Pattern.compile(
            "((https?|ftp)://|www\\.)[a-zA-Z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=%]+");

    /**
     * true时由 {@link #holderSelf(SpannableString, Matcher)} 自行设置Span
     */
    public boolean isHolderSelf = false;

    /**
     * true时片段在自己发出的内容里（颜色随之不同）
     */
    public boolean isSelf = false;

    protected String clickMsg;

    public abstract Pattern getPattern();

    /**
     * A span object set again on the same text is moved rather than added, so each match needs its
     * own copy from this method.
     */
    public abstract TwitterSpan copySelf();

    public abstract void onClick(String msg);

    public void setClickMsg(String clickMsg) {
        this.clickMsg = clickMsg;
    }

    /**
     * 从匹配的文本中取出点击时传递的内容，默认为整段匹配
     */
    public String subString(String matched) {
        return matched;
    }

    /**
     * isHolderSelf为true时调用，默认覆盖整段匹配
     */
    public void holderSelf(SpannableString spannable, Matcher matcher) {
        // Covers the whole match with the exclusive flag, so text inserted at either edge does not
        // join the link.
        spannable.setSpan(this, matcher.start(), matcher.end(), getFlag());
    }

    public int getFlag() {
        return Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
    }

    public int getTextColor() {
        return Color.parseColor("#187ddc");
    }

    @Override
    public void onClick(View widget) {
        // The view argument is dropped; the subclass receives clickMsg, which stays null unless
        // setClickMsg was called.
        onClick(clickMsg);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(getTextColor());
        // ClickableSpan underlines by default; turning that off leaves only the color to mark the
        // link.
        ds.setUnderlineText(false);
    }
}
