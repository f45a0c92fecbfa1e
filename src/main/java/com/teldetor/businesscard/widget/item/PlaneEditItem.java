/*
 * A labelled row with an editable field, configured from the PlaneTextItem attribute set. It
 * therefore accepts the same label, hint, single-line, length, divider and enabled attributes as
 * PlaneTextItem. Its current text is what getCheckValue reports through ModifyCheckable.
 */
package com.teldetor.businesscard.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.checkmodify.ModifyCheckable;
import com.teldetor.mobilecard.R;

/**
 * 输入项：左边标签，右边输入框
 */
public class PlaneEditItem extends RelativeLayout implements ModifyCheckable {

    private TextView mTextLabel;
    private EditText mEditText;

    public PlaneEditItem(Context context) {
        this(context, null);
    }

    public PlaneEditItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaneEditItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        //默认精确高度 50dp
        if (getLayoutParams() == null) {
            setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(50.0F)));
        }
        inflate(getContext(), R.layout.merge_plane_edit_item, this);
        mTextLabel = (TextView) findViewById(R.id.text_label);
        mEditText = (EditText) findViewById(R.id.edit);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        // Uses the PlaneTextItem styleable rather than one of its own, so attribute names must
        // match that declaration.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.PlaneTextItem);
        mTextLabel.setText(array.getString(R.styleable.PlaneTextItem_itemLabel));
        mEditText.setHint(array.getString(R.styleable.PlaneTextItem_android_hint));
        mEditText.setSingleLine(array.getBoolean(R.styleable.PlaneTextItem_itemSingleLine, true));
        // Zero or a negative value means no length limit. A positive value replaces all existing
        // input filters with a single LengthFilter.
        int maxLength = array.getInt(R.styleable.PlaneTextItem_itemTextMaxLength, 0);
        if (maxLength > 0) {
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        // Runs after the filter is installed, so an initial text longer than the limit is cut by
        // the LengthFilter.
        setText(array.getString(R.styleable.PlaneTextItem_android_text));
        // Dividers are bit flags: 1 shows the top line and 4 the bottom line. The default 5 shows
        // both, and 4 alone shows only the bottom. Unless itemDividersShown is true, the layout's
        // own line visibility is left as it is.
        if (array.getBoolean(R.styleable.PlaneTextItem_itemDividersShown, false)) {
            int dividers = array.getInt(R.styleable.PlaneTextItem_itemDividers, 5);
            findViewById(R.id.line_top).setVisibility((dividers & 1) != 0 ? VISIBLE : INVISIBLE);
            findViewById(R.id.line_bottom).setVisibility((dividers & 4) != 0 ? VISIBLE : INVISIBLE);
        }
        // Only the field is disabled, not the row, so the row can still take clicks.
        mEditText.setEnabled(array.getBoolean(R.styleable.PlaneTextItem_android_enabled, true));
        array.recycle();
    }

    public void setText(CharSequence text) {
        mEditText.setText(text);
        if (text != null) {
            // Moves the cursor to the end of the new text. This is skipped for null.
            mEditText.setSelection(mEditText.getText().length());
        }
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public EditText getEditText() {
        return mEditText;
    }

    /** A row that opens its own editor on a tap: its field (as wide as the row) only shows the text. */
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        mEditText.setEnabled(false);
        mEditText.setClickable(false);
        mEditText.setLongClickable(false);
    }

    @Override
    public Object getCheckValue() {
        // The current text as a String is what modification checks compare.
        return getText();
    }
}
