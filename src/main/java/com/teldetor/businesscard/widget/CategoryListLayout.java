/*
 * Arranges a list of views into rows of at most two columns using layout weights, so every row
 * gets equal height and every cell in a row equal width. Example: 5 views give 3 rows of 2
 * columns, and the last row's single view takes half the width. With setNormal(false) a single
 * view fills one full-width row; otherwise it takes half a row.
 */
package com.teldetor.businesscard.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 多行多列。最小1行1列，最大为n行2列
 * isNormal为false的时候，count为1时是1行1列
 */
public class CategoryListLayout extends LinearLayout {
    /**
     * Read only in setViews, so it must be set before that call.
     */
    private boolean isNormal = true;
    int mColumnCount;
    int mRowCount;
    int count;
    List<View> views;
    public CategoryListLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public CategoryListLayout(Context context) {
        this(context, null);
    }

    public CategoryListLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public void setNormal(boolean b){
        isNormal = b;
    }
    /**
     * null stores null and changes nothing. Each call appends rows without removing earlier ones.
     */
    public void setViews(List<View> views){
        this.views = views;
        if (views == null){
            return;
        }
        count = views.size();
        // Example: 4 views give 2 columns × 2 rows; 0 views give 0 rows.
        if (count % 2 == 0){
            //偶数
            mColumnCount = 2;
            mRowCount = count / 2;
        } else {
            //奇数
            if (!isNormal){
                if (count ==1){
                    mColumnCount = mRowCount = 1;
                } else {
                    mColumnCount = 2;
                    mRowCount = count / 2 + 1;
                }
            }  else {
                mColumnCount = 2;
                mRowCount = count / 2 + 1;
            }
        }
        // The weight sum equals the row count, and each row has weight 1, so each row gets 1/rows
        // of the height.
        setWeightSum(mRowCount);
        for (int i = 0; i < mRowCount; i++){
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(HORIZONTAL);
            rowLayout.setWeightSum(mColumnCount);
            LayoutParams rowLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
            rowLayoutParams.weight = 1;
            addView(rowLayout, rowLayoutParams);
            for (int j = 0; j < mColumnCount; j++){
                // Row-major order: row 1, column 0 gives index 2.
                int index = i * mColumnCount + j;
                // Skips the empty second cell in the last row of an odd count.
                if (index < count){
                    View view = views.get(index);
                    LayoutParams viewParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    viewParams.weight = 1;
                    rowLayout.addView(view, viewParams);
                }
            }
        }
        invalidate();
    }
}
