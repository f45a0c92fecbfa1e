/*
 * Builds a red, rounded, bordered text badge from a string resource and caches it in a static
 * field, so every caller of top() shares one instance.
 */
package com.teldetor.businesscard.leaving.ui.widget;

import android.content.res.Resources;
import android.support.v4.content.ContextCompat;

import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.widget.BorderDrawable;
import com.teldetor.mobilecard.R;

/**
 * 留言drawable
 */

public class LeavingDrawable {

    /**
     * These pixel sizes are computed once, through DensityUtil, when the class is first loaded.
     */
    private static final int TEXT_SIZE = DensityUtil.sp2px(11.0F);
    public static final int HORIZENTAL_PADDING = DensityUtil.dp2px(6.0F);
    public static final int VERTICAL_PADDING = DensityUtil.dp2px(2.0F);

    /**
     * Created on the first call to top() and reused after that, so changing its state changes the
     * badge everywhere it is drawn.
     */
    private static BorderDrawable sTopDrawable;

    public static BorderDrawable top() {
        if (sTopDrawable == null) {
            sTopDrawable = create(R.string.leaving_top);
        }
        return sTopDrawable;
    }

    private static BorderDrawable create(int resId) {
        BorderDrawable drawable = new BorderDrawable();
        drawable.setStrokeColor(ContextCompat.getColor(App.getAppLike(), R.color.theme_color_red));
        drawable.setText(App.getAppLike().getString(resId));
        drawable.setTextColor(ContextCompat.getColor(App.getAppLike(), R.color.theme_color_red));
        drawable.setTextSize(TEXT_SIZE);
        drawable.setTextPadding(HORIZENTAL_PADDING, VERTICAL_PADDING, HORIZENTAL_PADDING, VERTICAL_PADDING);
        drawable.setRounded(true);
        // Bounds are set last so that the intrinsic width and height are read after the text, text
        // size and padding have been applied.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    private static Resources getResources() {
        return App.getAppLike().getResources();
    }
}
