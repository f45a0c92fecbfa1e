/*
 * Builds a row with a label, a value text and a toggle switch, configured from PlaneTextItem XML
 * attributes. init reads every attribute into fields and inflates a merge layout into this view.
 * initViews then applies the label, value, length limit, divider visibility, disabled styling and
 * starting check state. The toggle holds the live check state: isChecked and getCheckValue read
 * from it, while mChecked only records the last value set. An optional key can be attached
 * together with the value so callers can tell rows apart.
 */
package com.teldetor.businesscard.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.TypedArrayUtil;
import com.teldetor.businesscard.common.utils.checkmodify.ModifyCheckable;
import com.teldetor.businesscard.widget.ToggleButton;
import com.teldetor.mobilecardProphet.R;

/**
 * 可选中项,包括标签、文本和一个开关
 */
public class PlaneCheckableItem extends RelativeLayout implements ModifyCheckable {

    private String mKey;
    private TextView mTextValue;
    private TextView mTextLabel;
    private ToggleButton mBtnToggle;
    private boolean mChecked;

    private boolean mItemEnabled = true;
    private int mTextMaxLength;
    private String mDefaultText;
    /**
     * Single-slot array reused by setTextMaxLength; each call replaces its one LengthFilter.
     */
    private InputFilter[] filters = new InputFilter[1];

    private boolean mHeaderDividersEnabled;
    private boolean mFooterDividersEnabled;
    private int mBackgroundColor = Color.WHITE;

    public PlaneCheckableItem(Context context) {
        this(context, null);
    }

    public PlaneCheckableItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaneCheckableItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    @RequiresApi(api = 21)
    public PlaneCheckableItem(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * The order matters: initViews uses the TextViews and toggle found after inflation, and
     * mBackgroundColor must be read before initViews decides on the background.
     */
    public void init(AttributeSet attrs) {
        //默认精确高度 50dp
        if (getLayoutParams() == null) {
            setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(50.0F)));
        }

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.PlaneTextItem);
        String label = TypedArrayUtil.getString(getContext(), array, R.styleable.PlaneTextItem_itemLabel);
        String value = TypedArrayUtil.getString(getContext(), array, R.styleable.PlaneTextItem_android_text);
        mDefaultText = TypedArrayUtil.getString(getContext(), array, R.styleable.PlaneTextItem_itemDefaultText);
        // When false, initViews leaves both divider lines at the visibility the inflated layout
        // gives them, whatever itemDividers says.
        boolean showDividers = array.getBoolean(R.styleable.PlaneTextItem_itemDividersShown, false);
        mItemEnabled = array.getBoolean(R.styleable.PlaneTextItem_android_enabled, true);
        // 0 means no limit, because setTextMaxLength ignores values that are not positive.
        mTextMaxLength = array.getInt(R.styleable.PlaneTextItem_itemTextMaxLength, 0);
        mChecked = array.getBoolean(R.styleable.PlaneTextItem_android_checked, false);

        // Bit flags: bit 0 enables the top line and bit 2 the bottom line, so the default 5
        // enables both. For example, 4 gives header false and footer true, and 1 gives header true
        // and footer false.
        int mDividers = array.getInt(R.styleable.PlaneTextItem_itemDividers, 5);//0b101
        mHeaderDividersEnabled = (mDividers & 1) == 1;
        mFooterDividersEnabled = (mDividers & (1 << 2)) == (1 << 2);

        // Only a plain color background keeps its color. With no background or any other drawable,
        // mBackgroundColor stays white and initViews paints the row white.
        if (getBackground() instanceof ColorDrawable) {
            mBackgroundColor = ((ColorDrawable) getBackground().mutate()).getColor();
        }
        array.recycle();

        inflate(getContext(), com.teldetor.mobilecard.R.layout.merge_plane_checkable_item, this);
        mTextLabel = (TextView) findViewById(com.teldetor.mobilecard.R.id.text_label);
        mTextValue = (TextView) findViewById(com.teldetor.mobilecard.R.id.text_value);
        mBtnToggle = (ToggleButton) findViewById(com.teldetor.mobilecard.R.id.toggle_button);

        initViews(label, value, showDividers);
    }

    private void initViews(CharSequence label, CharSequence value, boolean showDividers) {
        // A white color, whether the default or taken from an XML color background, is set
        // explicitly; any other ColorDrawable background is left in place.
        if (mBackgroundColor == Color.WHITE) {
            setBackgroundColor(Color.WHITE);
        }
        mTextLabel.setText(label);
        setText(value);
        setTextMaxLength(mTextMaxLength);

        if (showDividers) {
            if (mHeaderDividersEnabled)
                findViewById(com.teldetor.mobilecard.R.id.line_top).setVisibility(VISIBLE);
            else
                findViewById(com.teldetor.mobilecard.R.id.line_top).setVisibility(INVISIBLE);
            if (mFooterDividersEnabled)
                findViewById(com.teldetor.mobilecard.R.id.line_bottom).setVisibility(VISIBLE);
            else
                findViewById(com.teldetor.mobilecard.R.id.line_bottom).setVisibility(INVISIBLE);
        }
        // A disabled item only gets a grayed label; the toggle and the value text are not changed
        // here.
        if (!mItemEnabled)
            setEnabledState(false);
        // The starting state comes from android:checked and is applied last, after the views are
        // set up.
        mBtnToggle.setChecked(mChecked);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mBtnToggle.setOnCheckedChangeListener(listener);
    }

    /**
     * The placeholder behaviour applies only when a default text is configured. A null or
     * whitespace-only value then shows mDefaultText in the theme color, and real text is shown in
     * the light gray color. Without a default text, the color is never changed here.
     */
    public void setText(CharSequence value) {
        if (StringUtil.isNotBlank(mDefaultText)) {
            if (value == null || StringUtil.isBlank(value.toString().trim())) {
                mTextValue.setText(mDefaultText);
                mTextValue.setTextColor(getResources().getColor(com.teldetor.library.zm.R.color.theme_color));
                return;
            } else {
                mTextValue.setTextColor(getResources().getColor(com.teldetor.mobilecard.R.color.gray_light));
            }
        }
        mTextValue.setText(value);
    }

    /**
     * Values of zero or below are ignored, so any earlier filter stays in place. Before inflation
     * only the field is updated. setFilters replaces every filter the TextView had.
     */
    public void setTextMaxLength(int mTextMaxLength) {
        if (mTextMaxLength > 0) {
            this.mTextMaxLength = mTextMaxLength;
            if (mTextValue != null) {
                filters[0] = new InputFilter.LengthFilter(this.mTextMaxLength);
                mTextValue.setFilters(filters);
            }
        }
    }

    private void setEnabledState(boolean enabled) {
        // The enabled label color is a fixed dark gray ARGB value and the disabled one uses the
        // gray_light resource; a missing label means nothing changes.
        if (mTextLabel != null)
            mTextLabel.setTextColor(enabled ? 0xFF333333 : getResources().getColor(com.teldetor.mobilecard.R.color.gray_light));
    }

    /**
     * Stores a key alongside the value so the row can be identified later through getKey; the
     * value goes through the same placeholder logic as setText(CharSequence).
     */
    public void setText(String key, CharSequence value) {
        this.mKey = key;
        setText(value);
    }

    public String getKey() {
        return mKey;
    }

    public TextView getValue() {
        return mTextValue;
    }

    public void setChecked(boolean mChecked) {
        this.mChecked = mChecked;
        this.mBtnToggle.setChecked(mChecked);
    }

    /**
     * Updates the field just like setChecked, but forwards through the toggle's setCheckedState
     * instead of setChecked.
     */
    public void setCheckedState(boolean checked) {
        this.mChecked = checked;
        mBtnToggle.setCheckedState(mChecked);
    }

    /**
     * Reads the toggle rather than mChecked, so the result reflects taps by the user.
     */
    public boolean isChecked() {
        return mBtnToggle.isChecked();
    }

    /**
     * Boxes the toggle state as a Boolean for the ModifyCheckable interface.
     */
    @Override
    public Object getCheckValue() {
        return isChecked();
    }

    public CompoundButton getToggleBtn() {
        return mBtnToggle;
    }

}
