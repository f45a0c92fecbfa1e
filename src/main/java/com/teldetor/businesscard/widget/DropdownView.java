/*
 * A horizontal strip of equal-width title labels that all open one shared popup menu. setTitle
 * grows the strip on demand, and setDate stores the category list by reference. Each title click
 * either closes the open popup or builds a fresh one from that list, so edits made to the list
 * between openings appear the next time. The menu lists each top-level TypeBean followed by its
 * datas children, indented; tapping an item closes the popup and hands that bean to the
 * OnSelectItemListener.
 */
package com.teldetor.businesscard.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teldetor.businesscard.common.bean.TypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选下拉：一行标题，点击后在下方弹出分类列表(一级分类及其子分类)，选中后回调。
 */
public class DropdownView extends LinearLayout implements View.OnClickListener {

    public interface OnSelectItemListener {
        void onSelected(TypeBean typeBean);
    }

    /**
     * Title labels in strip order; position i holds the title set with index i + 1.
     */
    private final List<TextView> mTitles = new ArrayList<>();
    private List<TypeBean> mData;
    private OnSelectItemListener mOnSelectItemListener;
    /**
     * The popup from the latest showMenu call; onClick checks it so a second click closes the menu
     * instead of stacking another one.
     */
    private PopupWindow mPopup;

    public DropdownView(Context context) {
        this(context, null);
    }

    public DropdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * 设置第index个标题(从1开始)
     */
    public void setTitle(String title, int index) {
        // Missing labels are created up to index, so setTitle("x", 3) on an empty strip adds three
        // labels and only the third gets text. An index of 0 or less adds nothing and sets
        // nothing.
        while (mTitles.size() < index) {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setTextColor(0xFF333333);
            text.setSingleLine();
            text.setOnClickListener(this);
            // Width 0 with weight 1 splits the strip evenly among all labels.
            addView(text, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            mTitles.add(text);
        }
        if (index >= 1) {
            mTitles.get(index - 1).setText(title + " ▾");
        }
    }

    /**
     * 下拉的分类，弹出时读取，之后对列表的修改也会显示
     */
    public void setDate(List<TypeBean> data) {
        mData = data;
    }

    public void setonSelectItemLinstener(OnSelectItemListener listener) {
        mOnSelectItemListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Every label toggles the same menu; which label was clicked is not read.
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
            return;
        }
        showMenu();
    }

    private void showMenu() {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        if (mData != null) {
            for (TypeBean parent : mData) {
                addMenuItem(list, parent, false);
                if (parent.datas != null) {
                    for (TypeBean child : parent.datas) {
                        addMenuItem(list, child, true);
                    }
                }
            }
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(list);
        int maxHeight = getResources().getDisplayMetrics().heightPixels / 2;
        // Measured at the strip's width with unbounded height to get the full list height. For
        // example, a list measuring 1400 px on a 1920 px screen gives a 960 px popup, and the rest
        // scrolls.
        list.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
        int height = Math.min(list.getMeasuredHeight(), maxHeight);
        mPopup = new PopupWindow(scroll, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        // A non-null background is what lets an outside touch dismiss the popup.
        mPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopup.setOutsideTouchable(true);
        mPopup.showAsDropDown(this);
    }

    private void addMenuItem(LinearLayout list, final TypeBean bean, boolean child) {
        TextView item = new TextView(getContext());
        float density = getResources().getDisplayMetrics().density;
        // Children get an extra 15 dp of left padding; at density 2 a child starts at 60 px,
        // against 30 px for a parent.
        item.setPadding((int) ((child ? 30 : 15) * density), (int) (12 * density), (int) (15 * density), (int) (12 * density));
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, child ? 13 : 14);
        item.setTextColor(child ? 0xFF666666 : 0xFF333333);
        item.setText(bean.name);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so the menu is already closed when the listener
                // runs.
                if (mPopup != null) {
                    mPopup.dismiss();
                }
                if (mOnSelectItemListener != null) {
                    mOnSelectItemListener.onSelected(bean);
                }
            }
        });
        list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
