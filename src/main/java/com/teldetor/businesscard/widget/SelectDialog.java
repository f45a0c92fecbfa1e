/*
 * Builds and shows a cancelable AlertDialog whose content is a vertical list of tappable text
 * rows, optionally topped by a title. Callers configure it with setTitle, setItemHeight,
 * setItemGravity and the addItem overloads, then call show(). The first show() runs init(), which
 * turns mItems into TextViews separated by thin lines and creates mSelect. Because init() runs
 * only once, anything configured after the first show() does not reach the dialog. Each row's own
 * OnClickListener handles its taps, and nothing in this class dismisses the dialog on a row tap.
 */
package com.teldetor.businesscard.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择弹出框
 */
public class SelectDialog {

    /**
     * Held as an Activity so show() can check isFinishing before showing.
     */
    private Activity mContext;
    /**
     * Null until the first show(), and isShowing() and dismiss() dereference it, so they are only
     * valid after show() has run.
     */
    private AlertDialog mSelect;
    /**
     * One LayoutParams instance is shared by every item row. It is created lazily with the
     * mItemHeight current at the first build.
     */
    private LinearLayout.LayoutParams mItemParams;
    private LinearLayout.LayoutParams mItemLineParams;
    private List<SelectItem> mItems;
    private String mTitle;

    /**
     * Pixel paddings applied to the title, every row and every separator.
     */
    private int mLeftPadding;
    private int mRightPadding;

    private int mWidth;
    private int mTitleHeight;
    private int mItemHeight;
    private float mTitleFontSize;
    private int mTitleFontColor;
    private float mItemFontSize;
    private int mItemFontColor;
    private int mTitleLine;
    private int mItemLine;

    /**
     * Applied to the title TextView as well as to the rows.
     */
    private int itemGravity = Gravity.CENTER_VERTICAL;//item的对齐方式,默认

    /**
     * One row's data: either a string resource in textId or a literal in text, plus an optional
     * view id, the click listener and a checked flag.
     */
    private class SelectItem {

        public SelectItem(@StringRes int textId, View.OnClickListener listener) {
            this.textId = textId;
            this.listener = listener;
        }

        public SelectItem(String text, View.OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }

        public SelectItem(int id, String text, View.OnClickListener listener) {
            this.id = id;
            this.text = text;
            this.listener = listener;
        }

        public SelectItem(int id,@StringRes int textId, View.OnClickListener listener) {
            this.id = id;
            this.textId = textId;
            this.listener = listener;
        }

        public int getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        public View.OnClickListener getListener() {
            return listener;
        }

        /**
         * -1 equals View.NO_ID, so rows added without an id get no view id.
         */
        private int id = -1;
        private int resId;
        private String text;
        private View.OnClickListener listener;
        /**
         * Stays 0 for rows built from a String, and buildItem treats only a value above zero as a
         * resource id.
         */
        int textId;
        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        boolean checked;
    }

    /**
     * Reads every size and color from resources once. Sizes are pixel values from getDimension;
     * they are truncated to int for heights and paddings, while font sizes stay float.
     */
    public SelectDialog(Activity context) {
        this.mContext = context;
        mWidth = (int) context.getResources().getDimension(R.dimen.dialog_select_width);
        mTitleHeight = (int) context.getResources().getDimension(R.dimen.dialog_select_title_height);
        mItemHeight = (int) context.getResources().getDimension(R.dimen.dialog_select_item_height);
        mTitleFontSize = context.getResources().getDimension(R.dimen.dialog_select_title_font);
        mTitleFontColor = context.getResources().getColor(R.color.dialog_select_title_font);
        mItemFontSize = context.getResources().getDimension(R.dimen.dialog_select_item_font);
        mItemFontColor = context.getResources().getColor(R.color.dialog_select_item_font);
        mTitleLine = context.getResources().getColor(R.color.dialog_select_title_line);
        mItemLine = context.getResources().getColor(R.color.dialog_select_item_line);
        mLeftPadding = (int) context.getResources().getDimension(R.dimen.dialog_select_padding_left);
        mRightPadding = (int) context.getResources().getDimension(R.dimen.dialog_select_padding_right);
        mItems = new ArrayList<>();
    }

    public void setItemGravity(int gravity)
    {
        this.itemGravity=gravity;
    }

    /**
     * Takes effect only if called before the first row is built, because after that the cached
     * mItemParams keeps the old height.
     */
    public void setItemHeight(int height)
    {
        this.mItemHeight=height;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }
    
    public void addItem(@StringRes int textResId, android.view.View.OnClickListener listener) {
        mItems.add(new SelectItem(textResId, listener));
    }

    public void addItem(String text, android.view.View.OnClickListener listener) {
        mItems.add(new SelectItem(text, listener));
    }

    public void addItem(int id, String text, android.view.View.OnClickListener listener) {
        mItems.add(new SelectItem(id, text, listener));
    }

    public void addItem(int id,@StringRes int textId, android.view.View.OnClickListener listener) {
        mItems.add(new SelectItem(id, textId, listener));
    }

    /**
     * A checked row is drawn in the theme_color_red color resource instead of mItemFontColor.
     */
    public void addItem(int id, String text,boolean checked, android.view.View.OnClickListener listener) {
        SelectItem item=new SelectItem(id, text, listener);
        item.setChecked(checked);
        mItems.add(item);
    }

    //返回每个组件的对象
    private View buildItem(SelectItem item, boolean title) {
        // Builds a row TextView, or the title when title is true, in which case item may be null
        // and is never read. Font sizes use COMPLEX_UNIT_PX because they were already resolved to
        // pixels.
        TextView tv = new TextView(mContext);
        if (title) {
            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mTitleHeight));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleFontSize);
            tv.setTextColor(mTitleFontColor);
            tv.setText(mTitle);
        } else {
            tv.setId(item.getId());
            if (mItemParams == null) {
                mItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);
            }
            tv.setLayoutParams(mItemParams);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mItemFontSize);
            if(item.isChecked())
                tv.setTextColor(ContextCompat.getColor(mContext,R.color.theme_color_red));
            else
                tv.setTextColor(mItemFontColor);
            // Example: addItem("Copy", l) leaves textId at 0, so the literal "Copy" is shown,
            // while addItem(R.string.x, l) shows the resource text.
            if (item.textId > 0) {
                tv.setText(item.textId);
            } else {
                tv.setText(item.getText());
            }
            tv.setOnClickListener(item.getListener());
        }
        tv.setPadding(mLeftPadding, 0, mRightPadding, 0);
        tv.setGravity(itemGravity);
        return tv;
    }

    //返回每个分割线
    private View buildLine(boolean title) {
        // The title separator is 2 px tall and row separators 1 px, both full width.
        View line = new View(mContext);
        if (title) {
            line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
            line.setBackgroundColor(mTitleLine);
        } else {
            if (mItemLineParams == null) {
                mItemLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            }
            line.setLayoutParams(mItemLineParams);
            line.setBackgroundColor(mItemLine);
        }
        line.setPadding(mLeftPadding, 0, mRightPadding, 0);
        return line;
    }

    private void init() {
        LinearLayout ll = new LinearLayout(mContext);
        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ll.setBackgroundResource(R.drawable.dialog_bg_yuanjiao_top);
        ll.setOrientation(LinearLayout.VERTICAL);

        // The title row and its separator are added only when StringUtil.isNotBlank(mTitle) holds.
        if (StringUtil.isNotBlank(mTitle)) {
            ll.addView(buildItem(null, true));
            ll.addView(buildLine(true));
        }
        // A separator goes before every row except the first, so three rows give row, line, row,
        // line, row, with no line after the last.
        for (int i = 0; i < mItems.size(); i++) {
            SelectItem item = mItems.get(i);
            if (i > 0) {
                ll.addView(buildLine(false));
            }
            ll.addView(buildItem(item, false));
        }
        // Cancelable both by the back key and by a touch outside the dialog.
        mSelect = new AlertDialog.Builder(mContext).setView(ll).setCancelable(true).create();
        mSelect.setCancelable(true);
        mSelect.setCanceledOnTouchOutside(true);
    }

    public int getItemCount(){
        return ListUtil.getSize(mItems);
    }
    
    /**
     * Acts as a toggle: a second call while the dialog is visible dismisses it instead.
     */
    public void show() {
        if (mSelect == null) {
            init();
        }

        if (isShowing()) {
            dismiss();
        } else if (null != mContext && !mContext.isFinishing()) {
            mSelect.show();
            // The window size is set after show() so the fixed dialog_select_width applies to the
            // displayed window; the height wraps the rows.
            Window window = mSelect.getWindow();
            window.setLayout(mWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    public boolean isShowing() {
        return mSelect.isShowing();
    }

    public void dismiss() {
        mSelect.dismiss();
    }
}
