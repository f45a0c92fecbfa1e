/*
 * A GridView whose cells are built from a GridBean list; each cell is a centered single-line
 * TextView given the bean's text and view id. One click listener is shared by all cells and
 * receives the clicked cell, so its id tells which bean was tapped. The listener is read at click
 * time, so it may be set before or after the data.
 */
package com.teldetor.businesscard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.teldetor.businesscard.common.bean.GridBean;

import java.util.List;

/**
 * 文字网格：每格一个文字按钮，按钮的id为 {@link GridBean#getViewId()}。
 * <p>
 * {@link #setOnClickListener(OnClickListener)} receives the clicked cell, so callers tell cells
 * apart by view id.
 */
public class TextGridView extends GridView {

    private OnClickListener mCellClickListener;

    public TextGridView(Context context) {
        this(context, null);
    }

    public TextGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // AUTO_FIT means no fixed column count was given, so the grid falls back to 4 columns.
        if (getNumColumns() == AUTO_FIT) {
            setNumColumns(4);
        }
    }

    /**
     * 格子的点击监听(AdapterView本身不接受点击监听)
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        mCellClickListener = listener;
    }

    public void setAdapter(final Context context, final List<GridBean> data) {
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // A null list shows an empty grid; getItem is only reached for positions below
                // this count.
                return data == null ? 0 : data.size();
            }

            @Override
            public GridBean getItem(int position) {
                return data.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused as they are; only new cells get the padding and text
                // style.
                TextView cell = (TextView) convertView;
                if (cell == null) {
                    cell = new TextView(context);
                    int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
                    cell.setPadding(0, padding, 0, padding);
                    cell.setGravity(Gravity.CENTER);
                    cell.setSingleLine();
                    cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    cell.setTextColor(0xFF333333);
                }
                GridBean bean = getItem(position);
                // Id and text are reset on every bind because a recycled cell may have shown
                // another bean.
                cell.setId(bean.getViewId());
                cell.setText(bean.getText());
                // Forwards the cell itself, not the grid, to the shared listener.
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCellClickListener != null) {
                            mCellClickListener.onClick(v);
                        }
                    }
                });
                return cell;
            }
        });
    }
}
