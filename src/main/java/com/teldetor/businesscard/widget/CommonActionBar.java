/*
 * Builds a horizontal bar as a RelativeLayout that holds a centred single-line title and up to
 * four buttons, placed by fixed ids: an outer left and an outer right button, plus a second button
 * beside each. The constructor reads the styled attributes once, adds the title, then builds each
 * button and records it in mButtons, keyed by id. Later calls to setButton, setOnClickListener,
 * show and hide find the button there. Content that is one of the Enum type strings becomes a
 * Button with a background image, and other text becomes a TextView. When no background was
 * supplied, dispatchDraw paints a thin line along the bottom edge.
 */
package com.teldetor.businesscard.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.TypedArrayUtil;
import com.teldetor.mobilecard.R;

public class CommonActionBar extends RelativeLayout {

    /**
     * Used as the button height, the image-button width, the text-button minimum width and the
     * default title side margin, so the title clears one square button on each side.
     */
    private int mActionBarHeight = DensityUtil.dp2px(45); //顶部操作栏高度
    /**
     * Stays WRAP_CONTENT unless the actionBarTitleWidth attribute gives a size.
     */
    private int mTitleWidth; //标题宽度
    private int mTitleMargin; //标题与按钮的间距
    private int mTitleTextColor; //标题颜色
    private int mBtnTextColor; //文字按钮颜色
    private int mBtnPadding = DensityUtil.dp2px(10); //按钮内间距
    private TextView mTvTitle;
    private Paint mBottomLinePaint;
    private Context mContext;

    private int mBottomLineColor;
    private int mBottomLineHeight;
    /**
     * Half the stroke width. The line is centred this far above the bottom so that the whole
     * stroke stays inside the view: a 2 px stroke drawn at height-1 covers the last two rows.
     */
    private float mBottomLineHeightHalf;
    /**
     * True when the view already had a background after the superclass constructor ran, for
     * example from XML; then the default colour is not applied and no bottom line is drawn.
     */
    private boolean mCustomBackground = false;

    public static final int LEFT_BUTTON_ID = R.id.left_button;
    public static final int RIGHT_BUTTON_ID = R.id.right_button;
    public static final int LEFT_SECOND_BUTTON_ID = R.id.left_second_button;
    public static final int RIGHT_SECOND_BUTTON_ID = R.id.right_second_button;
    /**
     * Holds the current button for each id. Each build method puts its view here, replacing any
     * earlier entry for that id.
     */
    private SparseArray<View> mButtons = new SparseArray<View>(4);

    /**
     * Type strings accepted as button content. getResIdByType maps them to drawables, and NONE
     * maps to 0, which yields a hidden image button.
     */
    public static class Enum {
        public static final String NONE = "0";
        public static final String BACK = "1";
        public static final String MORE = "2";
        public static final String SEARCH = "3";
        public static final String SHARE = "4";

        public static final String HELP = "5";
    }

    public CommonActionBar(Context context) {
        this(context, null);
    }

    public CommonActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Resource defaults first; the styled attributes below may override the title and button
        // text colours.
        mTitleTextColor = getResources().getColor(R.color.action_bar_title);
        mBtnTextColor = getResources().getColor(R.color.action_bar_item_text);
        mBottomLineColor = getResources().getColor(R.color.action_bar_bottom_line);
        mBottomLineHeight = DensityUtil.dp2px(0.5f);
        mBottomLineHeightHalf = mBottomLineHeight/2f;
        mContext = context;
        //设置默认背景色
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(mContext, R.color.action_bar_bg));
        } else {
            mCustomBackground = true;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                com.teldetor.mobilecardProphet.R.styleable.common_action_bar);
        mTitleWidth = typedArray.getDimensionPixelSize(com.teldetor.mobilecardProphet.R.styleable.common_action_bar_actionBarTitleWidth
                ,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only a non-zero result replaces the default, so a fully transparent colour (0) cannot be
        // set through this attribute.
        int titleColor = TypedArrayUtil.getColor(context, typedArray, com.teldetor.mobilecardProphet.R.styleable.common_action_bar_actionBarTitleColor, 0);
        if(titleColor != 0){
            mTitleTextColor = titleColor;
        }
        int btnTextColor = TypedArrayUtil.getColor(context, typedArray, com.teldetor.mobilecardProphet.R.styleable.common_action_bar_actionBarButtonTextColor, 0);
        if(btnTextColor != 0){
            mBtnTextColor = btnTextColor;
        }
        // Defaults to the bar height, which leaves room for one square button on each side of the
        // title.
        mTitleMargin = typedArray.getDimensionPixelSize(com.teldetor.mobilecardProphet.R.styleable.common_action_bar_actionBarTitleMargin,mActionBarHeight);
        String title = typedArray.getString(com.teldetor.mobilecardProphet.R.styleable.common_action_bar_actionBarTitle);
        // The title must be built after mTitleWidth, mTitleMargin and mTitleTextColor are read,
        // because buildTitle uses all three.
        addView(buildTitle(title));
        // Only the left button has a default: "1" gives the back image.
        parseTypedArray(LEFT_BUTTON_ID, typedArray, com.teldetor.mobilecardProphet.R.styleable.common_action_bar_actionBarLeftButton,"1");
        parseTypedArray(RIGHT_BUTTON_ID, typedArray, com.teldetor.mobilecardProphet.R.styleable.common_action_bar_actionBarRightButton,null);
        parseTypedArray(LEFT_SECOND_BUTTON_ID, typedArray, com.teldetor.mobilecardProphet.R.styleable.common_action_bar_actionBarLeftSecondButton,null);
        parseTypedArray(RIGHT_SECOND_BUTTON_ID, typedArray, com.teldetor.mobilecardProphet.R.styleable.common_action_bar_actionBarRightSecondButton,null);
        typedArray.recycle();
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(CharSequence title) {
        // mTvTitle is assigned by buildTitle in the constructor, so this works from construction
        // on.
        mTvTitle.setText(title);
    }

    /**
     * 设置按钮
     * @param btnId
     * @param content
     */
    public void setButton(int btnId, String content) {
        // The previous view is only made GONE and stays a child. The new view is added next to it
        // and becomes the one registered for btnId.
        View oldButton = mButtons.get(btnId);
        if (oldButton != null) {
            oldButton.setVisibility(View.GONE);
        }
        // A known type string gives a value of 0 or more and an image button ("0" gives 0, so the
        // button is hidden). Any other text gives -1 and a text button.
        int resId = getResIdByType(content);
        View button = null;
        if (resId >= 0) {
            button = buildImageButton(btnId, resId);
        } else {
            button = buildTextButton(btnId, content);
        }
        //新按钮与旧按钮拥有同样的监听事件
        setClick(oldButton, button);
        addView(button);
    }

    /**
     * 设置按钮
     * @param btnId
     * @param drawableId
     */
    public void setButton(int btnId, int drawableId) {
        // Non-positive ids are ignored, and the current button is left untouched.
        if (drawableId <= 0) {
            return;
        }
        View oldButton = mButtons.get(btnId);
        if (oldButton != null) {
            // Unlike the String overload, this removes the old view from the layout. It is still
            // passed to setClick, so its listener keeps firing through performClick.
            removeView(oldButton);
        }
        View button = buildImageButton(btnId, drawableId);
        //新按钮与旧按钮拥有同样的监听事件
        setClick(oldButton, button);
        addView(button);
    }

    /**
     * 通过id获取按钮
     * @param btnId
     * @return
     */
    public View getButton(int btnId) {
        return mButtons.get(btnId);
    }

    /**
     * The new button forwards each click by calling performClick on the old view, so the old
     * listener runs. If the old view had no listener, the new one gets none here.
     */
    private void setClick(View oldBtn, View newBtn) {
        if (oldBtn != null && oldBtn.hasOnClickListeners()) {
            newBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    oldBtn.performClick();
                }
            });
        }
    }

    /**
     * 为按钮设置监听
     * @param btnId
     * @param l
     */
    public void setOnClickListener(int btnId, View.OnClickListener l) {
        // Does nothing when no button exists for btnId, so call it after the button is built from
        // attributes or by setButton.
        View btn = mButtons.get(btnId);
        if (btn != null) {
            btn.setOnClickListener(l);
        }
    }

    /**
     * 隐藏按钮
     *
     * @param btnId
     */
    public void hide(int btnId) {
        display(btnId, false);
    }

    /**
     * 显示按钮
     *
     * @param btnId
     */
    public void show(int btnId) {
        display(btnId, true);
    }

    private void display(int btnId, boolean display) {
        View button = mButtons.get(btnId);
        if (button != null) {
            // Hiding uses INVISIBLE rather than GONE, so the button keeps its space and a second
            // button positioned RIGHT_OF or LEFT_OF it does not shift.
            button.setVisibility(display ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Called after the children are drawn, so the line is painted over any child that reaches
        // the bottom edge.
        super.dispatchDraw(canvas);
        //如果没有自定义背景，则使用下划线作为边界线
        if (!mCustomBackground) {
            // The paint is created on the first draw and reused afterwards.
            if (mBottomLinePaint == null) {
                mBottomLinePaint = new Paint();
                mBottomLinePaint.setColor(mBottomLineColor);
                mBottomLinePaint.setStrokeWidth(mBottomLineHeight);
            }
            canvas.drawLine(0, getMeasuredHeight() - mBottomLineHeightHalf, getMeasuredWidth(), getMeasuredHeight() - mBottomLineHeightHalf, mBottomLinePaint);
        }
    }

    /**
     * Chooses a button from one attribute. A drawable or mipmap reference gives an image button,
     * and any other reference is read as a string for a text button. A literal value goes through
     * getResIdByType: "3" gives the search image, while "Save" gives a text button. With no value
     * at all, a non-blank defValue gives an image button.
     */
    private void parseTypedArray(int btnId, TypedArray typedArray, int attrIndex,String defValue) {
        // A result of 0 means the attribute is not a resource reference: it is either absent or a
        // literal.
        int btnResId = typedArray.getResourceId(attrIndex, 0);
        if (btnResId > 0){
            String typeName = getResources().getResourceTypeName(btnResId);
            // 如果是资源类型是图片，则显示为按钮，否则显示为文本
            if ("drawable".equals(typeName) || "mipmap".equals(typeName)) {
                addView(buildImageButton(btnId, btnResId));
            } else{
                addView(buildTextButton(btnId, getResources().getString(btnResId)));
            }
        } else{
            CharSequence charSequence = typedArray.getText(attrIndex);
            if(charSequence != null){
                String content = charSequence.toString();
                int srcResId = getResIdByType(content);
                if(srcResId < 0){
                    addView(buildTextButton(btnId,content));
                } else{
                    addView(buildImageButton(btnId,srcResId));
                }
            }else if(StringUtil.isNotBlank(defValue)){
                // defValue must be one of the type strings, since its mapped id is used directly
                // as a drawable.
                addView(buildImageButton(btnId,getResIdByType(defValue)));
            }
        }
    }

    /**
     * 通过类型获取资源id
     * @param type
     * @return
     */
    private int getResIdByType(String type){
        // Returns 0 for "0", a drawable id for "1" to "5", and -1 for anything else. Callers treat
        // -1 as text and 0 as a hidden image button.
        if("0".equals(type)){
            return 0;
        } else if("1".equals(type)){
            return R.drawable.btn_back;
        } else if("2".equals(type)){
            return R.drawable.btn_more;
        } else if("3".equals(type)){
            return R.drawable.boss_search;
        } else if("4".equals(type)){
            return R.drawable.btn_share;
        }else if ("5".equals(type)){
            return R.drawable.btn_help;
        }
        else{
            return -1;
        }
    }

    /**
     * Protected so a subclass can build its own title, but the method must still assign mTvTitle,
     * because setTitle writes to it.
     */
    protected View buildTitle(String title){
        mTvTitle = new TextView(mContext);
        LayoutParams lp = new LayoutParams(mTitleWidth,LayoutParams.WRAP_CONTENT);
        // The title is centred in the parent with equal side margins, so long text is cut at the
        // end of one line with an ellipsis.
        lp.addRule(CENTER_IN_PARENT);
        lp.leftMargin = mTitleMargin;
        lp.rightMargin = mTitleMargin;
        mTvTitle.setLayoutParams(lp);
        mTvTitle.setSingleLine();
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTvTitle.setGravity(Gravity.CENTER);
        // Size in sp, the default unit of setTextSize(float).
        mTvTitle.setTextSize(18);
        mTvTitle.setTextColor(mTitleTextColor);
        mTvTitle.setText(title);
        return mTvTitle;
    }

    private View buildTextButton(int btnId, String title) {
        TextView button = new TextView(mContext);
        button.setId(btnId);
        // The height equals the bar height, and the width wraps the text but is at least the bar
        // height, matching the square image buttons.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,mActionBarHeight);
        setButtonRule(lp,btnId);
        button.setLayoutParams(lp);
        button.setPadding(mBtnPadding, 0, mBtnPadding, 0);
        button.setMinWidth(mActionBarHeight);
        button.setGravity(Gravity.CENTER);
        button.setText(title);
        // Blank text yields a GONE button that is still registered under btnId.
        if(StringUtil.isNotBlank(title)){
            button.setTextSize(16);
            button.setTextColor(mBtnTextColor);
        } else{
            button.setVisibility(GONE);
        }
        mButtons.put(btnId,button);
        return button;
    }

    private View buildImageButton(int buttonId,int drawableId){
        Button button = new Button(mContext);
        button.setId(buttonId);
        // The button is a square of the bar height, and its drawable is set as the background.
        LayoutParams lp = new LayoutParams(mActionBarHeight,mActionBarHeight);
        setButtonRule(lp, buttonId);
        button.setLayoutParams(lp);
        // A drawable id of 0 (type "0") makes the button GONE, though it stays registered and
        // added.
        if(drawableId > 0){
            button.setBackgroundResource(drawableId);
        } else{
            button.setVisibility(View.GONE);
        }
        mButtons.put(buttonId,button);
        return button;
    }

    /**
     * 设置按钮位置
     * @param lp
     * @param sightWordId
     */
    private void setButtonRule(LayoutParams lp,int sightWordId){
        // Second buttons are positioned relative to the outer button ids, so each sits beside its
        // outer button. Ids not listed here get no position rule.
        switch (sightWordId){
            case LEFT_BUTTON_ID:
                lp.addRule(ALIGN_PARENT_LEFT);
                break;
            case LEFT_SECOND_BUTTON_ID:
                lp.addRule(RIGHT_OF,LEFT_BUTTON_ID);
                break;
            case RIGHT_SECOND_BUTTON_ID:
                lp.addRule(LEFT_OF,RIGHT_BUTTON_ID);
                break;
            case RIGHT_BUTTON_ID:
                lp.addRule(ALIGN_PARENT_RIGHT);
                break;
        }
    }

}
