/*
 * Shows a centered tip made of an image above a line of text on a white background, built from the
 * merge_tips_view layout. The image, its size and the text come from TipsView XML attributes read
 * once in init, which every constructor calls. After construction, the public setters change the
 * same two child views directly.
 */
package com.teldetor.businesscard.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Px;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetor.mobilecardProphet.R;

/**
 * 提示信息控件
 */
public class TipsView extends LinearLayout {
    private TextView mText;
    private ImageView mImage;

    /** 文字颜色 */
    private int mTextColor;

    /** 文字大小 */
    private int mTextSize;

    public TipsView(Context context) {
        this(context, null);
    }

    public TipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Needed only on API 21 and later, because the four-argument LinearLayout constructor exists
     * only from that level.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TipsView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(attrs);
    }

    /**
     * 从配置中加载控件实例
     * 
     * @param attrs 配置
     */
    private void init(AttributeSet attrs) {
        // attrs is null when the one-argument constructor is used. Every read below then returns
        // its default: image 0, sizes WRAP_CONTENT and text null.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.TipsView);
        int imageRes = array.getResourceId(R.styleable.TipsView_tipsViewImage, 0);
        // Defaults to WRAP_CONTENT (-2), so the size check further down skips any dimension the
        // XML leaves out.
        int imageWidth = array.getDimensionPixelSize(R.styleable.TipsView_tipsViewImageWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        int imageHeight = array.getDimensionPixelSize(R.styleable.TipsView_tipsViewImageHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
        // tipsViewText is read twice: as a resource reference first, and as a raw string only when it
        // is not a reference.
        int textRes = array.getResourceId(R.styleable.TipsView_tipsViewText, 0);
        String text = null;
        if (textRes == 0) {
            text = array.getString(R.styleable.TipsView_tipsViewText);
        }
        // All attribute reads must finish before recycle, because the TypedArray cannot be used
        // after it is released.
        array.recycle();

        setBackgroundColor(getResources().getColor(com.teldetor.base.R.color.white));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        // The layout is inflated into this view, so the returned view is this TipsView, and both
        // lookups search its new children.
        View view = inflate(getContext(), com.teldetor.mobilecard.R.layout.merge_tips_view, this);
        mImage = (ImageView) view.findViewById(com.teldetor.base.R.id.image);
        // imageRes is 0 when no image attribute is given, and the layout's own image then stays.
        if (imageRes > 0) {
            mImage.setImageResource(imageRes);
            // Both sizes must be positive. For example, a width of 48px with no height attribute
            // (-2) leaves the layout's params unchanged.
            if (imageWidth > 0 && imageHeight > 0) {
                ViewGroup.LayoutParams params = mImage.getLayoutParams();
                params.width = imageWidth;
                params.height = imageHeight;
                mImage.setLayoutParams(params);
            }
        }

        mText = (TextView) view.findViewById(com.zhihu.matisse.R.id.text);
        // A resource reference wins. Otherwise the raw string is set, and it may be null when the
        // attribute is absent, which leaves the text empty.
        if (textRes > 0) {
            mText.setText(textRes);
        } else {
            mText.setText(text);
        }
    }

    /**
     * The argument is a color resource id, not a color value; it is resolved through getResources
     * before use.
     */
    public void setBackGroundColor(int color) {
        setBackgroundColor(getResources().getColor(color));
    }

    /**
     * An id of 0 is ignored, so the current image stays.
     */
    public void setImage(int res) {
        if (res != 0) {
            mImage.setImageResource(res);
        }
    }

    /**
     * The size is set before the image and is set even when res is 0. In that case only the size
     * changes. The arguments are pixel values or LayoutParams constants.
     */
    public void setImage(int res, int imageWidth, int imageHeight) {
        ViewGroup.LayoutParams params = mImage.getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight;
        mImage.setLayoutParams(params);
        setImage(res);
    }

    public void setText(CharSequence text) {
        mText.setText(text);
    }

    public void setTextColor(int color) {
        mTextColor = color;
        if (mText != null) {
            mText.setTextColor(color);
        }
    }

    /**
     * Interpreted in raw pixels, so 42 gives 42 px text on every screen density.
     */
    public void setTextSize(@Px int size) {
        mTextSize = size;
        if (mText != null) {
            mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

}
