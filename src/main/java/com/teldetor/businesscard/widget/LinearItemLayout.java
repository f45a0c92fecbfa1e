/*
 * Builds a horizontal settings-style row from five slots: two on the left, one in the center and
 * two on the right. The kind of view in each slot comes from integer XML attributes and is created
 * by createChild, and the slot index is also its on-screen order. After inflation, a single XML
 * child replaces the center slot; if there is no such child, an empty center is filled with a
 * weighted Space. initChildren then adds the non-null slots. Text and image setters write to the
 * first slot on a side whose type matches, and the badge, toggle and checkbox views are kept in
 * fields for direct access.
 */
package com.teldetor.businesscard.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.Space;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.TypedArrayUtil;
import com.teldetor.mobilecardProphet.R;

public class LinearItemLayout extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onChanged(LinearItemLayout itemLayout, boolean checked);
    }

    /**
     * Integer codes read from the linearItem*Child attributes; 0 or any other value leaves the
     * slot empty because createChild returns null.
     */
    public static class ChildType {
        public static final int TEXT = 1;

        public static final int IMAGE = 2;
        public static final int EDIT = 3;
        public static final int BADGE = 5;
        public static final int ARROW = 6;
        public static final int CHECKBOX = 7;
        public static final int TOGGLE = 9;


    }

    /**
     * Codes for the linearItemCenterGravity attribute, mapped to Gravity flags by setTextGravity.
     */
    public static class CenterGravity {
        public static final int LEFT = 0;
        public static final int CENTER = 1;
        public static final int RIGHT = 2;
    }

    private static final int LEFT_SIZE = 2;// 左边的控件数量
    private static final int RIGHT_SIZE = 2;// 右边的控件数量
    /**
     * Slot indexes run left to right, so addView in index order gives the visual order LEFT_1,
     * LEFT_2, CENTER, RIGHT_1, RIGHT_2.
     */
    private static final int LEFT_1 = 0;// 最左侧的控件位置
    private static final int LEFT_2 = 1;// 左侧第二个控件位置
    private static final int CENTER = 2; // 中间控件位置
    private static final int RIGHT_1 = 3; // 右侧第一个控件
    private static final int RIGHT_2 = 4; // 右侧第二个控件

    /**
     * Slot views and their ChildType codes share indexes; a null view means an empty slot.
     */
    private View[] mChildren = new View[LEFT_SIZE + RIGHT_SIZE + 1];
    private int[] mChildTypes = new int[LEFT_SIZE + RIGHT_SIZE + 1];

    private int mCenterGravity = CenterGravity.LEFT;
    private String mCenterHint;
    /**
     * Read before the center child is created, because createText and createEdit use it; a value
     * of 1 or less means one line.
     */
    private int mCenterMaxLines;


    private String mRightHint;

    private ToggleButton mToggle;
    private BadgeView mBadge;
    /**
     * Its checked state is its visibility: VISIBLE means checked and INVISIBLE means unchecked.
     */
    private View mCheckbox;
    private OnCheckedChangeListener mOnCheckedChangeListener;


    public LinearItemLayout(Context context) {
        super(context);
    }

    public LinearItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LinearItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    public View getLeftChild() {
        return mChildren[LEFT_1];
    }

    public View getLeftChild2nd() {
        return mChildren[LEFT_2];
    }

    public View getRightChild() {
        return mChildren[RIGHT_1];
    }

    public View getRightChild2nd() {
        return mChildren[RIGHT_2];
    }


    public View getCenterChild() {
        return mChildren[CENTER];
    }


    public ToggleButton getToggle() {
        return mToggle;
    }

    public BadgeView getBadge() {
        return mBadge;
    }

    /**
     * Does nothing when there is no checkbox slot; otherwise the listener fires on every call,
     * even when the state does not change.
     */
    public void setCheckboxChecked(boolean checked) {
        if (mCheckbox != null) {
            mCheckbox.setVisibility(checked ? VISIBLE : INVISIBLE);
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onChanged(this, checked);
            }
        }
    }

    /**
     * Returns false when no checkbox slot exists.
     */
    public boolean isCheckboxChecked() {
        return mCheckbox != null && mCheckbox.getVisibility() == VISIBLE;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener l) {
        mOnCheckedChangeListener = l;
    }

    public void setLeftText(@StringRes int textId) {
        setLeftText(getResources().getString(textId));
    }

    /**
     * LEFT_1 wins when both left slots are TEXT; if neither is TEXT, the call does nothing.
     */
    public void setLeftText(String text) {
        if (mChildTypes[LEFT_1] == ChildType.TEXT) {
            setChildTextValue(mChildren[LEFT_1], text);
        } else if (mChildTypes[LEFT_2] == ChildType.TEXT) {
            setChildTextValue(mChildren[LEFT_2], text);
        }
    }

    /**
     * A resource id of 0 becomes a null drawable, which clears the image.
     */
    public void setLeftImage(@DrawableRes int imageId) {
        setLeftImage(imageId == 0 ? null : ContextCompat.getDrawable(getContext(), imageId));
    }

    public void setLeftImage(Drawable image) {
        if (mChildTypes[LEFT_1] == ChildType.IMAGE) {
            setChildImageValue(mChildren[LEFT_1], image);
        } else if (mChildTypes[LEFT_2] == ChildType.IMAGE) {
            setChildImageValue(mChildren[LEFT_2], image);
        }

    }

    public void setCenterText(@StringRes int textId) {
        setCenterText(getResources().getString(textId));
    }

    /**
     * Applies to a TEXT or EDIT center and sets the center hint again together with the value; a
     * center that replaced the slot in onFinishInflate gets it too if it is a TextView.
     */
    public void setCenterText(String text) {
        if (mChildTypes[CENTER] == ChildType.TEXT || mChildTypes[CENTER] == ChildType.EDIT) {
            setChildTextValue(mChildren[CENTER], text);
            setChildTextHint(mChildren[CENTER], mCenterHint);

        }
    }

    /**
     * Returns null when the center is not a TextView, for example the Space or an image.
     */
    public String getCenterText() {
        if (mChildren[CENTER] instanceof TextView) {
            return ((TextView) mChildren[CENTER]).getText().toString();
        }
        return null;
    }

    /**
     * An id of 0 is ignored, so the current right text stays.
     */
    public void setRightText(@StringRes int textId) {
        if (textId != 0)
            setRightText(getResources().getString(textId));
    }

    /**
     * The hint is set on the same slot as the text, and RIGHT_1 is preferred over RIGHT_2.
     */
    public void setRightText(String text) {
        if (mChildTypes[RIGHT_1] == ChildType.TEXT) {
            setChildTextHint(mChildren[RIGHT_1], mRightHint);
            setChildTextValue(mChildren[RIGHT_1], text);
        } else if (mChildTypes[RIGHT_2] == ChildType.TEXT) {
            setChildTextHint(mChildren[RIGHT_2], mRightHint);
            setChildTextValue(mChildren[RIGHT_2], text);
        }
    }

    public void setRightImage(@DrawableRes int imageId) {
        setRightImage(imageId == 0 ? null : ContextCompat.getDrawable(getContext(), imageId));
    }

    public void setRightImage(Drawable image) {
        if (mChildTypes[RIGHT_1] == ChildType.IMAGE) {
            setChildImageValue(mChildren[RIGHT_1], image);
        } else if (mChildTypes[RIGHT_2] == ChildType.IMAGE) {
            setChildImageValue(mChildren[RIGHT_2], image);
        }
    }


    /**
     * Each type is stored before its child is built. The center's max lines, hint and gravity are
     * read before createChild(CENTER) because the builders read those fields. The text and image
     * setters run last, since they need the created children to match against.
     */
    private void init(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.LinearItemLayout);

        mChildTypes[LEFT_1] = ta.getInteger(R.styleable.LinearItemLayout_linearItemLeftChild, 0);
        mChildren[LEFT_1] = createChild(LEFT_1, mChildTypes[LEFT_1]);

        mChildTypes[LEFT_2] = ta.getInteger(R.styleable.LinearItemLayout_linearItemLeftChild2nd, 0);
        mChildren[LEFT_2] = createChild(LEFT_2, mChildTypes[LEFT_2]);

        mChildTypes[RIGHT_1] = ta.getInteger(R.styleable.LinearItemLayout_linearItemRightChild, 0);
        mChildren[RIGHT_1] = createChild(RIGHT_1, mChildTypes[RIGHT_1]);

        mChildTypes[RIGHT_2] = ta.getInteger(R.styleable.LinearItemLayout_linearItemRightChild2nd, 0);
        mRightHint = TypedArrayUtil.getString(getContext(), ta, R.styleable.LinearItemLayout_linearItemRightHint);
        mChildren[RIGHT_2] = createChild(RIGHT_1, mChildTypes[RIGHT_2]);

        mChildTypes[CENTER] = ta.getInteger(R.styleable.LinearItemLayout_linearItemCenterChild, 0);
        mCenterMaxLines = ta.getInteger(R.styleable.LinearItemLayout_linearItemCenterMaxLines, 1);
        mCenterHint = TypedArrayUtil.getString(getContext(), ta, R.styleable.LinearItemLayout_linearItemCenterHint);
        mCenterGravity = ta.getInteger(R.styleable.LinearItemLayout_linearItemCenterGravity, CenterGravity.LEFT);
        mChildren[CENTER] = createChild(CENTER, mChildTypes[CENTER]);

        setLeftText(TypedArrayUtil.getString(getContext(), ta, R.styleable.LinearItemLayout_linearItemLeftText));
        setLeftImage(ta.getResourceId(R.styleable.LinearItemLayout_linearItemLeftImage, 0));
        setCenterText(TypedArrayUtil.getString(getContext(), ta, R.styleable.LinearItemLayout_linearItemCenterText));
        setRightText(TypedArrayUtil.getString(getContext(), ta, R.styleable.LinearItemLayout_linearItemRightText));
        setRightImage(ta.getResourceId(R.styleable.LinearItemLayout_linearItemRightImage, 0));

        ta.recycle();
    }

    /**
     * Returns null for 0 or an unknown code, which leaves the slot empty.
     */
    private View createChild(int currentIndex, int type) {
        switch (type) {
            case ChildType.TEXT:
                return createText(currentIndex);
            case ChildType.IMAGE:
                return createImage(currentIndex);
            case ChildType.EDIT:
                return createEdit(currentIndex);
            case ChildType.BADGE:
                return createBadge(currentIndex);
            case ChildType.TOGGLE:
                return createToggle(currentIndex);
            case ChildType.ARROW:
                return createArrow(currentIndex);
            case ChildType.CHECKBOX:
                return createCheckbox(currentIndex);
            default:
                return null;
        }
    }


    /**
     * Children are only added to the row here, after XML inflation, so a view built in code
     * without inflation gets no slots added.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With more than one XML child, only an error is logged and no slots are added.
        if (getChildCount() > 1) {
            Log.e("LinearItemLayout", "LinearItemLayout can host only one direct child");
        } else if (getChildCount() == 1) {
            View view = getChildAt(0);
            // The XML child is detached and stored as the center, so initChildren adds it back
            // between the side slots. Width 0 with weight 1 makes it take the remaining width, and
            // the cast relies on the params this LinearLayout made during inflation.
            removeView(view);
            LayoutParams params = (LayoutParams) view.getLayoutParams();
            params.width = 0;
            params.weight = 1;
            view.setLayoutParams(params);
            mChildren[CENTER] = view;
            initChildren();
        } else {
            // The 0-wide weighted Space pushes the right slots to the far edge when no center was
            // set.
            if (mChildren[CENTER] == null) {
                Space space = new Space(getContext());
                LayoutParams params = new LayoutParams(0, 1);
                params.weight = 1f;
                space.setLayoutParams(params);
                mChildren[CENTER] = space;
            }
            initChildren();
        }
    }

    /**
     * Applies 15dp side padding. Every non-null slot after index 0 gets a 10dp left margin, even
     * when slot 0 is empty; for example, a lone LEFT_2 still starts 10dp after the padding.
     */
    private void initChildren() {
        setOrientation(HORIZONTAL);
        setPadding(DensityUtil.dp2px(15f), 0, DensityUtil.dp2px(15f), 0);
        for (int i = 0; i < mChildren.length; i++) {
            if (mChildren[i] != null) {
                if (i > 0)
                    ((LayoutParams) mChildren[i].getLayoutParams()).leftMargin = DensityUtil.dp2px(10f);
                addView(mChildren[i]);
            }
        }
    }

    private void setChildTextValue(View child, String text) {
        if (child instanceof TextView) {
            ((TextView) child).setText(text);
        }
    }

    private void setChildTextHint(View child, String hint) {
        if (child instanceof TextView) {
            ((TextView) child).setHint(hint);
        }
    }

    private void setChildImageValue(View child, Drawable image) {
        if (child instanceof ImageView) {
            ((ImageView) child).setImageDrawable(image);
        }
    }

    /**
     * Only the center text takes the remaining width with weight 1; side texts wrap their content.
     */
    private View createText(int currentIndex) {
        TextView text = new TextView(getContext());
        LayoutParams params;
        if (isCenterChild(currentIndex)) {
            params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1;
        } else {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        text.setLayoutParams(params);
        text.setGravity(Gravity.CENTER_VERTICAL);
        if (isLeftChild(currentIndex)) {
            // getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX keeps the size from
            // being scaled a second time.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_primary_size));
            text.setTextColor(ContextCompat.getColor(getContext(), R.color.text_primary_color));
            text.setSingleLine();
            text.setEllipsize(TextUtils.TruncateAt.END);

        } else if (isRightChild(currentIndex)) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_secondary_size));
            text.setTextColor(ContextCompat.getColor(getContext(), R.color.text_secondary_color));
            text.setSingleLine();
            text.setEllipsize(TextUtils.TruncateAt.END);

        } else if (isCenterChild(currentIndex)) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_secondary_size));
            text.setTextColor(ContextCompat.getColor(getContext(), R.color.text_primary_color));
            setTextGravity(text, mCenterGravity);
            // With one line the text is ellipsized at the end; with more lines it is capped at
            // mCenterMaxLines.
            if (mCenterMaxLines <= 1) {
                text.setSingleLine();
                text.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                text.setMaxLines(mCenterMaxLines);
            }
        }
        return text;
    }

    /**
     * Left images are fixed at 22dp square; the others wrap their drawable; all are centered
     * vertically.
     */
    private View createImage(int currentIndex) {
        ImageView image = new ImageView(getContext());
        LayoutParams params;
        if (isLeftChild(currentIndex)) {
            params = new LayoutParams(DensityUtil.dp2px(22f), DensityUtil.dp2px(22f));
        } else {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        params.gravity = Gravity.CENTER_VERTICAL;
        image.setLayoutParams(params);
        return image;
    }

    /**
     * The EditText is always weighted to fill the row, whatever its index. Its hint is
     * mCenterHint, so it is meant for the center slot.
     */
    private View createEdit(int currentIndex) {
        EditText edit = new EditText(getContext());
        LayoutParams params;

        params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        edit.setLayoutParams(params);
        edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_secondary_size));
        edit.setTextColor(ContextCompat.getColor(getContext(), R.color.text_primary_color));

        setTextGravity(edit, mCenterGravity);
        if (mCenterMaxLines <= 1) {
            edit.setSingleLine();
        } else {
            edit.setMaxLines(mCenterMaxLines);
        }
        // Removing the background drops the default EditText frame so it blends into the row.
        edit.setBackground(null);
        edit.setHint(mCenterHint);
        return edit;
    }


    /**
     * The badge is kept in mBadge so getBadge can reach it; if more than one slot is a badge, the
     * last one created wins.
     */
    private View createBadge(int currentIndex) {
        BadgeView badge = new BadgeView(getContext());
        LayoutParams params = createCenterParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        badge.setLayoutParams(params);
        mBadge = badge;
        return badge;
    }

    /**
     * Reuses createImage for its params and then forces a 20dp square, which overrides the 22dp
     * size a left slot would get.
     */
    private View createArrow(int currentIndex) {
        ImageView arrow = (ImageView) createImage(currentIndex);
        arrow.getLayoutParams().width = arrow.getLayoutParams().height = DensityUtil.dp2px(20f);
        arrow.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        arrow.setImageResource(R.drawable.icon_arrow_right_gray);
        return arrow;
    }

    /**
     * It starts INVISIBLE, which means unchecked. INVISIBLE keeps its 15dp space, so showing or
     * hiding it does not shift the row.
     */
    private View createCheckbox(int currentIndex) {
        ImageView checkbox = (ImageView) createImage(currentIndex);
        checkbox.getLayoutParams().width = checkbox.getLayoutParams().height = DensityUtil.dp2px(15f);
        checkbox.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        checkbox.setImageResource(R.drawable.btn_hui);
        checkbox.setVisibility(INVISIBLE);
        mCheckbox = checkbox;
        return checkbox;
    }

    /**
     * Fixed at 51x31dp. The on, off and current text are cleared, so only the background selector
     * shows.
     */
    private View createToggle(int currentIndex) {
        ToggleButton toggle = new ToggleButton(getContext());
        LayoutParams params = createCenterParams(DensityUtil.dp2px(51f), DensityUtil.dp2px(31f));
        toggle.setLayoutParams(params);
        toggle.setBackgroundResource(R.drawable.selector_but_toggle);
        toggle.setTextOff(null);
        toggle.setTextOn(null);
        toggle.setText(null);
        mToggle = toggle;
        return toggle;
    }


    private LayoutParams createCenterParams(int width, int height) {
        LayoutParams params = new LayoutParams(width, height);
        params.gravity = Gravity.CENTER_VERTICAL;
        return params;
    }

    /**
     * Any value other than the three CenterGravity codes leaves the gravity as it was.
     */
    private void setTextGravity(TextView text, int gravity) {
        switch (gravity) {
            case CenterGravity.CENTER:
                text.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                break;
            case CenterGravity.RIGHT:
                text.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                break;
            case CenterGravity.LEFT:
                text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                break;
            default:
                break;
        }
    }


    private boolean isCenterChild(int currentIndex) {
        return currentIndex == CENTER;
    }

    private boolean isLeftChild(int currentIndex) {
        return currentIndex < CENTER;
    }

    /**
     * Matches indexes 3 and 4, the two right slots.
     */
    private boolean isRightChild(int currentIndex) {
        return currentIndex > CENTER && currentIndex <= CENTER + 2;
    }
}
