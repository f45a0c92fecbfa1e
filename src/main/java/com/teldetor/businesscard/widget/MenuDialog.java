/*
 * Builds a popup menu that drops down under an anchor view. Callers chain addItem calls and
 * setters. The PopupWindow is built once by setup through initMenu, and later addItem or setter
 * calls do not change a menu that has already been built. showAsDropDown builds the menu on first
 * use and toggles it: a second call while it is showing dismisses it. hideItem and showItem change
 * the visibility of an item together with its divider, and they only act after the menu is built.
 */
package com.teldetor.businesscard.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldetor.base.util.Utils;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

public class MenuDialog {

    private Context mContext;
    private PopupWindow mMenu;
    private List<MenuItem> mItems = new ArrayList<MenuItem>();
    /**
     * One pair per item, in insertion order: the divider above the item (null for the first item)
     * and the item view. Stays null until initMenu runs, and also when no items were added.
     */
    private List<View[]> mItemViews;
    private int mMenuWidth;
    private int mItemHeight;
    private int mFontSize;
    private int mFontColor;
    private int mLeftPadding;
    private LinearLayout.LayoutParams mTextParams;
    private LinearLayout.LayoutParams mItemParams;
    private int mIconRightMargin;
    private LinearLayout.LayoutParams mIconParams;
    private ImageView.ScaleType mIconScaleType;

    public MenuDialog(Context context) {
        this.mContext = context;
        // The default width is four ninths of Mobile.SCREEN_WIDTH; for example, 1080 becomes 4320
        // / 9 = 480 pixels.
        this.mMenuWidth = Mobile.SCREEN_WIDTH * 4 / 9;
        this.mItemHeight = Utils.dp2px(mContext, 44.0F);
        // Passed to TextView.setTextSize, which interprets the value in sp.
        this.mFontSize = 15;
        this.mFontColor = ContextCompat.getColor(this.mContext, R.color.dialog_menu_item_text);
        this.mLeftPadding = Utils.dp2px(mContext, 15.0F);
        this.mIconRightMargin = Utils.dp2px(mContext, 16.0F);
        this.mIconParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.mIconScaleType = ImageView.ScaleType.CENTER_INSIDE;
    }

    public MenuDialog setMenuWidth(int menuWidth) {
        this.mMenuWidth = menuWidth;
        return this;
    }

    public MenuDialog setItemHeight(int itemHeight) {
        this.mItemHeight = itemHeight;
        return this;
    }

    /**
     * Switches icons to FIT_XY so they fill exactly width by height. It must be called before
     * setup, because initMenu and createItem read mIconParams.
     */
    public MenuDialog setIconParams(int width, int height) {
        this.mIconParams = new LinearLayout.LayoutParams(width, height);
        this.mIconScaleType = ImageView.ScaleType.FIT_XY;
        return this;
    }

    /**
     * An item added without an id keeps id 0, and one without resId is built as a plain text row.
     */
    public MenuDialog addItem(String text, View.OnClickListener listener) {
        this.mItems.add(new MenuItem(text, listener));
        return this;
    }

    public MenuDialog addItem(String text, int id, View.OnClickListener listener) {
        this.mItems.add(new MenuItem(text, id, listener));
        return this;
    }

    public MenuDialog addItem(int resId, String text, View.OnClickListener listener) {
        this.mItems.add(new MenuItem(resId, text, listener));
        return this;
    }

    public MenuDialog addItem(int resId, String text, int id, View.OnClickListener listener) {
        this.mItems.add(new MenuItem(resId, text, id, listener));
        return this;
    }

    public void hideItem(int position) {
        showItem(position, false);
    }

    public void showItem(int position) {
        showItem(position, true);
    }

    /**
     * position indexes mItemViews in insertion order, so an index outside the item count makes
     * ArrayList.get throw. Nothing happens if the menu has not been built or has no items.
     */
    private void showItem(int position, boolean isShow) {
        if (mItemViews == null || mItemViews.isEmpty())
            return;

        View[] vs = mItemViews.get(position);
        for (int i = 0; i < vs.length; i++) {
            // The first item has no divider, so its slot is null.
            if (vs[i] == null)
                continue;

            if (isShow) {
                vs[i].setVisibility(View.VISIBLE);
            } else {
                vs[i].setVisibility(View.GONE);
            }
        }

    }

    public MenuDialog setup() {
        // The menu is built only once, and every later call reuses the same PopupWindow.
        if (mMenu == null) {
            initMenu();
        }
        return this;
    }

    public MenuDialog showAsDropDown(View anchor) {
        setup();

        // Toggles the menu: a call while it is showing dismisses it instead of reopening it.
        if (mMenu.isShowing()) {
            mMenu.dismiss();
        } else {
            mMenu.showAsDropDown(anchor);
        }

        return this;
    }

    public void dismiss() {
        if (mMenu == null)
            return;

        if (mMenu.isShowing())
            mMenu.dismiss();
    }

    private View createItem(MenuItem item) {
        // A nonzero resId selects a horizontal row with the icon followed by the text; otherwise
        // the item is a single TextView. Both forms get the id, the left padding, the pressed
        // background and the click listener.
        if (item.resId != 0) {
            LinearLayout mLl = new LinearLayout(mContext);
            mLl.setId(item.id);
            mLl.setLayoutParams(mItemParams);
            mLl.setGravity(Gravity.CENTER_VERTICAL);
            mLl.setPadding(mLeftPadding, 0, 0, 0);
            mLl.setBackgroundResource(R.drawable.menu_btn_press);
            mLl.setOrientation(LinearLayout.HORIZONTAL);
            mLl.setOnClickListener(item.listener);

            ImageView mIamge = new ImageView(mContext);
            mIamge.setLayoutParams(mIconParams);
            mIamge.setImageResource(item.resId);
            mIamge.setScaleType(mIconScaleType);
            mLl.addView(mIamge);

            TextView mTv = new TextView(mContext);
            mTv.setLayoutParams(mTextParams);
            mTv.setTextSize(mFontSize);
            mTv.setTextColor(mFontColor);
            mTv.setText(item.text);
            mLl.addView(mTv);

            return mLl;
        }

        TextView mTv = new TextView(mContext);
        mTv.setId(item.id);
        mTv.setLayoutParams(mItemParams);
        mTv.setPadding(mLeftPadding, 0, 0, 0);
        mTv.setGravity(Gravity.CENTER_VERTICAL);
        mTv.setBackgroundResource(R.drawable.menu_btn_press);
        mTv.setTextSize(mFontSize);
        mTv.setTextColor(mFontColor);
        mTv.setText(item.text);
        mTv.setOnClickListener(item.listener);

        return mTv;
    }

    private void initMenu() {
        LinearLayout mLl = new LinearLayout(mContext);
        mLl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mLl.setBackgroundResource(R.drawable.bg_dialog_menu);
        mLl.setOrientation(LinearLayout.VERTICAL);

        // These params are created here, before any createItem call, which reads them; each item
        // is full width and mItemHeight tall.
        this.mItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight);
        this.mTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams mLineParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        // The same mIconParams instance is shared by every icon, so this margin applies to all of
        // them.
        this.mIconParams.rightMargin = mIconRightMargin;

        View mLine = null;
        View mChild = null;

        if (!mItems.isEmpty()) {
            mItemViews = new ArrayList<View[]>(mItems.size());

            for (int i = 0; i < mItems.size(); i++) {
                // A 1-pixel divider goes before every item except the first.
                if (i > 0) {
                    mLine = new View(mContext);
                    mLine.setLayoutParams(mLineParams);
                    mLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.dialog_menu_divider));
                    mLl.addView(mLine);
                }
                mChild = createItem(mItems.get(i));
                mLl.addView(mChild);

                mItemViews.add(new View[] { mLine, mChild });
                mLine = null;
                mChild = null;
            }
        }

        // The popup is focusable and sized to mMenuWidth with wrapped height. A non-null
        // background together with outside-touchable lets a touch outside the popup dismiss it.
        mMenu = new PopupWindow(mLl, mMenuWidth, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mMenu.setBackgroundDrawable(new BitmapDrawable());
        mMenu.setOutsideTouchable(true);
    }

    /**
     * resId 0 means no icon, and id 0 is the default when no id is given.
     */
    private class MenuItem {
        int resId;
        int id;
        String text;
        View.OnClickListener listener;

        public MenuItem(String text, View.OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }

        public MenuItem(String text, int id, View.OnClickListener listener) {
            this.text = text;
            this.id = id;
            this.listener = listener;
        }

        public MenuItem(int resId, String text, View.OnClickListener listener) {
            this.resId = resId;
            this.text = text;
            this.listener = listener;
        }

        public MenuItem(int resId, String text, int id, View.OnClickListener listener) {
            this.resId = resId;
            this.text = text;
            this.id = id;
            this.listener = listener;
        }

    }
}
