/*
 * Toolbar that replaces its content with a ConstraintLayout holding a title, an optional
 * navigation view on the left and up to three buttons on the right. The constructors read XML
 * attributes into fields and initDefault fills what is unset; onFinishInflate then builds the
 * views from those fields, and orderViews chains their constraints. A button comes from a NavType
 * or ButtonType enum, from text, or from a drawable, in that order of precedence. removeButton
 * re-runs orderViews, and the shadow is an elevation or, below API 21, a line drawn in
 * dispatchDraw.
 */
package com.teldetor.zm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.StyleableRes;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.library.zm.R;
import com.teldetor.utils.basic.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonActionBar extends Toolbar {

    /**
     * These ids are set on the built views; orderViews anchors the title to NAVIGATION_ID and each
     * button to its neighbour's id, so the four must stay distinct.
     */
    public static final int NAVIGATION_ID = R.id.action_bar_navigation;
    public static final int BUTTON_ID = R.id.action_bar_button;
    public static final int BUTTON_2ND_ID = R.id.action_bar_button_2nd;
    public static final int BUTTON_3RD_ID = R.id.action_bar_button_3rd;

    /**
     * Created in onFinishInflate; before that no title, navigation or buttons exist.
     */
    private ViewGroup mRoot;
    private View mTitle;
    private View mNav;

    /**
     * Half the line's stroke width; the stroke is centered on the drawn y, so drawing this far
     * above the bottom keeps it inside the view.
     */
    private float mBottomLineHeightHalf;
    private Paint mBottomLinePaint;

    private int mButtonSize;
    private int mButtonPadding;
    private int mTitleMargin;

    /**
     * 0 means unset; positive values come from NavType or ButtonType and take precedence over text
     * and image.
     */
    private int mNavEnum;
    private int mButtonEnum;
    private int mButton2ndEnum;
    private int mButton3rdEnum;

    private String mTitleText;
    /**
     * Read in pixels, then stored in sp by initDefault because TextView.setTextSize(float) takes
     * sp.
     */
    private int mTitleTextSize;
    private int mTitleTextColor;

    private String mNavText;
    private int mNavImage;

    private String mButtonText;
    private int mButtonImage;
    private int mButtonTextSize;
    private int mButtonTextColor;

    private String mButton2ndText;
    private int mButton2ndImage;

    private String mButton3rdText;
    private int mButton3rdImage;

    private boolean mShadow;

    /**
     * Index 0 is the rightmost button; each later one sits to the left of the previous.
     */
    private List<View> mButtons = new ArrayList<>(3);

    /**
     * Without attributes every field takes its default and navigation becomes BACK;
     * onFinishInflate only runs after XML inflation, so a bar built this way builds none of its
     * views.
     */
    public CommonActionBar(Context context) {
        super(context);
        initDefault();
    }

    public CommonActionBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CommonActionBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Unset attributes read as null or 0, which initDefault then treats as missing.
     */
    private void init(AttributeSet attrs) {
        TypedArray aty = getContext().obtainStyledAttributes(attrs, R.styleable.CommonActionBar);
        mTitleText = aty.getString(R.styleable.CommonActionBar_commonActionBarTitle);
        mTitleTextSize = aty.getDimensionPixelSize(R.styleable.CommonActionBar_commonActionBarTitleTextSize, 0);
        mTitleTextColor = getColor(getContext(), aty, R.styleable.CommonActionBar_commonActionBarTitleTextColor, 0);
        mButtonTextSize = aty.getDimensionPixelSize(R.styleable.CommonActionBar_commonActionBarButtonTextSize, 0);
        mButtonTextColor = getColor(getContext(), aty, R.styleable.CommonActionBar_commonActionBarButtonTextColor, 0);
        mNavText = aty.getString(R.styleable.CommonActionBar_commonActionBarNavText);
        mNavImage = aty.getResourceId(R.styleable.CommonActionBar_commonActionBarNavImage, 0);
        mNavEnum = aty.getInteger(R.styleable.CommonActionBar_commonActionBarNavEnum, 0);

        mButtonText = aty.getString(R.styleable.CommonActionBar_commonActionBarButtonText);
        mButtonImage = aty.getResourceId(R.styleable.CommonActionBar_commonActionBarButtonImage, 0);
        mButtonEnum = aty.getInteger(R.styleable.CommonActionBar_commonActionBarButtonEnum, 0);

        mButton2ndText = aty.getString(R.styleable.CommonActionBar_commonActionBarButton2ndText);
        mButton2ndImage = aty.getResourceId(R.styleable.CommonActionBar_commonActionBarButton2ndImage, 0);
        mButton2ndEnum = aty.getInteger(R.styleable.CommonActionBar_commonActionBarButton2ndEnum, 0);

        mButton3rdText = aty.getString(R.styleable.CommonActionBar_commonActionBarButton3rdText);
        mButton3rdImage = aty.getResourceId(R.styleable.CommonActionBar_commonActionBarButton3rdImage, 0);
        mButton3rdEnum = aty.getInteger(R.styleable.CommonActionBar_commonActionBarButton3rdEnum, 0);

        mShadow = aty.getBoolean(R.styleable.CommonActionBar_commonActionBarShadow, false);
        aty.recycle();

        // Must run after the attributes are read, since it replaces only values still unset.
        initDefault();
    }

    /**
     * Replaces zero sizes and colors with resource defaults and converts both sizes to sp; a 54px
     * title at scaledDensity 3 becomes 18.
     */
    private void initDefault() {
        int titleSize = getResources().getDimensionPixelSize(R.dimen.action_bar_title_text_size);
        int buttonSize = getResources().getDimensionPixelSize(R.dimen.action_bar_button_text_size);
        int titleColor = ContextCompat.getColor(getContext(), R.color.action_bar_title_text_color);
        int buttonColor = ContextCompat.getColor(getContext(), R.color.action_bar_button_text_color);

        mTitleTextSize = px2sp(getContext(), mTitleTextSize != 0 ? mTitleTextSize : titleSize);
        mTitleTextColor = mTitleTextColor != 0 ? mTitleTextColor : titleColor;
        mButtonTextSize = px2sp(getContext(), mButtonTextSize != 0 ? mButtonTextSize : buttonSize);
        mButtonTextColor = mButtonTextColor != 0 ? mButtonTextColor : buttonColor;

        mButtonSize = getResources().getDimensionPixelSize(R.dimen.action_bar_button_size);
        mButtonPadding = dp2px(getContext(), 15.0F);
        // Margin used only when the title starts at the parent's left edge.
        mTitleMargin = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);

        // Without an explicit nav enum, text or image, the navigation defaults to BACK.
        mNavEnum = mNavEnum == 0 && (mNavText == null || "".equals(mNavText.trim())) && mNavImage == 0
                ? NavType.BACK : mNavEnum;
    }

    /**
     * The title must be added while getChildCount still counts only the XML children, so mRoot is
     * attached last; orderViews needs every button created first. Zero content insets let mRoot
     * span the full toolbar width.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mRoot = buildRoot();
        addTitle(mTitleText);
        addNavButton();
        addButton(BUTTON_ID, mButtonEnum, mButtonText, mButtonImage);
        addButton(BUTTON_2ND_ID, mButton2ndEnum, mButton2ndText, mButton2ndImage);
        addButton(BUTTON_3RD_ID, mButton3rdEnum, mButton3rdText, mButton3rdImage);
        orderViews();
        addShadow();
        addView(mRoot);
        setContentInsetsAbsolute(0, 0);
    }

    private ViewGroup buildRoot() {
        ViewGroup root = new ConstraintLayout(getContext());
        root.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        return root;
    }

    private void addTitle(String content) {
        // A single inflated child replaces the default title view
        if (getChildCount() > 0) {
            if (getChildCount() > 1) {
                throw new IllegalArgumentException("CommonActionBar's children must <= 1");
            }
            mTitle = resetView(getChildAt(0));
        } else {
            mTitle = buildTitle(content);
        }
        mRoot.addView(mTitle);
    }

    /**
     * Detaches the view first, since adding a view that still has a parent to mRoot throws
     * IllegalStateException.
     */
    private View resetView(View view) {
        removeView(view);
        view.setLayoutParams(createTitleParams());
        return view;
    }

    private View buildTitle(CharSequence title) {
        TextView view = new TextView(getContext());
        view.setLayoutParams(createTitleParams());
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
        if (mTitleTextColor != 0) view.setTextColor(mTitleTextColor);
        if (mTitleTextSize > 0) view.setTextSize(mTitleTextSize);
        view.getPaint().setFakeBoldText(true);
        view.setText(title);
        return view;
    }

    /**
     * Width 0 lets the title stretch between the left and right anchors that orderViews sets; the
     * top and bottom anchors center it vertically.
     */
    private ConstraintLayout.LayoutParams createTitleParams() {
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.topToTop = ConstraintSet.PARENT_ID;
        params.bottomToBottom = ConstraintSet.PARENT_ID;
        return params;
    }

    /**
     * Only a TextView title takes the text; any other title view, or a call before
     * onFinishInflate, is ignored.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (mTitle instanceof TextView) ((TextView) mTitle).setText(title);
    }

    private void addNavButton() {
        mNav = buildButton(NAVIGATION_ID, mNavEnum, mNavText, mNavImage, ButtonType.CLOSE, true);
        // The navigation view is pinned to the parent's left edge; when NavType.NONE makes it
        // null, orderViews anchors the title to that edge instead.
        if (mNav != null) {
            ((ConstraintLayout.LayoutParams) mNav.getLayoutParams()).leftToLeft = ConstraintSet.PARENT_ID;
            mRoot.addView(mNav);
        }
    }

    private void addButton(int id, int model, String text, int image) {
        // Fallback 0 means a button with no enum, text or image is not created and leaves no gap
        // in the chain.
        View view = buildButton(id, model, text, image, 0, false);
        if (view != null) {
            mButtons.add(view);
            mRoot.addView(view);
        }
    }

    /**
     * Chains buttons leftward from the parent's right edge and ends the title at the leftmost one.
     * If only the 2nd and 3rd buttons are configured, the 2nd sits at index 0 on the right edge,
     * the 3rd left of it, and the title ends at the 3rd.
     */
    private void orderViews() {
        int buttonSize = ListUtil.getSize(mButtons);
        int buttonId = 0;
        if (buttonSize > 0) {
            buttonId = mButtons.get(0).getId();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mButtons.get(0).getLayoutParams();
            // Cleared because after removeButton the new first button still points at the removed
            // one.
            layoutParams.rightToLeft = ConstraintSet.UNSET;
            layoutParams.rightToRight = ConstraintSet.PARENT_ID;
            mButtons.get(0).setLayoutParams(layoutParams);
        }
        if (mButtons.size() > 1) {
            buttonId = mButtons.get(1).getId();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mButtons.get(1).getLayoutParams();
            layoutParams.rightToLeft = mButtons.get(0).getId();
            mButtons.get(1).setLayoutParams(layoutParams);
        }
        if (mButtons.size() > 2) {
            buttonId = mButtons.get(2).getId();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mButtons.get(2).getLayoutParams();
            layoutParams.rightToLeft = mButtons.get(1).getId();
            mButtons.get(2).setLayoutParams(layoutParams);
        }

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mTitle.getLayoutParams();
        // buttonId now holds the id of the last, leftmost button.
        if (buttonSize > 0)
            layoutParams.rightToLeft = buttonId;
        else {
            layoutParams.rightToLeft = ConstraintSet.UNSET;
            layoutParams.rightToRight = ConstraintSet.PARENT_ID;
        }

        // Without navigation the title starts at the parent's edge plus the horizontal margin;
        // otherwise it starts directly after the navigation view.
        if (mNav == null) {
            layoutParams.leftToLeft = ConstraintSet.PARENT_ID;
            layoutParams.leftMargin = mTitleMargin;
        } else {
            layoutParams.leftToRight = NAVIGATION_ID;
            layoutParams.leftMargin = 0;
        }
        mTitle.setLayoutParams(layoutParams);
    }

    /**
     * A positive enum wins: NONE, which is 1 in both NavType and ButtonType, gives no view, and
     * other values the icon that parseNavType or parseButtonType picks. Otherwise nonblank text
     * gives a text button, and blank text falls back to the drawable when it is nonzero.
     */
    private View buildButton(int id, int model, String text, int drawable, int fallbackModel, boolean nav) {
        if (model > 0) {
            return model == ButtonType.NONE ? null
                    : (nav ? buildImageButton(id, parseNavType(model))
                    : buildImageButton(id, parseButtonType(model)));
        } else if (text == null || "".equals(text.trim())) {
            return drawable != 0 ? buildImageButton(id, drawable) : (
                    fallbackModel != 0 ? (nav ? buildImageButton(id, parseNavType(model))
                            : buildImageButton(id, parseButtonType(model))) : null);
        } else {
            return buildTextButton(id, text);
        }
    }

    private View buildImageButton(int id, int image) {
        return buildImageButton(id, ContextCompat.getDrawable(getContext(), image));
    }

    /**
     * Image buttons are mButtonSize tall and at least that wide, with the icon scaled down to fit.
     */
    private View buildImageButton(int id, Drawable image) {
        ImageView view = new ImageView(getContext());
        view.setId(id);
        view.setLayoutParams(createButtonParams());
        view.setMinimumWidth(mButtonSize);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setImageDrawable(image);
        return view;
    }

    /**
     * 15dp padding on each side keeps text clear of its neighbours; the height is fixed by
     * createButtonParams.
     */
    private View buildTextButton(int id, CharSequence text) {
        TextView view = new TextView(getContext());
        view.setId(id);
        view.setLayoutParams(createButtonParams());
        view.setPadding(mButtonPadding, 0, mButtonPadding, 0);
        view.setMinWidth(mButtonSize);
        view.setGravity(Gravity.CENTER);
        if (mButtonTextColor != 0) view.setTextColor(mButtonTextColor);
        if (mButtonTextSize > 0) view.setTextSize(mButtonTextSize);
        view.setText(text);
        return view;
    }

    private ConstraintLayout.LayoutParams createButtonParams() {
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, mButtonSize);
        params.topToTop = ConstraintSet.PARENT_ID;
        params.bottomToBottom = ConstraintSet.PARENT_ID;
        return params;
    }

    /**
     * Elevation has no effect before API 21, where dispatchDraw draws a bottom line instead.
     */
    private void addShadow() {
        if (mShadow) ViewCompat.setElevation(this, dp2px(getContext(), 3));
    }

    public View getNavigation() {
        return mNav;
    }

    public View getButton() {
        return getButton(0);
    }

    /**
     * The index counts from the rightmost existing button, so after a removal the indexes shift.
     */
    public View getButton(int index) {
        return ListUtil.get(mButtons, index);
    }

    public void removeButton() {
        removeButton(0);
    }

    /**
     * Removes the button from mRoot and from the list, then re-chains the remaining buttons and
     * the title.
     */
    public void removeButton(int index) {
        View button = getButton(index);
        if (button != null) {
            mRoot.removeView(button);
            mButtons.remove(button);
            orderViews();
        }
    }

    /**
     * The line is drawn after the children, so it lies over them; the paint is built once, on
     * first draw. At density 2 the 0.5dp stroke is 1px and its half is 0.5.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mShadow && Build.VERSION.SDK_INT < 21) {
            if (mBottomLinePaint == null) {
                float bottomLineHeight = dp2px(getContext(), 0.5F);
                mBottomLineHeightHalf = bottomLineHeight / 2;
                mBottomLinePaint = new Paint();
                mBottomLinePaint.setColor(0xFFE6E6E6);
                mBottomLinePaint.setStrokeWidth(bottomLineHeight);
            }
            canvas.drawLine(0, getMeasuredHeight() - mBottomLineHeightHalf, getMeasuredWidth(),
                    getMeasuredHeight() - mBottomLineHeightHalf, mBottomLinePaint);
        }
    }

    /**
     * A reference attribute is resolved through ContextCompat and a literal through getColor; a
     * result of 0 is treated as unset, so fully transparent black cannot be chosen and the default
     * applies.
     */
    private static int getColor(Context context, TypedArray aty, @StyleableRes int index, int defColor) {
        int res = aty.getResourceId(index, 0),
                color = res == 0 ? aty.getColor(index, defColor) : ContextCompat.getColor(context, res);
        return color == 0 ? defColor : color;
    }

    /**
     * Adds 0.5 before truncating to round: 15dp at density 2.75 gives 41.25 + 0.5, so 41.
     */
    private static int dp2px(Context context, float dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Same rounding from pixels to sp, used for the title and button text sizes.
     */
    private static int px2sp(Context context, float pxVal) {
        return (int) (pxVal / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * BACK and CLOSE map to the back-arrow icon; every other value returns 0.
     */
    private int parseNavType(int buttonType) {
        switch (buttonType) {
            case NavType.BACK:
            case NavType.CLOSE:
                return R.mipmap.widget_action_bar_back;
            case NavType.NONE:
            default:
                return 0;
        }
    }

    /**
     * CLOSE reuses the back-arrow icon; NONE and unknown values return 0.
     */
    private int parseButtonType(int buttonType) {
        switch (buttonType) {
            case ButtonType.CLOSE:
                return R.mipmap.widget_action_bar_back;
            case ButtonType.SEARCH:
                return R.mipmap.widget_action_bar_search;
            case ButtonType.SHARE:
                return R.mipmap.widget_action_bar_share;
            case ButtonType.MORE:
                return R.mipmap.widget_action_bar_more;
            case ButtonType.HELP:
                return R.mipmap.widget_action_bar_help;
            case ButtonType.NONE:
            default:
                return 0;
        }
    }

    /**
     * Values start at 1 so that 0 can mean unset in the attributes.
     */
    public static class NavType {

        public static final int NONE = 1;
        public static final int BACK = 2;
        public static final int CLOSE = 3;

    }

    /**
     * NONE shares the value 1 with NavType.NONE, which lets buildButton test one constant for
     * both.
     */
    public static class ButtonType {

        public static final int NONE = 1;
        public static final int CLOSE = 2;
        public static final int MORE = 3;
        public static final int SEARCH = 4;
        public static final int SHARE = 5;
        public static final int HELP = 6;

    }
}
