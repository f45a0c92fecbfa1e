/*
 * Wraps each row of a CommonAdapter in a shell layout that places a checkbox view left or right of
 * the row's own content. Selection is tracked as a list of String keys that subclasses derive from
 * items through getKey. getView rebuilds each checkbox's selected state from that list on every
 * bind, and a click toggles both the view and the list unless the listener vetoes it. The show,
 * hide, check and clear methods change the list or the flag, then refresh through
 * notifyDataSetChanged.
 */
package com.teldetor.businesscard.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonCheckAdapter<T> extends CommonAdapter<T> implements View.OnClickListener {
    /**
     * Keys are matched against mData each time they are read, so a checked key with no matching
     * item is simply not returned by getCheckedData.
     */
    private List<String> checkedList;
    private boolean mShowing = true;
    private boolean mAlignRight = false;  //选择框是否右对齐
    /**
     * Margins are in dp and default to 15. They are applied only when a row is first inflated, so
     * setMarginLeft and setMarginRight affect only rows created after the call.
     */
    private int marginRight = 15;
    private int marginLeft = 15;

    private OnCheckedChangedListener<T> mOnCheckedChangedListener;

    protected abstract String getKey(T item);

    public interface OnCheckedChangedListener<T> {
        boolean onChanged(int position, T item);
    }

    public CommonCheckAdapter(Context mContext, List<T> mData, int mItemLayoutId, boolean alignRight) {
        super(mContext, mData, mItemLayoutId);
        checkedList = new ArrayList<>();
        mAlignRight = alignRight;
    }

    public CommonCheckAdapter(Context mContext, List<T> mData, int mItemLayoutId) {
        this(mContext, mData, mItemLayoutId, false);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Keeps the first parent seen.
        if(mParent == null){
            mParent = parent;
        }
        ViewHolder holder;
        // The shell, the content layout and the checkbox placement are built once per new row and
        // kept by recycled rows. The ViewHolder wraps the whole shell, so holder lookups reach
        // both the checkbox and the content.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.comment_check_adapter, parent, false);
            View chlidView = mInflater.inflate(getLayoutId(position), parent, false);
            FrameLayout frameLayout = (FrameLayout) convertView.findViewById(R.id.content);
            frameLayout.addView(chlidView);
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) convertView.findViewById(com.teldetor.base.R.id.checkbox).getLayoutParams();
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
            params1.rightMargin = DensityUtil.dp2px(marginRight);
            params1.leftMargin = DensityUtil.dp2px(marginLeft);
            // Right alignment pins the checkbox to the parent's right edge and puts the content to
            // its left; otherwise the checkbox sits at the left with the content to its right.
            if (mAlignRight) {
                params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params2.addRule(RelativeLayout.LEFT_OF, com.teldetor.base.R.id.checkbox);
            } else {
                params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params2.addRule(RelativeLayout.RIGHT_OF, com.teldetor.base.R.id.checkbox);
            }
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        View v = holder.get(com.teldetor.base.R.id.checkbox);
        T t = mData.get(position);
        // Selection is restored from checkedList on every bind because rows are recycled; without
        // this, a reused row would show the previous item's checked state.
        setChecked(getKey(t), v);
        convert(position, holder, t);
        if (mShowing) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
        // The position is stored on the checkbox itself, apart from the holder tag on the row, so
        // onClick can find the item from the most recent bind.
        v.setTag(position);
        v.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == com.teldetor.base.R.id.checkbox){
            int pos = (int) v.getTag();
            boolean isCheck = v.isSelected();
            T item = mData.get(pos);
            // 监听返回true时拦截本次选中变化
            if (mOnCheckedChangedListener == null ||
                    !mOnCheckedChangedListener.onChanged(pos, item)) {
                // Flips only this view and the key list, with no refresh. For example, an
                // unchecked box becomes selected and its key is appended, while unchecking drops
                // the first equal key.
                v.setSelected(!isCheck);
                if (!isCheck) {
                    checkedList.add(getKey(item));
                } else {
                    checkedList.remove(getKey(item));
                }
            }
        }
    }

    /**
     * 显示选择框
     */
    public void showCheckBox() {
        mShowing = true;
        notifyDataSetChanged();
    }

    /**
     * 隐藏选择框并清空选择
     */
    public void hideCheckBox() {
        // Showing the boxes again later starts with nothing checked.
        mShowing = false;
        checkedList.clear();
        notifyDataSetChanged();
    }

    public boolean isShowing() {
        return mShowing;
    }


    /**
     * Returns items in mData order, not the order they were checked. Items that share a checked
     * key are all returned, and keys with no matching item are skipped.
     */
    public List<T> getCheckedData() {
        List<T> ts = new ArrayList<>();
        for (T t : mData) {
            for (String key : checkedList) {
                if (key.equals(getKey(t))) {
                    ts.add(t);
                    break;
                }
            }
        }
        return ts;
    }

    /**
     * Returns the live list, so changes made through it alter the selection without refreshing any
     * row.
     */
    public List<String> getCheckedKeys() {
        return checkedList;
    }

    /**
     * 清空选择
     */
    public void clearCheckedData() {
        checkedList.clear();
        notifyDataSetChanged();
    }

    public void setCheckedAll(){
        // Acts as a toggle by count: with 5 items and 5 keys checked it clears them all, and with
        // 3 of 5 checked it checks all 5.
        if(mData.size() == checkedList.size()){
            clearCheckedData();
        }else{
            List<String> keys = new ArrayList<>();
            for(T t: mData){
                keys.add(getKey(t));
            }
            setChecked(keys);
        }
    }

    /**
     * Sets only the view's state; the list is left unchanged.
     */
    private void setChecked(String key, View v) {
        if (checkedList.contains(key)) {
            v.setSelected(true);
        } else {
            v.setSelected(false);
        }
    }

    public void setChecked(int position) {
        T t = ListUtil.get(mData, position);
        // When ListUtil.get yields null, nothing changes.
        if (t == null) return;
        setChecked(getKey(t));
    }

    /**
     * Removes a key that is present and appends one that is missing, so this path never adds a
     * duplicate.
     */
    public void setChecked(String key) {
        if (checkedList.contains(key)) {
            checkedList.remove(key);

        } else {
            checkedList.add(key);
        }
        notifyDataSetChanged();
    }

    public void setChecked(List<String> keys) {
        // When ListUtil.isEmpty reports the list empty, the selection is left as it is;
        // clearCheckedData is the way to clear. Otherwise the given keys replace the selection as
        // they are, duplicates included.
        if (ListUtil.isEmpty(keys)) return;
        checkedList.clear();
        checkedList.addAll(keys);
        notifyDataSetChanged();
    }

    /**
     * 设置勾选框左边距，单位dp
     */
    public void setMarginLeft(int distance) {
        this.marginLeft = distance;
    }

    public void setMarginRight(int distance) {
        this.marginRight = distance;
    }

    /**
     * 设置选中变化监听
     */
    public void setOnCheckedChangedListener(OnCheckedChangedListener<T> mOnCheckedChangedListener) {
        this.mOnCheckedChangedListener = mOnCheckedChangedListener;
    }
}
