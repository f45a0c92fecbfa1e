/*
 * Builds the rounded, text-labelled BorderDrawable tags used by the article adapters. Each tag is
 * cached in a static field on its first request and the same instance is returned on every later
 * call. Because the instance is shared, any change made to it shows in every view that displays
 * it. Resources and strings come from App.getAppLike(), which must be available before the first
 * call.
 */
package com.teldetor.businesscard.article.ui.widget;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.widget.BorderDrawable;
import com.teldetor.library.zm.R;

public class ArticleDrawable {

    /**
     * Computed once when the class loads, as 9 sp in pixels.
     */
    private static final int TEXT_SIZE = DensityUtil.sp2px(9.0F);

    private static BorderDrawable articleDrawable;

    /**
     * Tag with fixed ARGB background and text colors and the article_tag_article label.
     */
    public static Drawable article() {

        if (articleDrawable == null) {
            articleDrawable = new BorderDrawable();
            articleDrawable.setRadius(getResources().getDimensionPixelOffset(R.dimen.rounded_corner_radius));
            articleDrawable.setBackgroundColor(0xffe6f2ff);
            articleDrawable.setTextColor(0xff69b4ff);
            articleDrawable.setText(App.getAppLike().getString(com.teldetor.mobilecard.R.string.article_tag_article));

            articleDrawable.setTextSize(TEXT_SIZE);

            // Bounds are taken once, after the label and text size are set; later changes to the
            // shared instance do not update them here.
            articleDrawable.setBounds(0, 0, articleDrawable.getIntrinsicWidth(), articleDrawable.getIntrinsicHeight());

        }
        return articleDrawable;
    }

    private static BorderDrawable tipTopicDrawable;

    /**
     * Same build as article() but with its own colors and the article_topic label; both adapters
     * show it for rows whose type is 2.
     */
    public static Drawable tipTopic() {

        if (tipTopicDrawable == null) {
            tipTopicDrawable = new BorderDrawable();
            tipTopicDrawable.setRadius(getResources().getDimensionPixelOffset(R.dimen.rounded_corner_radius));
            tipTopicDrawable.setBackgroundColor(0xffe0f5ed);
            tipTopicDrawable.setTextColor(0xff3cbe8c);
            tipTopicDrawable.setText(App.getAppLike().getString(com.teldetor.mobilecard.R.string.article_topic));

            tipTopicDrawable.setTextSize(TEXT_SIZE);

            tipTopicDrawable.setBounds(0, 0, tipTopicDrawable.getIntrinsicWidth(), tipTopicDrawable.getIntrinsicHeight());

        }
        return tipTopicDrawable;
    }

    private static BorderDrawable tipScoopDrawable;

    public static Drawable tipScoop() {

        if (tipScoopDrawable == null) {
            // Built by create, which gives a white background and bg_blue text, then given rounded
            // corners and a stroke in the same bg_blue color.
            tipScoopDrawable = create(getResources().getColor(com.teldetor.mobilecard.R.color.bg_blue),
                    com.teldetor.mobilecard.R.string.article_scoop);
            tipScoopDrawable.setRounded(true);
            tipScoopDrawable.setStrokeColor(getResources().getColor(com.teldetor.mobilecard.R.color.bg_blue));
        }
        return tipScoopDrawable;
    }

    private static Resources getResources() {
        return App.getAppLike().getResources();
    }

    /**
     * Shared builder where foreColor sets the text color and textResId the label; bounds are fixed
     * here before the caller adds rounding or a stroke.
     */
    private static BorderDrawable create(int foreColor, int textResId) {
        BorderDrawable result = new BorderDrawable();
        result.setRadius(getResources().getDimensionPixelOffset(R.dimen.rounded_corner_radius));
        result.setBackgroundColor(ContextCompat.getColor(App.getAppLike(), com.teldetor.base.R.color.white));
        result.setTextColor(foreColor);
        result.setText(App.getAppLike().getString(textResId));
        result.setTextSize(TEXT_SIZE);

        result.setBounds(0, 0, result.getIntrinsicWidth(), result.getIntrinsicHeight());
        return result;
    }
}
