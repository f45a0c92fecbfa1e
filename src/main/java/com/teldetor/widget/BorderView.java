/*
 * A ConstraintLayout that draws its own background and border behind a single centred, single-line
 * TextView child that it creates. Attributes are read once in the constructor, and then the child
 * is built with text, colour, size and an optional compound drawable on one of four sides.
 * dispatchDraw paints the background, then the stroke, and then lets children draw on top; the
 * rects are rebuilt only when the measured size differs from the last draw. Selected colours, when
 * set, are chosen in the get*Internal methods and pushed to the paints and text when selection is
 * dispatched. A colour of 0 means "not set" throughout.
 */
package com.teldetor.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.teldetor.library.common.R;
import com.teldetor.utils.TypedArrayUtil;

/**
 * 使用ConstraintLayout，里面永远只有一个子view，表示这个View的内容接口
 */

public class BorderView extends ConstraintLayout {

    /**
     * These are the values expected from the drawable position attribute. Any other value places
     * the drawable nowhere.
     */
    public static final int DRAWABLE_LEFT = 1;
    public static final int DRAWABLE_TOP = 2;
    public static final int DRAWABLE_RIGHT = 3;
    public static final int DRAWABLE_BOTTOM = 4;
    private int mStrokeColor;
    private int mStrokeSelectedColor;
    private int mBackgroundColor;
    private int mBackgroundSelectedColor;
    private int mStrokeWidth;
    private float mStrokeHalfWidth;
    private int mBorderWidth;
    private int mBorderHeight;
    private Paint mStrokePaint;                 //边框画笔
    private Paint mBackgroundPaint;             //背景画笔
    private int mRadius;                        //圆角半径
    private RectF mStrokeRect;
    private RectF mBackgroundRect;

    private boolean mRounded;                  //圆角半径为高度的一半
    private String mText;
    private int mTextColor;
    private int mTextSelectedColor;
    private int mTextSize;

    private Drawable mDrawable;
    private int mDrawablePosition;
    private int mDrawableWidth;
    private int mDrawableHeight;
    private int mDrawablePadding;

    private float mHeightHalf;                  //高度的一半，当rounded == true时使用，制作180度圆角弧
    private TextView mTextView;

    public BorderView(Context context) {
        this(context, null);
    }

    public BorderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes must be parsed first, because buildChildView reads the colour, size, text and
        // drawable fields.
        parseAttrs(attrs);
        buildChildView();
    }

    private void parseAttrs(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.BorderView);
        mStrokeColor = TypedArrayUtil.getColor(getContext(), ta, R.styleable.BorderView_borderViewStrokeColor);
        mStrokeSelectedColor = TypedArrayUtil.getColor(getContext(), ta, R.styleable.BorderView_borderViewStrokeSelectedColor);
        mBackgroundColor = TypedArrayUtil.getColor(getContext(), ta, R.styleable.BorderView_borderViewBackgroundColor);
        mBackgroundSelectedColor = TypedArrayUtil.getColor(getContext(), ta, R.styleable.BorderView_borderViewBackgroundSelectedColor);
        mRadius = TypedArrayUtil.getDimension(getContext(), ta, R.styleable.BorderView_borderViewRadius);
        mRounded = ta.getBoolean(R.styleable.BorderView_borderViewRounded, false);
        // Stroke width is read only when a stroke colour is given, with a default of 1dp.
        // Otherwise it stays 0 and the background fills the whole view.
        if (mStrokeColor != 0) {
            mStrokeWidth = TypedArrayUtil.getDimension(getContext(), ta, R.styleable.BorderView_borderViewStrokeWidth, dp2px(1));
            mStrokeHalfWidth = ((float) mStrokeWidth) / 2;
        }

        mText = TypedArrayUtil.getString(getContext(), ta, R.styleable.BorderView_borderViewText);
        mTextColor = TypedArrayUtil.getColor(getContext(), ta, R.styleable.BorderView_borderViewTextColor);
        mTextSelectedColor = TypedArrayUtil.getColor(getContext(), ta, R.styleable.BorderView_borderViewTextSelectedColor);
        mTextSize = TypedArrayUtil.getDimension(getContext(), ta, R.styleable.BorderView_borderViewTextSize);

        int drawableId = ta.getResourceId(R.styleable.BorderView_borderViewDrawable, 0);
        if (drawableId != 0) {
            mDrawable = ContextCompat.getDrawable(getContext(), drawableId);
        }
        mDrawablePosition = ta.getInt(R.styleable.BorderView_borderViewDrawablePosition, DRAWABLE_LEFT);
        mDrawableWidth = TypedArrayUtil.getDimension(getContext(), ta, R.styleable.BorderView_borderViewDrawableWidth);
        mDrawableHeight = TypedArrayUtil.getDimension(getContext(), ta, R.styleable.BorderView_borderViewDrawableHeight);
        mDrawablePadding = TypedArrayUtil.getDimension(getContext(), ta, R.styleable.BorderView_borderViewDrawablePadding);
        // The TypedArray is recycled once every attribute has been copied into fields.
        ta.recycle();
    }

    private void buildChildView() {
        mTextView = new TextView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Constraining all four sides to the parent centres the wrap-content child in both
        // directions.
        lp.leftToLeft = LayoutParams.PARENT_ID;
        lp.topToTop = LayoutParams.PARENT_ID;
        lp.rightToRight = LayoutParams.PARENT_ID;
        lp.bottomToBottom = LayoutParams.PARENT_ID;
        mTextView.setLayoutParams(lp);
        mTextView.setSingleLine();
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTextView.setGravity(Gravity.CENTER);
        // The child gets its own text colour if one is set, or else the stroke colour. With
        // neither, it keeps the TextView default.
        if(mTextColor != 0 || mStrokeColor != 0) {
            mTextView.setTextColor(getTextColorInternal());
        }
        if(mTextSize > 0) {
            // mTextSize is passed as pixels, so the platform does no further sp scaling.
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }
        mTextView.setText(mText);
        addView(mTextView);

        if (mDrawable != null) {
            buildDrawable(mTextView);
        }
    }

    private void buildDrawable(TextView text) {
        text.setCompoundDrawablePadding(mDrawablePadding);
        // An explicit size wins over the intrinsic one. A width of 24px with no height gives 24 by
        // the drawable's intrinsic height.
        mDrawable.setBounds(0, 0, (mDrawableWidth > 0 ? mDrawableWidth : mDrawable.getIntrinsicWidth()),
                (mDrawableHeight > 0 ? mDrawableHeight : mDrawable.getIntrinsicHeight()));
        // Only the slot that matches mDrawablePosition gets the drawable; the other three are
        // cleared.
        text.setCompoundDrawables(mDrawablePosition == DRAWABLE_LEFT ? mDrawable : null, mDrawablePosition == DRAWABLE_TOP ? mDrawable : null,
                mDrawablePosition == DRAWABLE_RIGHT ? mDrawable : null, mDrawablePosition == DRAWABLE_BOTTOM ? mDrawable : null);
    }

    @Override
    public void dispatchSetSelected(boolean selected) {
        super.dispatchSetSelected(selected);
        // The paints are null until the first draw, which then creates them with the current
        // selection colours.
        if (mStrokePaint != null) {
            mStrokePaint.setColor(getStrokeColorInternal());
        }
        if (mBackgroundPaint != null) {
            mBackgroundPaint.setColor(getBackgroundColorInternal());
        }
        // This re-applies the stored colours, so it replaces any colour set directly through
        // setTextColor.
        if(mTextView != null && (mTextColor != 0 || mStrokeColor != 0)) {
            mTextView.setTextColor(getTextColorInternal());
        }
    }

    private int getStrokeColorInternal() {
        if (mStrokeSelectedColor == 0) {
            return mStrokeColor;
        }
        // With no selected colour, the normal colour is used whatever the selection state.
        return isSelected() ? mStrokeSelectedColor : mStrokeColor;
    }

    private int getBackgroundColorInternal() {
        return mBackgroundSelectedColor == 0 ? mBackgroundColor : isSelected() ? mBackgroundSelectedColor : mBackgroundColor;
    }

    /**
     * The text colour comes first from its own colours, then from the stroke colours. A result of
     * 0 only happens when neither is set, and then callers do not apply it.
     */
    private int getTextColorInternal() {
        if (mTextColor != 0) {
            return mTextSelectedColor == 0 ? mTextColor : isSelected() ? mTextSelectedColor : mTextColor;
        } else if (mStrokeColor != 0) {
            return mStrokeSelectedColor == 0 ? mStrokeColor : isSelected() ? mStrokeSelectedColor : mStrokeColor;
        }
        return 0;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The size is compared with the size stored at the last draw, so the rects are rebuilt
        // only after a resize.
        boolean sizeChanged = isSizeChanged();
        if (sizeChanged) {
            mBorderWidth = getMeasuredWidth();
            mBorderHeight = getMeasuredHeight();
        }

        if (mBackgroundColor != 0) {
            if (mBackgroundRect == null || sizeChanged) {
                // The fill is inset by the full stroke width so it meets the inner edge of the
                // stroke.
                mBackgroundRect = new RectF(mStrokeWidth, mStrokeWidth, getMeasuredWidth() - mStrokeWidth, getMeasuredHeight() - mStrokeWidth);
                // This is integer division, so a height of 41 gives a corner radius of 20.
                mHeightHalf = getMeasuredHeight() / 2;
            }
            // This returns the cached paint and only creates it on the first draw.
            mBackgroundPaint = createBackgroundPaint();
            if (mRounded) {
                canvas.drawRoundRect(mBackgroundRect, mHeightHalf, mHeightHalf, mBackgroundPaint);
            } else if (mRadius > 0) {
                canvas.drawRoundRect(mBackgroundRect, mRadius, mRadius, mBackgroundPaint);
            } else {
                canvas.drawRect(mBackgroundRect, mBackgroundPaint);
            }
        }

        if (mStrokeColor != 0) {
            if (mStrokeRect == null || sizeChanged) {
                // A half-width inset keeps the centred stroke inside the view. A 2px stroke on a
                // 100px width gives 1 to 99.
                mStrokeRect = new RectF(mStrokeHalfWidth, mStrokeHalfWidth, getMeasuredWidth() - mStrokeHalfWidth, getMeasuredHeight() - mStrokeHalfWidth);
                mHeightHalf = getMeasuredHeight() / 2;
            }
            mStrokePaint = createStrokePaint();
            if (mRounded) {
                canvas.drawRoundRect(mStrokeRect, mHeightHalf, mHeightHalf, mStrokePaint);
            } else if (mRadius > 0) {
                canvas.drawRoundRect(mStrokeRect, mRadius, mRadius, mStrokePaint);
            } else {
                canvas.drawRect(mStrokeRect, mStrokePaint);
            }
        }

        // Children draw last, so the text sits above both the background and the border.
        super.dispatchDraw(canvas);
    }

    private boolean isSizeChanged() {
        return mBorderWidth != getMeasuredWidth() || mBorderHeight != getMeasuredHeight();
    }

    /**
     * 创建边框画笔
     */
    private Paint createStrokePaint() {
        if (mStrokePaint == null) {
            mStrokePaint = new Paint();
            mStrokePaint.setAntiAlias(true);
            // The colour reflects the selection state at creation time. After that,
            // dispatchSetSelected and the colour setters keep it current.
            mStrokePaint.setColor(getStrokeColorInternal());
            mStrokePaint.setStrokeWidth(mStrokeWidth);
            mStrokePaint.setStyle(Paint.Style.STROKE);
            mStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        }
        return mStrokePaint;
    }

    /**
     * 创建内部画笔
     */
    private Paint createBackgroundPaint() {
        if (mBackgroundPaint == null) {
            mBackgroundPaint = new Paint();
            mBackgroundPaint.setAntiAlias(true);
            mBackgroundPaint.setColor(getBackgroundColorInternal());
            mBackgroundPaint.setStyle(Paint.Style.FILL);
            mBackgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        return mBackgroundPaint;
    }

    private static int dp2px(float dp) {
        return (int) (Resources.getSystem().getDisplayMetrics().density * dp + 0.5f);
    }

    public void setText(int text) {
        // The int is treated as a string resource id and resolved through the context.
        String value = getContext().getString(text);
        setText(value);
    }

    public void setText(String text) {
        mText = text;
        if (mTextView != null) {
            mTextView.setText(mText);
        }
    }

    public void setTextColor(int color) {
        if (mTextView != null) {
            // This colour lasts only until the next selection change, which re-applies the stored
            // colours when either the text or stroke colour is set.
            mTextView.setTextColor(color);
        }
    }

    public void setDrawableRes(int res) {
        setDrawable(ContextCompat.getDrawable(getContext(), res));
    }

    public void setDrawable(Drawable drawable) {
        // A new drawable reuses the stored position, size and padding from the attributes.
        mDrawable = drawable;
        if (mTextView != null) {
            if (mDrawable != null) {
                buildDrawable(mTextView);
            } else {
                // Null clears every compound drawable slot on the child.
                mTextView.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        // If the background was 0 at the first draw, no paint exists yet; the next draw creates it
        // from this value.
        mBackgroundColor = backgroundColor;
        if (mBackgroundPaint != null) {
            mBackgroundPaint.setColor(getBackgroundColorInternal());
        }
        // postInvalidate schedules a redraw and can be called from any thread.
        postInvalidate();
    }

    /**
     * Stroke width came from attributes only when a stroke colour was set there. Enabling a stroke
     * here on such a view gives it the default width of 1dp.
     */
    public void setStrokeColor(int strokeColor) {
        mStrokeColor = strokeColor;
        if (mStrokeColor != 0 && mStrokeWidth == 0) {
            mStrokeWidth = dp2px(1);
            mStrokeHalfWidth = ((float) mStrokeWidth) / 2;
        }
        if (mStrokePaint != null) {
            // The paint only exists after a draw that had a non-zero stroke colour; otherwise the
            // next draw creates it from the new colour.
            mStrokePaint.setColor(getStrokeColorInternal());
        }
        postInvalidate();
    }
}
