/*
 * A tappable row holding a text and a check mark whose selected state mirrors mChecked. The
 * initial text, checkability and checked state come from the android:text, android:checkable and
 * android:checked attributes. A click flips the state only when mCheckable is true and the
 * listener does not refuse the change.
 */
package com.teldetor.businesscard.widget.item;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetor.mobilecard.R;

/**
 * 可选中项：文字和右侧的选中标记，点击切换选中状态。
 * <p>
 * The listener hears of a change before it is applied and may refuse it by returning true.
 */
public class CheckableItem extends LinearLayout implements View.OnClickListener {

    public interface OnCheckedChangeListener {
        /**
         * @return true表示拦截，选中状态不变
         */
        boolean onCheckedChanged(CheckableItem item, boolean isChecked);
    }

    private TextView mTextValue;
    private ImageView mImageCheck;
    private boolean mChecked;
    /**
     * Defaults to true so that a row built in code without attributes reacts to clicks.
     */
    private boolean mCheckable = true;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public CheckableItem(Context context) {
        this(context, null);
    }

    public CheckableItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CheckableItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.merge_checkable_item, this);
        mTextValue = (TextView) findViewById(R.id.text_value);
        mImageCheck = (ImageView) findViewById(R.id.image_check);
        // Only fills the background when none came from attributes or style, so a background set
        // in XML is kept.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CheckableItem);
        setText(array.getString(R.styleable.CheckableItem_android_text));
        mCheckable = array.getBoolean(R.styleable.CheckableItem_android_checkable, true);
        // Goes through setChecked so the mark's selected state matches mChecked from the start. No
        // listener is set yet at this point.
        setChecked(array.getBoolean(R.styleable.CheckableItem_android_checked, false));
        array.recycle();
        // The whole row, not just the mark, receives the clicks.
        setOnClickListener(this);
    }

    public void setText(CharSequence text) {
        mTextValue.setText(text);
    }

    /**
     * 为false时点击不改变选中状态
     */
    public void setCheckable(boolean checkable) {
        mCheckable = checkable;
    }

    /**
     * 直接设置选中状态，不通知监听
     */
    public void setChecked(boolean checked) {
        mChecked = checked;
        // mChecked and the mark's selected state are updated together here, and isChecked relies
        // on that.
        mImageCheck.setSelected(checked);
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (!mCheckable) {
            return;
        }
        // The proposed new state goes to the listener before anything changes. For example, an
        // unchecked row reports true, and if the listener returns true the row stays unchecked.
        boolean checked = !mChecked;
        if (mOnCheckedChangeListener != null && mOnCheckedChangeListener.onCheckedChanged(this, checked)) {
            return;
        }
        setChecked(checked);
    }
}
