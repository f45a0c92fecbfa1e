/*
 * An entry row that inflates an icon, label, description, badge and arrow into itself and fills
 * them from attributes once, at construction. The icon is made visible only when android:src
 * supplies a drawable. The arrow is hidden when itemArrowVisible is false. The badge methods pass
 * straight through to the BadgeView, so its own visibility rules apply.
 */
package com.teldetor.businesscard.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.widget.BadgeView;
import com.teldetor.mobilecard.R;

/**
 * 通用列表项：图标、标题、角标、描述和箭头，如"我的"页面的各入口
 */
public class CommonLinearItem extends RelativeLayout {

    private ImageView mImageIcon;
    private TextView mTextLabel;
    private TextView mTextDesc;
    private BadgeView mBadge;
    private ImageView mImageArrow;

    public CommonLinearItem(Context context) {
        this(context, null);
    }

    public CommonLinearItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonLinearItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        //默认精确高度 50dp
        if (getLayoutParams() == null) {
            // Applied only when no layout params exist yet. A later addView with explicit params,
            // as from a parent or an inflater, replaces this default.
            setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(50.0F)));
        }
        inflate(getContext(), R.layout.merge_common_linear_item, this);
        mImageIcon = (ImageView) findViewById(R.id.image_icon);
        mTextLabel = (TextView) findViewById(R.id.text_label);
        mTextDesc = (TextView) findViewById(R.id.text_desc);
        mBadge = (BadgeView) findViewById(R.id.badge);
        mImageArrow = (ImageView) findViewById(R.id.image_arrow);
        // A background from XML or style is kept; the white fill is only a fallback.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CommonLinearItem);
        Drawable icon = array.getDrawable(R.styleable.CommonLinearItem_android_src);
        // Without an android:src attribute, the icon view keeps whatever visibility the inflated
        // layout gives it.
        if (icon != null) {
            mImageIcon.setImageDrawable(icon);
            mImageIcon.setVisibility(VISIBLE);
        }
        setLabel(array.getString(R.styleable.CommonLinearItem_itemLabel));
        setDesc(array.getString(R.styleable.CommonLinearItem_itemDesc));
        // The arrow defaults to visible, and only an explicit false hides it. hideArrow uses GONE,
        // so the arrow's space closes up.
        if (!array.getBoolean(R.styleable.CommonLinearItem_itemArrowVisible, true)) {
            hideArrow();
        }
        // Recycling returns the TypedArray for reuse, so no attribute may be read after this
        // point.
        array.recycle();
    }

    public void setLabel(CharSequence label) {
        mTextLabel.setText(label);
    }

    public void setDesc(CharSequence desc) {
        mTextDesc.setText(desc);
    }

    public void hideArrow() {
        mImageArrow.setVisibility(GONE);
    }

    /**
     * 显示小红点
     */
    public void showBadge() {
        mBadge.show();
    }

    /**
     * 显示数字角标，count小于等于0时隐藏
     */
    public void showBadge(int count) {
        mBadge.show(count);
    }

    /**
     * Forwards the flag unchanged; what a false value does is decided by BadgeView.
     */
    public void showBadge(boolean show) {
        mBadge.show(show);
    }

    public void hideBadge() {
        mBadge.hide();
    }
}
