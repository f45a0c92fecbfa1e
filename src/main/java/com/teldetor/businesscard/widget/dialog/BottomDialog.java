/*
 * A bottom sheet that builds its content in code: a list of centered text rows separated by
 * one-pixel lines, then a wider gap and a cancel row. Rows come either from addItem, where each
 * row has its own View.OnClickListener, or from setItems, where one DialogInterface listener
 * receives the clicked position. The content is built on the first show that has items and is
 * cached in mContainer, so later shows reuse the same views and items added afterwards do not
 * appear.
 */
package com.teldetor.businesscard.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.BottomSheetDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BottomDialog extends BottomSheetDialog {

    /**
     * Row texts, filled by addItem or replaced by setItems.
     */
    private List<CharSequence> mItems;
    /**
     * Indexed in parallel with mItems when rows are added through addItem.
     */
    private List<View.OnClickListener> mItemClickListeners;

    private LinearLayout mContainer;
    private DialogInterface.OnClickListener mOnItemClickListener;

    public BottomDialog(@NonNull Context context) {
        super(context);
    }

    public BottomDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    protected BottomDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * 添加一个item
     * @param resId string resId
     * @param clickListener item的点击事件
     * @return BottomDialog
     */
    public BottomDialog addItem(@StringRes int resId, View.OnClickListener clickListener) {
        return addItem(getContext().getString(resId), clickListener);
    }

    /**
     * 添加一个item
     * @param item item text
     * @param clickListener item的点击事件
     * @return BottomDialog
     */
    public BottomDialog addItem(CharSequence item, View.OnClickListener clickListener) {
        // Both lists are created lazily, with an initial capacity of 6, so a dialog that uses
        // setItems never allocates the listener list.
        if (mItems == null)
            mItems = new ArrayList<>(6);
        mItems.add(item);

        if (mItemClickListeners == null)
            mItemClickListeners = new ArrayList<>(6);
        mItemClickListeners.add(clickListener);
        return this;
    }

    /**
     * 设置items
     * @param items item list
     * @param listener item的点击事件
     * @return BottomDialog
     */
    public BottomDialog setItems(List<CharSequence> items, DialogInterface.OnClickListener listener) {
        // Replaces only the texts; any listeners already added through addItem stay and still take
        // precedence in buildItem.
        mItems = items;
        mOnItemClickListener = listener;
        return this;
    }

    /**
     * 设置items
     * @param items item arrays
     * @param listener item的点击事件
     * @return BottomDialog
     */
    public BottomDialog setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        // The list is a fixed-size view over the given array.
        mItems = Arrays.asList(items);
        mOnItemClickListener = listener;
        return this;
    }

    @Override
    public void show() {
        // With no items, no content view is set and the sheet shows whatever content it already
        // has.
        if (mItems != null && mItems.size() > 0)
            buildContentView();
        super.show();
    }

    /**
     * container -
     *  item
     *  divider
     *  item
     *  ...
     *  divider
     *  cancel
     */
    private void buildContentView() {
        // The content is built only once; later calls keep the existing container.
        if (mContainer != null) return;

        mContainer = new LinearLayout(getContext());
        mContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContainer.setOrientation(LinearLayout.VERTICAL);

        // A divider goes before every row except the first, so n rows get n-1 dividers; for
        // example, 3 rows give row, line, row, line, row.
        for (int i = 0; i < mItems.size(); i++) {
            if (i != 0) {
                mContainer.addView(buildItemDivider());
            }
            mContainer.addView(buildItem(i));
        }

        buildCancel();
        setContentView(mContainer);
    }

    /**
     * @param position clicked item position
     * @return item view
     */
    private View buildItem(final int position) {
        View item = buildText(mItems.get(position));

        // If any per-row listeners exist, the row position indexes into them; otherwise the row
        // falls back to the single setItems listener.
        if (mItemClickListeners != null && !mItemClickListeners.isEmpty())
            item.setOnClickListener(mItemClickListeners.get(position));
        else
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured per row, so the listener receives the index of the
                    // clicked row.
                    mOnItemClickListener.onClick(BottomDialog.this, position);
                }
            });

        return item;
    }

    /**
     * @return divider view
     */
    private View buildItemDivider() {
        final View divider = new View(getContext());
        // The height is 1 raw pixel, not 1 dp.
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        divider.setBackgroundColor(0xFFE6E6E6);
        return divider;
    }

    /**
     * cancel view
     */
    private void buildCancel() {
        View divider = new View(getContext());
        // A 5 dp gap separates the cancel row from the items.
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(5f)));
        divider.setBackgroundColor(0xFFF5F5F5);
        mContainer.addView(divider);

        View cancel = buildText(getContext().getString(R.string.cancel));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the sheet; no item listener is called.
                dismiss();
            }
        });
        mContainer.addView(cancel);
    }

    /**
     * @return text area
     */
    private View buildText(CharSequence text) {
        final TextView textView = new TextView(getContext());
        // Every row is 50 dp high with 20 dp margins on the left and right.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(50f));
        params.leftMargin = dp2px(20f);
        params.rightMargin = params.leftMargin;
        textView.setLayoutParams(params);
        textView.setTextColor(0xFF787878);
        textView.setTextSize(16f);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        return textView;
    }

    private static int dp2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 5 dp at density
        // 1.5 gives 7.5 + 0.5, which is 8, and 50 dp at density 3 gives 150.
        return (int) (dpValue * scale + 0.5f);
    }
}
