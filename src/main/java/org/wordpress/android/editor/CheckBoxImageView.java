/*
 * An image view that works as a toggle: each click flips the checked state, swaps between two
 * drawable resources read from XML attributes, and notifies an optional listener. setChecked, init
 * and onClick each set the image from checked, so the picture always matches the state they leave.
 */
package org.wordpress.android.editor;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class CheckBoxImageView extends AppCompatImageView implements View.OnClickListener {
    boolean checked;
    /**
     * Resource IDs from the default_img and checked_img attributes, or 0 when the attribute is
     * absent.
     */
    int defImageRes;
    int checkedImageRes;
    OnCheckedChangeListener onCheckedChangeListener;

    public interface OnCheckedChangeListener {
        public void onCheckedChanged(View view, boolean isChecked);
    }

    public CheckBoxImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the two constructors that take attributes run init.
        init(attrs, defStyleAttr);
    }

    public CheckBoxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, -1);
    }

    public CheckBoxImageView(Context context) {
        // This constructor skips init, so no images, scale type or click handling are set up.
        super(context);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Setting the state here does not notify the listener; only onClick does.
        this.checked = checked;
        setImageResource(this.checked ? checkedImageRes : defImageRes);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        TypedArray a;
        // -1 is passed by the two-argument constructor to mean there is no default style
        // attribute.
        if (defStyleAttr != -1) {

            a = getContext().obtainStyledAttributes(
                    attrs,
                    R.styleable.CheckBoxImageView, defStyleAttr, 0);
        } else {
            a = getContext().obtainStyledAttributes(
                    attrs, R.styleable.CheckBoxImageView);
        }

        defImageRes = a.getResourceId(R.styleable.CheckBoxImageView_default_img, 0);
        checkedImageRes = a.getResourceId(R.styleable.CheckBoxImageView_checked_img, 0);
        checked = a.getBoolean(R.styleable.CheckBoxImageView_checked, false);

        setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // The TypedArray is recycled only after every value has been copied into the fields.
        a.recycle();
        setImageResource(checked ? checkedImageRes : defImageRes);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The state flips before the image and listener are updated, so the listener receives the
        // new value.
        checked = !checked;
        setImageResource(checked ? checkedImageRes : defImageRes);
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }
}
