/*
 * Builds SpannableStrings that put a drawable before or after some text. The text is joined to a
 * placeholder token with a space, and a VerticalCenterImageSpan covers the placeholder's
 * characters so the drawable is drawn in their place. The Context overloads load the drawable by
 * resource id, size it, and then delegate to the Drawable overloads, which share create.
 */
package com.teldetor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;

import com.teldetor.widget.imagespan.VerticalCenterImageSpan;

public class SpannableUtil {
    private static final String PLACEHOLDER = "[image]";
    private static final String SPACING = " ";

    public static SpannableString insert(Context context, String string, @DrawableRes int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // The span sizes the image from these bounds, which here are the drawable's intrinsic
        // width and height.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return insert(string, drawable);
    }

    public static SpannableString insert(String string, Drawable drawable) {
        // Without a drawable no placeholder is added, and null text stays null.
        if (drawable == null) {
            return string == null ? null : new SpannableString(string);
        }
        // For "abc" this builds "[image] abc", and the span covers indices 0 to 7.
        SpannableString spannableString = new SpannableString(PLACEHOLDER + SPACING + string);
        return create(spannableString, 0, PLACEHOLDER.length(), drawable);
    }

    public static SpannableString append(Context context, String string, @DrawableRes int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return append(string, drawable);
    }

    public static SpannableString append(String string, Drawable drawable) {
        if (drawable == null) {
            return string == null ? null : new SpannableString(string);
        }
        string = string + SPACING + PLACEHOLDER;
        SpannableString spannableString = new SpannableString(string);
        // lastIndexOf finds the appended token even when the text itself contains "[image]". For
        // "abc" the string is "abc [image]", so from is 4 and to is 11.
        int from = string.lastIndexOf(PLACEHOLDER);
        int to = from + PLACEHOLDER.length();
        return create(spannableString, from, to, drawable);
    }

    private static SpannableString create(SpannableString spannableString, int from, int to, Drawable drawable) {
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range out of the
        // image span.
        spannableString.setSpan(new VerticalCenterImageSpan(drawable), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
