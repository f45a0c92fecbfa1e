/*
 * A horizontal LinearLayout with two ListViews of equal weight, both backed by MenuAdapter. The
 * parent adapter reads mData; the child adapter reads the datas of the parent at mSelectParent, so
 * moving that index and calling notifyDataSetChanged switches the right column. The tick state is
 * kept in each TypeBean's isCheck, so the caller's beans are changed in place. Every tap that
 * changes a tick goes through check(), which applies the maxChecked mode and calls the listener.
 */
package com.teldetor.businesscard.group.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.businesscard.common.bean.TypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A two-level type menu: parent types on the left, the children (TypeBean.datas) of the chosen
 * parent on the right. With maxChecked 1 a tap on a child, or on a parent without children, is the
 * one selection and goes to the listener; with 0 any number of entries can be ticked (isCheck) and
 * read back with getChecked(); a larger number caps the ticked entries. A parent counts as ticked
 * while one of its children is.
 */
public class PopMultistageMenu extends LinearLayout {

    /**
     * Called after a tap changes a tick, with the child or the childless parent that was tapped.
     */
    public interface OnMenuSelectListener {
        void onMenuSelect(TypeBean bean);
    }

    private static final int COLOR_CHECKED = Color.parseColor("#ff6633");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_PARENT_BG = Color.parseColor("#f5f5f5");

    private ListView mParentList;
    private ListView mChildList;
    private MenuAdapter mParentAdapter;
    private MenuAdapter mChildAdapter;
    private List<TypeBean> mData = new ArrayList<>();
    /**
     * Index in mData of the parent whose children are shown; it does not tick anything.
     */
    private int mSelectParent = 0;
    /**
     * 1 means single choice, and values above 1 cap the number of ticked entries. 0 or a negative
     * value means no cap, because the cap test in check() requires a value above 1.
     */
    private int mMaxChecked = 1;
    private OnMenuSelectListener mListener;

    public PopMultistageMenu(Context context) {
        super(context);
        init(context);
    }

    public PopMultistageMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        mParentList = new ListView(context);
        mParentList.setBackgroundColor(COLOR_PARENT_BG);
        mChildList = new ListView(context);
        // Zero width with weight 1 on both lists splits the width in half.
        addView(mParentList, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        addView(mChildList, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        mParentAdapter = new MenuAdapter(true);
        mChildAdapter = new MenuAdapter(false);
        mParentList.setAdapter(mParentAdapter);
        mChildList.setAdapter(mChildAdapter);
        mParentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Footer rows get positions past the data and are ignored.
                if (position >= mData.size()) {
                    return; // footer
                }
                mSelectParent = position;
                TypeBean bean = mData.get(position);
                // A parent with children only opens its children; a parent without children is the
                // choice itself.
                if (bean.datas == null || bean.datas.isEmpty()) {
                    check(bean, null);
                }
                // Both lists are redrawn so the right column shows the new parent's children.
                notifyDataSetChanged();
            }
        });
        mChildList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<TypeBean> children = currentChildren();
                if (position >= children.size()) {
                    return; // footer
                }
                // The parent is passed so check() can keep the parent's isCheck in step with its
                // children.
                check(children.get(position), currentParent());
                notifyDataSetChanged();
            }
        });
    }

    public void setMaxChecked(int maxChecked) {
        mMaxChecked = maxChecked;
    }

    public void setData(List<TypeBean> data, OnMenuSelectListener listener) {
        // The list is kept, not copied, so the ticks are written into the caller's beans.
        mData = data == null ? new ArrayList<TypeBean>() : data;
        mListener = listener;
        mSelectParent = 0;
        // open on the first parent that holds a ticked entry
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isCheck) {
                mSelectParent = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * @param parentList true: below the parent types, false: below the children
     */
    public void addFooter(View footer, boolean parentList) {
        if (parentList) {
            mParentList.addFooterView(footer);
        } else {
            mChildList.addFooterView(footer);
        }
    }

    /** Id of the parent type shown on the left as chosen, 0 when there is none. */
    public long getLastSelectPid() {
        TypeBean parent = currentParent();
        return parent == null ? 0 : parent.id;
    }

    /** Ticked children, and ticked parents that have none of their children ticked. */
    public List<TypeBean> getChecked() {
        List<TypeBean> checked = new ArrayList<>();
        // For example, a parent A with its child a1 ticked adds only a1, and a ticked parent B
        // with no children adds B.
        for (TypeBean parent : mData) {
            boolean childChecked = false;
            if (parent.datas != null) {
                for (TypeBean child : parent.datas) {
                    if (child.isCheck) {
                        checked.add(child);
                        childChecked = true;
                    }
                }
            }
            if (parent.isCheck && !childChecked) {
                checked.add(parent);
            }
        }
        return checked;
    }

    /** Redraws the children when the given parent is the one shown. */
    public void notifyChildSetChanged(long pid) {
        // pid is compared with the shown parent's id; for other parents the right column is not
        // showing them, so there is nothing to redraw.
        if (getLastSelectPid() == pid) {
            mChildAdapter.notifyDataSetChanged();
        }
    }

    public void notifyDataSetChanged() {
        mParentAdapter.notifyDataSetChanged();
        mChildAdapter.notifyDataSetChanged();
    }

    private TypeBean currentParent() {
        if (mSelectParent < 0 || mSelectParent >= mData.size()) {
            return null;
        }
        return mData.get(mSelectParent);
    }

    private List<TypeBean> currentChildren() {
        TypeBean parent = currentParent();
        if (parent == null || parent.datas == null) {
            return new ArrayList<>();
        }
        return parent.datas;
    }

    /**
     * Counted through getChecked, so a parent with two ticked children counts 2, not 3.
     */
    private int countChecked() {
        return getChecked().size();
    }

    private void check(TypeBean bean, TypeBean parent) {
        // Single mode clears every tick, then ticks the entry and its parent. Tapping the ticked
        // entry again keeps it ticked and calls the listener again.
        if (mMaxChecked == 1) {
            clearChecks();
            bean.isCheck = true;
            if (parent != null) {
                parent.isCheck = true;
            }
            if (mListener != null) {
                mListener.onMenuSelect(bean);
            }
            return;
        }
        // The cap only blocks new ticks; unticking is always allowed. With a cap of 3 and 3
        // ticked, a tap on an unticked entry does nothing and the listener is not called.
        if (!bean.isCheck && mMaxChecked > 1 && countChecked() >= mMaxChecked) {
            return;
        }
        bean.isCheck = !bean.isCheck;
        if (parent != null) {
            boolean any = false;
            // datas is non-null here, because a child click is only handled when currentChildren
            // returned the parent's own datas.
            for (TypeBean child : parent.datas) {
                any |= child.isCheck;
            }
            // The parent stays ticked while at least one of its children is.
            parent.isCheck = any;
        }
        if (mListener != null) {
            mListener.onMenuSelect(bean);
        }
    }

    private void clearChecks() {
        for (TypeBean parent : mData) {
            parent.isCheck = false;
            if (parent.datas != null) {
                for (TypeBean child : parent.datas) {
                    child.isCheck = false;
                }
            }
        }
    }

    private class MenuAdapter extends BaseAdapter {
        private final boolean mParent;

        MenuAdapter(boolean parent) {
            mParent = parent;
        }

        /**
         * Read on every call, so the child adapter follows mSelectParent without being rebuilt.
         */
        private List<TypeBean> items() {
            return mParent ? mData : currentChildren();
        }

        @Override
        public int getCount() {
            return items().size();
        }

        @Override
        public TypeBean getItem(int position) {
            return items().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = (TextView) convertView;
            if (tv == null) {
                tv = new TextView(getContext());
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                        getResources().getDisplayMetrics());
                tv.setPadding(padding, padding, padding, padding);
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }
            TypeBean bean = getItem(position);
            tv.setText(bean.name);
            // The shown parent is drawn in the ticked colour with a white background even when it
            // is not ticked.
            boolean shown = mParent && position == mSelectParent;
            tv.setTextColor(bean.isCheck || shown ? COLOR_CHECKED : COLOR_NORMAL);
            // Only the parent list gets a background, so the children keep the list default.
            if (mParent) {
                tv.setBackgroundColor(shown ? Color.WHITE : Color.TRANSPARENT);
            }
            return tv;
        }
    }
}
