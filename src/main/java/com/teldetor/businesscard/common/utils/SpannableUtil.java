/*
 * Builds a SpannableString with a drawable shown in place of a "[image]" placeholder, either
 * before the text or after it, separated by one space; with a null drawable the text comes back
 * without any span.
 */
package com.teldetor.businesscard.common.utils;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;

import com.teldetor.businesscard.widget.VerticalCenterImageSpan;

public class SpannableUtil {

    private static final String PLACEHOLDER = "[image]";

    private static final String SPACING = " ";

    public static SpannableString insert(String text, Drawable drawable) {
        if (drawable == null) {
            return text == null ? null : new SpannableString(text);
        }
        SpannableString spannableString = new SpannableString(PLACEHOLDER + SPACING + text);
        // The span covers indices 0 to 7, the placeholder's length, leaving the space and the text
        // as plain characters.
        return create(spannableString, 0, PLACEHOLDER.length(), drawable);
    }

    public static SpannableString append(String text, Drawable drawable) {
        if (drawable == null) {
            return text == null ? null : new SpannableString(text);
        }
        text += (SPACING + PLACEHOLDER);
        SpannableString string = new SpannableString(text);
        // lastIndexOf finds the appended placeholder even when the text itself already contains
        // "[image]".
        int start = text.lastIndexOf(PLACEHOLDER);
        return create(string, start, start + PLACEHOLDER.length(), drawable);
    }

    private static SpannableString create(SpannableString string, int start, int end, Drawable drawable) {
        VerticalCenterImageSpan centerImageSpan = new VerticalCenterImageSpan(drawable);
        string.setSpan(centerImageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }
}
