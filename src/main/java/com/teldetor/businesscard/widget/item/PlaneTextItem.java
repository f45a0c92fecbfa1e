/*
 * A labelled, read-only value row with an optional arrow and dividers, configured once from
 * attributes at construction. Whenever an empty value is set, the row falls back to
 * itemDefaultText. getText and getCheckValue read back the displayed string, so in that case they
 * return the default text rather than an empty string.
 */
package com.teldetor.businesscard.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.checkmodify.ModifyCheckable;
import com.teldetor.mobilecard.R;

/**
 * 文本项：左边标签，右边值和箭头，整项可点击
 */
public class PlaneTextItem extends RelativeLayout implements ModifyCheckable {

    private TextView mTextLabel;
    private TextView mTextValue;
    private String mDefaultText;
    private int mValueColor;

    public PlaneTextItem(Context context) {
        this(context, null);
    }

    public PlaneTextItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaneTextItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        //默认精确高度 50dp
        if (getLayoutParams() == null) {
            setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(50.0F)));
        }
        inflate(getContext(), R.layout.merge_plane_text_item, this);
        mTextLabel = (TextView) findViewById(R.id.text_label);
        mTextValue = (TextView) findViewById(R.id.text_value);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.PlaneTextItem);
        mTextLabel.setText(array.getString(R.styleable.PlaneTextItem_itemLabel));
        // Falls back to the label's current color from the layout when itemLabelColor is absent.
        mTextLabel.setTextColor(array.getColor(R.styleable.PlaneTextItem_itemLabelColor, mTextLabel.getCurrentTextColor()));
        // Color precedence is itemValueColor, then android:textColor, then the color the inflated
        // value view already has.
        mValueColor = array.getColor(R.styleable.PlaneTextItem_itemValueColor,
                array.getColor(R.styleable.PlaneTextItem_android_textColor, mTextValue.getCurrentTextColor()));
        mTextValue.setTextColor(mValueColor);
        mTextValue.setSingleLine(array.getBoolean(R.styleable.PlaneTextItem_itemSingleLine, true));
        mTextValue.setHint(array.getString(R.styleable.PlaneTextItem_android_hint));
        // Same rule as the edit row: a positive itemTextMaxLength installs a single LengthFilter,
        // and 0, the default, leaves the value unlimited.
        int maxLength = array.getInt(R.styleable.PlaneTextItem_itemTextMaxLength, 0);
        if (maxLength > 0) {
            mTextValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        // Must be read before the setText below, because setText checks mDefaultText to decide
        // whether to show the default.
        mDefaultText = array.getString(R.styleable.PlaneTextItem_itemDefaultText);
        setText(array.getString(R.styleable.PlaneTextItem_android_text));
        // Unlike CommonLinearItem, the arrow is set in both directions here, to VISIBLE or to
        // GONE.
        findViewById(R.id.image_arrow).setVisibility(
                array.getBoolean(R.styleable.PlaneTextItem_itemArrowVisible, true) ? VISIBLE : GONE);
        if (array.getBoolean(R.styleable.PlaneTextItem_itemDividersShown, false)) {
            // 默认上下都有分割线
            int dividers = array.getInt(R.styleable.PlaneTextItem_itemDividers, 5);
            // Bit 1 controls the top line and bit 4 the bottom line. The default 5 sets both, and
            // 1 alone shows only the top.
            findViewById(R.id.line_top).setVisibility((dividers & 1) != 0 ? VISIBLE : INVISIBLE);
            findViewById(R.id.line_bottom).setVisibility((dividers & 4) != 0 ? VISIBLE : INVISIBLE);
        }
        // Disables the row itself, not only the value view.
        setEnabled(array.getBoolean(R.styleable.PlaneTextItem_android_enabled, true));
        array.recycle();
    }

    public void setLabel(CharSequence label) {
        mTextLabel.setText(label);
    }

    /**
     * 值为空时显示默认文字(如果有)
     */
    public void setText(CharSequence value) {
        // Example: with itemDefaultText set, both null and "" display the default. With no
        // default, the value is shown as given, so null clears the field.
        if (TextUtils.isEmpty(value) && !TextUtils.isEmpty(mDefaultText)) {
            mTextValue.setText(mDefaultText);
        } else {
            mTextValue.setText(value);
        }
    }

    public void setText(@StringRes int resId) {
        setText(getContext().getText(resId));
    }

    /**
     * May equal the default text rather than the last value passed in.
     */
    public String getText() {
        return mTextValue.getText().toString();
    }

    @Override
    public Object getCheckValue() {
        return getText();
    }
}
