/*
 * A RelativeLayout that paints its own fill and outline behind its children and can host one
 * centered, single-line TextView for a label and icon. Attributes are read once in the
 * constructor. The TextView is created only when there is non-blank text or a drawable, so a view
 * built without either ignores later setText and setDrawable calls. Colors switch between normal
 * and selected variants through isSelected(). dispatchDraw builds paints and rectangles lazily,
 * rebuilds the rectangles when the measured size changes, and draws fill, outline and then
 * children.
 */
package com.teldetor.businesscard.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.businesscard.common.utils.TypedArrayUtil;
import com.teldetor.mobilecardProphet.R;

/**
 * 带有边框和背景的View，可添加字体、图标等
 */

public class BorderView extends RelativeLayout {

    /**
     * Values of the drawable_position attribute. Any other value leaves every compound slot empty,
     * so no icon is shown.
     */
    public static final int DRAWABLE_LEFT = 1;//左边
    public static final int DRAWABLE_TOP = 2;//上边
    public static final int DRAWABLE_RIGHT = 3;//右边
    public static final int DRAWABLE_BOTTOM = 4;//底部

    //属性定义
    private int mStrokeColor;    //边框颜色 0：表示没有边框颜色
    private int mStrokeSelectedColor;    //选中边框颜色
    private int mStrokeWidth;    //边框线宽度

    private int mBackgroundColor;    //背景色 0：表示没有背景色
    private int mBackgroundSelectedColor;    //选中时背景色

    private int mRadius;    //圆角 0：表示直角矩形
    private boolean mRounded;    //是否是圆角边框

    private int mTextColor;    //字体颜色 0：使用边框颜色
    private int mTextSelectedColor;    //选中字体颜色
    private int mTextSize;    //字体大小

    private Drawable mDrawable;    //图标
    private int mDrawablePosition;    //图标位置
    private int mDrawablePadding;    //图标边距
    private int mDrawableWidth;    //图标宽度
    private int mDrawableHeight;    //图标高度

    private String mText;    //文字

    //绘制属性
    private Paint mStrokePaint;    //边框画笔
    private Paint mBackgroundPaint;    //背景画笔
    private RectF mStrokeRect;    //边框范围
    private RectF mBackgroundRect;    //背景范围
    private float mStrokeHalfWidth;    //边框线宽一半，绘制时的辅助宽度
    private float mHeightHalf;    //高度一半，绘制时的辅助高度

    private TextView mTextView;    //显示文字的控件
    /**
     * Both start at 0, so the first draw with a nonzero measured size counts as a size change.
     */
    private int mBorderWidth;    //上次绘制时的宽度，用于判断尺寸是否改变
    private int mBorderHeight;    //上次绘制时的高度，用于判断尺寸是否改变

    public BorderView(Context context) {
        this(context, null);
    }

    public BorderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttrs(attrs);
        buildChildView();
    }

    private void parseAttrs(AttributeSet attrs) {
        // The TypedArray is recycled at the end of this method, after every attribute has been
        // read.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BorderView);
        mStrokeColor = TypedArrayUtil.getColor(getContext(), a, R.styleable.BorderView_stroke_color);
        mStrokeSelectedColor = TypedArrayUtil.getColor(getContext(), a, R.styleable.BorderView_stroke_color_selected);
        mBackgroundColor = TypedArrayUtil.getColor(getContext(), a, R.styleable.BorderView_background_color);
        mBackgroundSelectedColor = TypedArrayUtil.getColor(getContext(), a, R.styleable.BorderView_background_color_selected);
        mRadius = TypedArrayUtil.getDimension(getContext(), a, R.styleable.BorderView_radius);
        mRounded = a.getBoolean(R.styleable.BorderView_rounded, false);
        // Stroke width is read only when a stroke color is set, defaulting to 1dp. Otherwise it
        // stays 0 and the background is not inset.
        if (mStrokeColor != 0) {
            mStrokeWidth = TypedArrayUtil.getDimension(getContext(), a, R.styleable.BorderView_stroke_width, dp2px(1));
            mStrokeHalfWidth = mStrokeWidth / 2.0f;
        }
        mText = TypedArrayUtil.getString(getContext(), a, R.styleable.BorderView_text);
        mTextColor = TypedArrayUtil.getColor(getContext(), a, R.styleable.BorderView_text_color);
        mTextSelectedColor = TypedArrayUtil.getColor(getContext(), a, R.styleable.BorderView_text_color_selected);
        mTextSize = TypedArrayUtil.getDimension(getContext(), a, R.styleable.BorderView_text_size);

        int drawableId = a.getResourceId(R.styleable.BorderView_drawable, 0);
        if (drawableId != 0) {
            mDrawable = ContextCompat.getDrawable(getContext(), drawableId);
        }
        // The icon goes on the left unless the attribute says otherwise.
        mDrawablePosition = a.getInt(R.styleable.BorderView_drawable_position, DRAWABLE_LEFT);
        mDrawableWidth = TypedArrayUtil.getDimension(getContext(), a, R.styleable.BorderView_drawable_width);
        mDrawableHeight = TypedArrayUtil.getDimension(getContext(), a, R.styleable.BorderView_drawable_height);
        mDrawablePadding = TypedArrayUtil.getDimension(getContext(), a, R.styleable.BorderView_drawable_padding);
        a.recycle();
    }

    private void buildChildView() {
        // Whitespace-only text counts as no text, so "  " without a drawable creates no TextView.
        if ((mText != null && !mText.trim().equals("")) || mDrawable != null) {
            mTextView = new TextView(getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // -1 is RelativeLayout.TRUE, which turns the centering rule on.
            layoutParams.addRule(CENTER_IN_PARENT, -1);
            mTextView.setLayoutParams(layoutParams);
            mTextView.setSingleLine();
            mTextView.setGravity(Gravity.CENTER);
            // With neither a text color nor a stroke color, the TextView keeps its default text
            // color.
            if (mTextColor != 0 || mStrokeColor != 0) {
                mTextView.setTextColor(getTextColorInternal());
            }
            if (mTextSize > 0) {
                // The size is applied as raw pixels, as read from the dimension attribute.
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            }
            mTextView.setText(mText);
            addView(mTextView);
            if (mDrawable != null) {
                buildDrawable(mTextView);
            }
        }

    }

    private void buildDrawable(TextView text) {
        text.setCompoundDrawablePadding(mDrawablePadding);
        if (mDrawable != null) {
            // An explicit size overrides the intrinsic size on each axis separately. For example,
            // width 20 with height 0 gives 20 by the intrinsic height.
            int width = mDrawableWidth > 0 ? mDrawableWidth : mDrawable.getIntrinsicWidth();
            int height = mDrawableHeight > 0 ? mDrawableHeight : mDrawable.getIntrinsicHeight();
            mDrawable.setBounds(0, 0, width, height);
        }
        // Exactly one slot receives mDrawable, and a null drawable clears every slot.
        Drawable left = mDrawablePosition == DRAWABLE_LEFT ? mDrawable : null;
        Drawable top = mDrawablePosition == DRAWABLE_TOP ? mDrawable : null;
        Drawable right = mDrawablePosition == DRAWABLE_RIGHT ? mDrawable : null;
        Drawable bottom = mDrawablePosition == DRAWABLE_BOTTOM ? mDrawable : null;
        text.setCompoundDrawables(left, top, right, bottom);
    }


    @Override
    public void dispatchSetSelected(boolean selected) {
        // super passes the selection to the children first. Paints not yet created pick up the
        // selected colors when dispatchDraw builds them.
        super.dispatchSetSelected(selected);
        if (mStrokePaint != null) {
            mStrokePaint.setColor(getStrokeColorInternal());
        }
        if (mBackgroundPaint != null) {
            mBackgroundPaint.setColor(getBackgroundColorInternal());
        }
        if (mTextView != null && (mTextColor != 0 || mStrokeColor != 0)) {
            mTextView.setTextColor(getTextColorInternal());
        }
    }


    private int getStrokeColorInternal() {
        return isSelected() ? mStrokeSelectedColor : mStrokeColor;
    }

    private int getBackgroundColorInternal() {
        return isSelected() ? mBackgroundSelectedColor : mBackgroundColor;
    }

    /**
     * Precedence: the text colors if a text color is set, then the stroke colors, and otherwise
     * transparent.
     */
    private int getTextColorInternal() {
        if (mTextColor != 0) {
            return isSelected() ? mTextSelectedColor : mTextColor;
        }
        if (mStrokeColor != 0) {
            return isSelected() ? mStrokeSelectedColor : mStrokeColor;
        }
        return Color.TRANSPARENT;
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Compared against the size recorded at the previous draw, then recorded, so both
        // rectangle checks below see the same result.
        boolean sizeChanged = isSizeChanged();
        if (sizeChanged) {
            //如果宽高改变了，重新设置
            mBorderWidth = getMeasuredWidth();
            mBorderHeight = getMeasuredHeight();
        }
        //绘制背景色（背景色比边框小一个边框线宽）
        if (mBackgroundColor != 0) {
            if (mBackgroundRect == null || sizeChanged) {
                // Inset by a full stroke width. For example, 100x40 with stroke 3 gives (3, 3, 97,
                // 37), and mHeightHalf becomes 20.
                mBackgroundRect = new RectF(mStrokeWidth, mStrokeWidth,
                        this.getMeasuredWidth() - mStrokeWidth,
                        getMeasuredHeight() - mStrokeWidth);
                mHeightHalf = getMeasuredHeight() / 2;
            }
            // Creates the paint on the first draw and returns the same instance on later draws.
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
                // Inset by half the stroke width so a stroke centered on the edge stays inside the
                // view. For example, stroke 3 gives an inset of 1.5.
                mStrokeRect = new RectF(mStrokeHalfWidth, mStrokeHalfWidth,
                        getMeasuredWidth() - mStrokeHalfWidth,
                        getMeasuredHeight() - mStrokeHalfWidth);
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
        // Children are drawn after the fill and outline, so the label sits on top of them.
        super.dispatchDraw(canvas);
    }

    /**
     * 判断宽高是否改变，优化重绘效率
     *
     * @return true：更改了宽高，需要重绘
     */
    private boolean isSizeChanged() {
        return mBorderWidth != getMeasuredWidth() || mBorderHeight != getMeasuredHeight();
    }

    private Paint createStrokePaint() {
        if (mStrokePaint == null) {
            mStrokePaint = new Paint();
            mStrokePaint.setAntiAlias(true);
            mStrokePaint.setColor(getStrokeColorInternal());
            mStrokePaint.setStrokeWidth(mStrokeWidth);
            mStrokePaint.setStyle(Paint.Style.STROKE);
            mStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        }
        return mStrokePaint;
    }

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

    private static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /***
     * 改变文字
     *
     * @param text 文字
     */
    public void setText(String text) {
        // Stored even without a TextView, but no TextView is created later to show it.
        mText = text;
        if (mTextView != null) {
            mTextView.setText(mText);
        }
    }

    /***
     * 改变字体颜色
     *
     * @param color 字体颜色
     */
    public void setTextColor(int color) {
        // Not stored. The next selection change resets the color whenever a text or stroke color
        // is set.
        if (mTextView != null) {
            mTextView.setTextColor(color);
        }
    }

    /***
     * 改变图标
     *
     * @param drawableId 图标ID
     */
    public void setDrawableRes(int drawableId) {
        setDrawable(ContextCompat.getDrawable(getContext(), drawableId));
    }

    /***
     * 改变图标
     *
     * @param drawable 图标
     */
    public void setDrawable(Drawable drawable) {
        // Resets the bounds and moves the icon to mDrawablePosition on the existing TextView.
        this.mDrawable = drawable;
        if (mTextView != null) {
            buildDrawable(mTextView);
        }
    }

    /***
     * 改变背景色
     *
     * @param color 背景色
     */
    @Override
    public void setBackgroundColor(int color) {
        // super is not called, so this color is painted in dispatchDraw instead of replacing the
        // View's own background, and 0 turns the fill off.
        mBackgroundColor = color;
        // Before the first draw there is no paint; it takes the new color when created.
        // postInvalidate may be called from any thread.
        if (mBackgroundPaint != null) {
            mBackgroundPaint.setColor(getBackgroundColorInternal());
        }
        postInvalidate();
    }

    /***
     * 改变边框色
     *
     * @param color 边框色
     */
    public void setStrokeColor(int color) {
        mStrokeColor = color;
        // Enabling a stroke on a view built without one gives it a default width of 1dp.
        if (mStrokeColor != 0 && mStrokeWidth == 0) {
            mStrokeWidth = dp2px(1);
            mStrokeHalfWidth = mStrokeWidth / 2.0f;
        }
        if (mStrokePaint != null) {
            mStrokePaint.setColor(getStrokeColorInternal());
        }
        postInvalidate();
    }
}
