/*
 * Shows a label above a value as a two-line row. The constructors read the label and value strings
 * from the PlaneTextItem attributes, inflate a merge layout directly into this RelativeLayout,
 * then find the two TextViews and fill them. After that, setText updates only the value line.
 */
package com.teldetor.businesscard.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.TypedArrayUtil;
import com.teldetor.mobilecardProphet.R;

/**
 * 上方用Label，下方用键值对的item
 */
public class LabelTextItem extends RelativeLayout {
    private TextView mTextLabel;
    private TextView mTextValue;

    public LabelTextItem(Context context) {
        this(context, null);
    }

    public LabelTextItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelTextItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    @RequiresApi(api = 21)
    public LabelTextItem(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        //默认精确高度 50dp
        if (getLayoutParams() == null) {
            // Default full-width, 50dp-high size, used only when no layout params exist yet.
            setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(50.0F)));
        }

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.PlaneTextItem);
        String label = TypedArrayUtil.getString(getContext(), array, R.styleable.PlaneTextItem_itemLabel);
        String value = TypedArrayUtil.getString(getContext(), array, R.styleable.PlaneTextItem_android_text);
        // The attributes are read and the array is recycled before inflating, so the strings are
        // held in locals until the views exist.
        array.recycle();

        // Inflating with this view as root merges the layout's children into it, which is what
        // lets the findViewById calls below find text_label and text_value.
        inflate(getContext(), com.teldetor.mobilecard.R.layout.merge_label_text_item, this);
        mTextLabel = (TextView) findViewById(com.teldetor.mobilecard.R.id.text_label);
        mTextValue = (TextView) findViewById(com.teldetor.mobilecard.R.id.text_value);

        initViews(label, value);
    }


    private void initViews(CharSequence label, CharSequence value) {
        mTextLabel.setText(label);
        // Goes through setText so the initial value and later updates take the same path.
        setText(value);
    }


    public void setText(CharSequence value) {
        mTextValue.setText(value);
    }


}
