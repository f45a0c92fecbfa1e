/*
 * A plain view placed along the cut line when the screen is split. A background drawable is set
 * only when isShowBorder is true. The field initializer runs before the constructor body and sets
 * it to false, so this class leaves the view without a background.
 */
package com.teldetor.businesscard.minivideo.make.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.teldetor.mobilecard.R;

/**
 * 用于分割屏幕时，遮挡阴影
 */

public class CutShadowBorderView extends View {
    public final static int StrokeWidth = 2;
    boolean isShowBorder = false;//目前不显示阴影
    public CutShadowBorderView(Context context) {
        this(context,null);
    }

    public CutShadowBorderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CutShadowBorderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (isShowBorder){
            setBackground(ContextCompat.getDrawable(context,R.drawable.minivideo_cut_shdow_border));
        }
    }
}
