/*
 * Builds a horizontal list-row widget from up to five slot views: two left, one center and two
 * right. Integer XML attributes choose the kind of each slot. The constructor's init reads those
 * attributes, creates each slot through createChild into mChildren, then applies the initial texts
 * and images through the public setters, which find a slot by its recorded type. onFinishInflate
 * settles the center slot, preferring a single XML child, and initChildren adds the slots in index
 * order, so the row reads LEFT_1, LEFT_2, CENTER, RIGHT_1, RIGHT_2. Checkbox, toggle and badge
 * slots are also kept in their own fields for direct access.
 */
package com.teldetor.widget;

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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetor.library.common.R;
import com.teldetor.utils.DensityUtil;
import com.teldetor.utils.TypedArrayUtil;
import com.teldetor.utils.ViewUtil;

public class LinearItemLayout extends LinearLayout {
	/**
	 * Slot indices are also positions in mChildren and mChildTypes; CENTER sits at 2 so the add
	 * order in initChildren places it between the left and right pairs.
	 */
	private static final int LEFT_SIZE = 2;
	private static final int LEFT_1 = 0, LEFT_2 = 1;
	private static final int RIGHT_SIZE = 2;
	private static final int CENTER = 2;
	private static final int RIGHT_1 = 3, RIGHT_2 = 4;
	/**
	 * Holds the most recently created checkbox slot, either an image whose visibility stands for
	 * the checked state or a real CheckBox; with several checkbox slots only the last one created
	 * in init is kept.
	 */
	private View mCheckbox;
	private ToggleButton mToggle;
	private BadgeView mBadge;
	private String mRightHint;
	private String mCenterHint;
	private int mCenterMaxLines;
	/**
	 * Per-slot kind taken from ChildType; 0, or any value without a case in createChild, leaves
	 * that slot's view null.
	 */
	private int[] mChildTypes = new int[5];
	private View[] mChildren = new View[5];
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

	public CheckBox getCheckbox() {
		// Returns null for the image-style checkbox, so callers using that kind must go through
		// setCheckboxChecked and isCheckboxChecked.
		return mCheckbox instanceof CheckBox ? (CheckBox) mCheckbox : null;
	}

	public ToggleButton getToggle() {
		return mToggle;
	}

	public BadgeView getBadge() {
		return mBadge;
	}

	/**
	 * For the image checkbox, checked state is held in the view's visibility: VISIBLE means checked,
	 * INVISIBLE unchecked. A real CheckBox uses its own checked state. The listener fires on every
	 * call, even when the state does not change. Without a
	 * checkbox slot nothing happens.
	 */
	public void setCheckboxChecked(boolean checked) {
		if (mCheckbox != null) {
			if (mCheckbox instanceof CheckBox) ((CheckBox) mCheckbox).setChecked(checked);
			else mCheckbox.setVisibility(checked ? VISIBLE : INVISIBLE);
			if (mOnCheckedChangeListener != null) mOnCheckedChangeListener.onChanged(this, checked);
		}
	}

	public boolean isCheckboxChecked() {
		if (mCheckbox instanceof CheckBox) return ((CheckBox) mCheckbox).isChecked();
		// For the image-style checkbox only VISIBLE counts as checked, so INVISIBLE and GONE both
		// read as unchecked; with no checkbox slot the result is false.
		return mCheckbox != null && mCheckbox.getVisibility() == VISIBLE;
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}

	public void setLeftText(@StringRes int resId) {
		setLeftText(getResources().getString(resId));
	}

	public void setLeftText(String text) {
		// Only the first left slot of TEXT kind is written; if neither left slot is text the call
		// does nothing. setLeftImage follows the same first-match rule for IMAGE.
		if (mChildTypes[LEFT_1] == ChildType.TEXT) {
			setChildTextValue(mChildren[LEFT_1], text);
		} else if (mChildTypes[LEFT_2] == ChildType.TEXT) {
			setChildTextValue(mChildren[LEFT_2], text);
		}
	}

	public void setLeftImage(@DrawableRes int imageResId) {
		// Resource id 0 clears the image by passing a null drawable instead of resolving a
		// resource.
		setLeftImage(imageResId == 0 ? null : ContextCompat.getDrawable(getContext(), imageResId));
	}

	public void setLeftImage(Drawable imageDrawable) {
		if (mChildTypes[LEFT_1] == ChildType.IMAGE) {
			setChildImageValue(mChildren[LEFT_1], imageDrawable);
		} else if (mChildTypes[LEFT_2] == ChildType.IMAGE) {
			setChildImageValue(mChildren[LEFT_2], imageDrawable);
		}
	}

	public void setCenterText(@StringRes int resId) {
		setCenterText(getResources().getString(resId));
	}

	public void setCenterText(String text) {
		// Plain text and edit center slots both accept text, and the stored center hint is
		// reapplied on every call.
		if (mChildTypes[CENTER] == ChildType.TEXT || mChildTypes[CENTER] == ChildType.EDIT) {
			setChildTextValue(mChildren[CENTER], text);
			setChildTextHint(mChildren[CENTER], mCenterHint);
		}
	}

	public String getCenterText() {
		// Checks the actual view rather than the recorded type, so a TextView or EditText supplied
		// as an XML child also answers; any other center view gives null.
		if (mChildren[CENTER] instanceof TextView) {
			return ((TextView) mChildren[CENTER]).getText().toString();
		}
		return null;
	}

	public void setRightText(@StringRes int resId) {
		// Id 0 is ignored, leaving the current text unchanged.
		if (resId != 0) setRightText(getResources().getString(resId));
	}

	public void setRightText(String text) {
		// As in setLeftText, only the first TEXT right slot is written, and it gets the
		// linearItemRightHint value before the text.
		if (mChildTypes[RIGHT_1] == ChildType.TEXT) {
			setChildTextHint(mChildren[RIGHT_1], mRightHint);
			setChildTextValue(mChildren[RIGHT_1], text);
		} else if (mChildTypes[RIGHT_2] == ChildType.TEXT) {
			setChildTextHint(mChildren[RIGHT_2], mRightHint);
			setChildTextValue(mChildren[RIGHT_2], text);
		}
	}

	public void setRightImage(@DrawableRes int imageResId) {
		setRightImage(imageResId == 0 ? null : ContextCompat.getDrawable(getContext(), imageResId));
	}

	public void setRightImage(Drawable imageDrawable) {
		if (mChildTypes[RIGHT_1] == ChildType.IMAGE) {
			setChildImageValue(mChildren[RIGHT_1], imageDrawable);
		} else if (mChildTypes[RIGHT_2] == ChildType.IMAGE) {
			setChildImageValue(mChildren[RIGHT_2], imageDrawable);
		}
	}

	private void init(AttributeSet attrs) {
		// Slots are created in the order LEFT_1, LEFT_2, RIGHT_1, RIGHT_2, CENTER. The center's
		// max lines and hint must be read before its view is made, because createText and
		// createEdit read mCenterMaxLines and mCenterHint.
		TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.LinearItemLayout);
		//====================left===================================================================
		mChildTypes[LEFT_1] = arr.getInteger(R.styleable.LinearItemLayout_linearItemLeftChild, 0);
		mChildren[LEFT_1] = createChild(LEFT_1, mChildTypes[LEFT_1]);

		mChildTypes[LEFT_2] = arr.getInteger(R.styleable.LinearItemLayout_linearItemLeftChild2nd, 0);
		mChildren[LEFT_2] = createChild(LEFT_2, mChildTypes[LEFT_2]);
		//====================right==================================================================
		mChildTypes[RIGHT_1] = arr.getInteger(R.styleable.LinearItemLayout_linearItemRightChild, 0);
		mChildren[RIGHT_1] = createChild(RIGHT_1, mChildTypes[RIGHT_1]);

		mChildTypes[RIGHT_2] = arr.getInteger(R.styleable.LinearItemLayout_linearItemRightChild2nd, 0);
		mRightHint = TypedArrayUtil.getString(getContext(), arr, R.styleable.LinearItemLayout_linearItemRightHint);
		mChildren[RIGHT_2] = createChild(RIGHT_2, mChildTypes[RIGHT_2]);
		//====================center==================================================================
		mChildTypes[CENTER] = arr.getInteger(R.styleable.LinearItemLayout_linearItemCenterChild, 0);
		// Defaults to 1, which gives a single-line center text ellipsized at the end.
		mCenterMaxLines = arr.getInteger(R.styleable.LinearItemLayout_linearItemCenterMaxLines, 1);
		mCenterHint = TypedArrayUtil.getString(getContext(), arr, R.styleable.LinearItemLayout_linearItemCenterHint);
		mChildren[CENTER] = createChild(CENTER, mChildTypes[CENTER]);

		// Initial values are applied only after every slot exists, because each setter finds its
		// target through mChildTypes and mChildren.
		setLeftText(TypedArrayUtil.getString(getContext(), arr, R.styleable.LinearItemLayout_linearItemLeftText));
		// A missing image attribute yields 0, which the int overload turns into a null drawable.
		setLeftImage(arr.getResourceId(R.styleable.LinearItemLayout_linearItemLeftImage, 0));
		setCenterText(TypedArrayUtil.getString(getContext(), arr, R.styleable.LinearItemLayout_linearItemCenterText));
		setRightText(TypedArrayUtil.getString(getContext(), arr, R.styleable.LinearItemLayout_linearItemRightText));
		setRightImage(arr.getResourceId(R.styleable.LinearItemLayout_linearItemRightImage, 0));

		arr.recycle();
	}

	private View createChild(int childIndex, int childType) {
		// Example: linearItemRightChild set to 6 makes slot RIGHT_1 a 20dp arrow image, while type
		// 4 or 0 yields null and initChildren skips the slot.
		switch (childType) {
			case ChildType.TEXT:
				return createText(childIndex);
			case ChildType.IMAGE:
				return createImage(childIndex);
			case ChildType.EDIT:
				return createEdit(childIndex);
			case ChildType.BADGE:
				return createBadge(childIndex);
			case ChildType.ARROW:
				return createArrow(childIndex);
			case ChildType.CHECKBOX:
				return createCheckbox(childIndex);
			case ChildType.CHECKBOX_STYLE2:
				return createCheckboxStyle2(childIndex);
			case ChildType.TOGGLE:
				return createToggle(childIndex);
			default:
				return null;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		//====================如果有手动添加的子类的话，那子类的布局将要看成是中间的布局===============================
		if (getChildCount() > 1) {
			// With more than one XML child, initChildren is not called, so none of the
			// attribute-defined slots are added.
			Log.e("LinearItemLayout", "LinearItemLayout can host only one direct child");
		} else if (getChildCount() == 1) {
			View centerChild = getChildAt(0);
			// The XML child is detached so initChildren can re-add it in the center position;
			// width 0 with weight 1 makes it take the row's free width. It replaces any center
			// view created from attributes.
			removeView(centerChild);
			LayoutParams params = (LayoutParams) centerChild.getLayoutParams();
			params.width = 0;
			params.weight = 1;
			centerChild.setLayoutParams(params);
			mChildren[CENTER] = centerChild;

			initChildren();
		} else {//====================如果没有子类，就创建一个Space加入进来保证正确的布局=======================================
			// A center view built from attributes is kept; only an empty center gets the Space.
			if (mChildren[CENTER] == null) {
				Space space = new Space(getContext());
				// Zero width with weight 1 lets the Space take all leftover width, which pushes
				// the right slots to the end of the row.
				LayoutParams params = new LayoutParams(0, 1);
				params.weight = 1;
				space.setLayoutParams(params);
				mChildren[CENTER] = space;
			}
			initChildren();
		}
	}

	private void initChildren() {
		setOrientation(HORIZONTAL);
		// Horizontal orientation and the 15dp side padding are forced here, overriding any values
		// set in XML.
		setPadding(DensityUtil.dp2px(15), 0, DensityUtil.dp2px(15), 0);
		for (int i = 0; i < mChildren.length; ++i) {
			if (mChildren[i] != null) {
				// Every present slot except index 0 gets a 10dp left margin, so if LEFT_1 is empty
				// the first visible view still sits 10dp past the padding.
				if (i > 0) {
					((LayoutParams) mChildren[i].getLayoutParams()).leftMargin = DensityUtil.dp2px(10);
				}
				addView(mChildren[i]);
			}
		}
		if (mCheckbox != null) ViewUtil.expendTouchArea(mCheckbox);
	}

	/**
	 * These helpers silently ignore views of the wrong class, such as an XML center child that is
	 * not a TextView.
	 */
	private void setChildTextValue(View child, String value) {
		if (child instanceof TextView) ((TextView) child).setText(value);
	}

	private void setChildTextHint(View child, String hint) {
		if (child instanceof TextView) ((TextView) child).setHint(hint);
	}

	private void setChildImageValue(View child, Drawable imageDrawable) {
		if (child instanceof ImageView) ((ImageView) child).setImageDrawable(imageDrawable);
	}

	private View createText(int childIndex) {
		TextView view = new TextView(getContext());
		LayoutParams params;
		// Center text takes width 0 and weight 1 to fill the space between the side slots, while
		// side texts wrap their content; every text slot spans the row height and is centered
		// vertically.
		if (isCenterChild(childIndex)) {
			params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
			params.weight = 1;
		} else {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		view.setLayoutParams(params);
		view.setGravity(Gravity.CENTER_VERTICAL);
		// Left text uses the primary size and color, right text the secondary size and color, and
		// the center the secondary size with the primary color. Only the center can wrap: an
		// mCenterMaxLines of 3 allows three lines, while 1 or less keeps it to one line with an
		// end ellipsis.
		if (isLeftChild(childIndex)) {
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_primary_size));
			view.setTextColor(ContextCompat.getColor(getContext(), R.color.text_primary_color));
			view.setSingleLine();
			view.setEllipsize(TextUtils.TruncateAt.END);
		} else if (isRightChild(childIndex)) {
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_secondary_size));
			view.setTextColor(ContextCompat.getColor(getContext(), R.color.text_secondary_color));
			view.setSingleLine();
			view.setEllipsize(TextUtils.TruncateAt.END);
		} else if (isCenterChild(childIndex)) {
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_secondary_size));
			view.setTextColor(ContextCompat.getColor(getContext(), R.color.text_primary_color));
			if (mCenterMaxLines <= 1) {
				view.setSingleLine();
				view.setEllipsize(TextUtils.TruncateAt.END);
			} else {
				view.setMaxLines(mCenterMaxLines);
			}
		}
		return view;
	}

	private View createImage(int childIndex) {
		ImageView view = new ImageView(getContext());
		LayoutParams params;
		// Left images get a fixed 22dp square and other slots wrap the drawable; arrow and
		// checkbox slots start from this view and then override the size.
		if (isLeftChild(childIndex)) {
			params = new LayoutParams(DensityUtil.dp2px(22), DensityUtil.dp2px(22));
		} else {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		params.gravity = Gravity.CENTER_VERTICAL;
		view.setLayoutParams(params);
		return view;
	}

	private View createEdit(int childIndex) {
		EditText view = new EditText(getContext());
		// An edit view takes width 0 and weight 1 in whatever slot it occupies, and it always uses
		// the center max lines and hint.
		LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		params.weight = 1;
		view.setLayoutParams(params);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_secondary_size));
		view.setTextColor(ContextCompat.getColor(getContext(), R.color.text_primary_color));
		if (mCenterMaxLines <= 1) {
			view.setSingleLine();
		} else {
			view.setMaxLines(mCenterMaxLines);
		}
		view.setBackground(null);
		view.setHint(mCenterHint);
		return view;
	}

	private View createBadge(int childIndex) {
		BadgeView view = new BadgeView(getContext());
		view.setLayoutParams(createCenterParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// As with the checkbox and toggle creators, the view is stored in its field as it is
		// returned, so only the last slot of that kind stays reachable.
		return mBadge = view;
	}

	private View createArrow(int childIndex) {
		ImageView view = (ImageView) createImage(childIndex);
		view.getLayoutParams().width = view.getLayoutParams().height = DensityUtil.dp2px(20);
		view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		view.setImageResource(R.mipmap.common_icon_arrow_right_gray);
		return view;
	}

	private View createCheckbox(int childIndex) {
		ImageView view = (ImageView) createImage(childIndex);
		// The image shrinks to 15dp and starts invisible, which isCheckboxChecked reads as
		// unchecked; no drawable is set here.
		view.getLayoutParams().width = view.getLayoutParams().height = DensityUtil.dp2px(15);
		view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		view.setVisibility(INVISIBLE);
		return mCheckbox = view;
	}

	private View createCheckboxStyle2(int childIndex) {
		CheckBox view = new CheckBox(getContext());
		view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		view.setChecked(false);
		return mCheckbox = view;
	}

	private View createToggle(int childIndex) {
		ToggleButton view = new ToggleButton(getContext());
		view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Clearing the off, on and current text leaves the switch without any label.
		view.setTextOff(null);
		view.setTextOn(null);
		view.setText(null);
		return mToggle = view;
	}

	private LayoutParams createCenterParams(int width, int height) {
		LayoutParams params = new LayoutParams(width, height);
		params.gravity = Gravity.CENTER_VERTICAL;
		return params;
	}

	private boolean isCenterChild(int index) {
		// Example: index 2 is the center, 0 and 1 are left (below LEFT_SIZE), and 3 and 4 are
		// right (from LEFT_SIZE + 1 up to, but not including, 5).
		return index == 2;
	}

	private boolean isLeftChild(int index) {
		return index < LEFT_SIZE;
	}

	private boolean isRightChild(int index) {
		return index >= LEFT_SIZE + 1 && index < LEFT_SIZE + 1 + RIGHT_SIZE;
	}

	public static class ChildType {
		/**
		 * Values used by the slot attributes; 4 has no kind here and creates no view.
		 */
		public static final int TEXT = 1;
		public static final int IMAGE = 2;
		public static final int EDIT = 3;
		public static final int BADGE = 5;
		public static final int ARROW = 6;
		public static final int CHECKBOX = 7;
		public static final int CHECKBOX_STYLE2 = 8;
		public static final int TOGGLE = 9;
	}

	public interface OnCheckedChangeListener {
		/**
		 * Called by setCheckboxChecked on each call with the requested state; this class registers
		 * nothing that would call it when the checkbox view is tapped.
		 */
		void onChanged(LinearItemLayout linearItemLayout, boolean checked);
	}
}
