/*
 * Builds one CheckableItem per Item, keeps the views in mViews by position, and acts as each
 * view's check listener to enforce a single selection. mPendingCheckedKey records which key should
 * be checked, so views created later by getView start in the right state. A tap is first tested
 * against the cancelabled rule, then offered to the outside listener, which can refuse it. Only
 * after that is the key updated and every other view unchecked. getCheckedItem reads the views,
 * not the stored key.
 */
package com.teldetor.businesscard.widget.linearlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.teldetor.businesscard.widget.item.CheckableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选列表：每个 {@link Item} 一个 {@link CheckableItem}，同时只有一项选中。
 * <p>
 * With cancelabled false (default true) the checked item cannot be unchecked by tapping it again.
 */
public class CheckedItemAdapter extends LinearAdapter implements CheckableItem.OnCheckedChangeListener {

    public interface OnCheckedChangeListener {
        /**
         * @return true表示拦截，选中状态不变
         */
        boolean onCheckedChanged(int position, CheckableItem item, boolean isChecked);
    }

    /**
     * 选项：key用于识别，value为显示的文字
     */
    public static class Item {
        public String key;
        public String value;
        /**
         * Copied into the view's setCheckable, so false makes the row ignore taps entirely.
         */
        public boolean checkable = true;

        public Item() {
        }

        public Item(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public Item(String key, String value, boolean checkable) {
            this(key, value);
            this.checkable = checkable;
        }
    }

    protected Context mContext;
    protected List<Item> mItems;
    /**
     * Index i holds the view last created for mItems[i]. onCheckedChanged finds the tapped row's
     * position by looking its view up here.
     */
    protected List<CheckableItem> mViews;
    private boolean mCancelabled = true;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * 当前选中项的key，子项创建或重建时据此恢复
     */
    private String mPendingCheckedKey;

    public CheckedItemAdapter(Context context, List<Item> items) {
        mContext = context;
        mItems = items == null ? new ArrayList<Item>() : items;
    }

    public void setCancelabled(boolean cancelabled) {
        mCancelabled = cancelabled;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    @Override
    protected int getCount() {
        return mItems.size();
    }

    protected CheckableItem createItem(Item item) {
        return new CheckableItem(mContext);
    }

    @Override
    protected View getView(int position, ViewGroup parent) {
        if (mViews == null) {
            mViews = new ArrayList<>();
        }
        Item item = mItems.get(position);
        // A new view is made on every call and replaces the one stored for this position, so only
        // the latest views are kept in sync.
        CheckableItem view = createItem(item);
        view.setText(item.value);
        view.setCheckable(item.checkable);
        // Restores the state from the stored key, not from any earlier view. Items with a null key
        // are never checked here.
        view.setChecked(item.key != null && item.key.equals(mPendingCheckedKey));
        view.setOnCheckedChangeListener(this);
        if (position < mViews.size()) {
            mViews.set(position, view);
        } else {
            mViews.add(view);
        }
        return view;
    }

    @Override
    public boolean onCheckedChanged(CheckableItem item, boolean isChecked) {
        // Refusing here keeps a checked row checked when mCancelabled is false. This test comes
        // before the outside listener, which therefore never sees such a tap.
        if (!isChecked && !mCancelabled) {
            return true;
        }
        // Gives -1 when the view is not among the current ones, and the key then resolves to null.
        int position = mViews.indexOf(item);
        if (mOnCheckedChangeListener != null && mOnCheckedChangeListener.onCheckedChanged(position, item, isChecked)) {
            return true;
        }
        String key = position >= 0 && position < mItems.size() ? mItems.get(position).key : null;
        if (!isChecked && key != null && key.equals(mPendingCheckedKey)) {
            mPendingCheckedKey = null;
        }
        if (isChecked) {
            // Example with keys a, b and c, where b is checked: tapping c stores c and unchecks b,
            // and returning false then lets the c row check itself.
            mPendingCheckedKey = key;
            // 单选：取消其他项
            for (CheckableItem view : mViews) {
                if (view != item && view.isChecked()) {
                    view.setChecked(false);
                }
            }
        }
        // Returning false lets CheckableItem apply the new state to the tapped row.
        return false;
    }

    /**
     * 按key设置选中状态，选中时取消其他项
     */
    public void setChecked(String key, boolean checked) {
        if (checked) {
            mPendingCheckedKey = key;
        } else if (mViews == null || (key != null && key.equals(mPendingCheckedKey))) {
            mPendingCheckedKey = null;
        }
        if (mViews == null) {
            return;
        }
        for (int i = 0; i < mItems.size() && i < mViews.size(); i++) {
            // An empty or null key matches no row, so setChecked(null, true) unchecks every row.
            boolean match = !TextUtils.isEmpty(key) && key.equals(mItems.get(i).key);
            if (match) {
                mViews.get(i).setChecked(checked);
            } else if (checked) {
                mViews.get(i).setChecked(false);
            }
        }
    }

    /**
     * 选中的项，没有时返回null
     */
    public Item getCheckedItem() {
        // Returns null before views exist, even when a key is already stored.
        if (mViews == null) {
            return null;
        }
        for (int i = 0; i < mViews.size() && i < mItems.size(); i++) {
            if (mViews.get(i).isChecked()) {
                return mItems.get(i);
            }
        }
        return null;
    }

    public String getCheckedKey() {
        Item item = getCheckedItem();
        return item == null ? null : item.key;
    }
}
