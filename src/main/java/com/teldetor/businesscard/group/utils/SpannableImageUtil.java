/*
 * Builds SpannableStrings that put icons in front of text. Each method adds two spaces per icon
 * and places an image span over the first space of each pair, so the second space leaves a gap.
 * Icons come either from resource ids wrapped in TextImageSpan or from drawables wrapped in
 * ImageSpan.
 */
package com.teldetor.businesscard.group.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.teldetor.businesscard.common.utils.TextImageSpan;

public class SpannableImageUtil {

    /**
     * 设置图文混排spannable的图片
     *
     * @param con 上下文
     * @param text 文本内容
     * @param imageid 图片资源id 可变参数
     * */
    public static SpannableString setSpannableImage(Context con, String text, int... imageid) {
        String newtext = text;
        // For example, two ids with text "Hi" give "    Hi". The icons cover indexes 0 and 2, and
        // indexes 1 and 3 stay blank.
        if (imageid.length > 0) {
            for (int i = 0; i < imageid.length; i++) {
                newtext = "  " + newtext;
            }
        }
        SpannableString ss = new SpannableString(newtext);
        for (int i = 0; i < imageid.length; i++) {
            if (imageid[i] == 0) continue; // no icon: an id of 0 has no drawable to measure
            ss.setSpan(new TextImageSpan(con, imageid[i]), i * 2, i * 2 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Works the same way as setSpannableImage with ready drawables aligned to the baseline. There
     * is no zero check here, so every drawable gets a span.
     */
    public static SpannableString setSpannableDrawble(Context con, String text, Drawable... drawables) {
        String newtext = text;
        if (drawables.length > 0) {
            for (int i = 0; i < drawables.length; i++) {
                newtext = "  " + newtext;
            }
        }
        SpannableString ss = new SpannableString(newtext);
        for (int i = 0; i < drawables.length; i++) {
            ss.setSpan(new ImageSpan(drawables[i], ImageSpan.ALIGN_BASELINE), i * 2, i * 2 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
}
