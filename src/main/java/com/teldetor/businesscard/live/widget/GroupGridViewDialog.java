/*
 * Wraps a popup window that shows a text grid below an anchor view and toggles it on repeated
 * calls. showAsDropDown builds the popup lazily through setup on its first call, so the listener
 * and data must be set before then. Later calls to setListener or addData do not change a popup
 * that is already built. Calling showAsDropDown while the popup is showing closes it instead of
 * opening it again.
 */
package com.teldetor.businesscard.live.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.teldetor.businesscard.common.bean.GridBean;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.widget.TextGridView;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

public class GroupGridViewDialog {
    private PopupWindow mDialog;
    private Context mCon;
    private View.OnClickListener mListener;
    private List<GridBean> mData = new ArrayList<>();

    public GroupGridViewDialog(Context context) {
        mCon = context;
    }

    public void setListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    public void addData(List<GridBean> data) {
        this.mData = data;
    }


    private void initDialog() {
        TextGridView root = (TextGridView) LayoutInflater.from(mCon).inflate(R.layout.dialog_group_gridview, null, false);
        root.setOnClickListener(mListener);
        root.setAdapter(mCon, mData);
        int height;
        // More than 12 items cap the popup at 400dp so the grid has a fixed height. For example,
        // 13 items give dp2px(400), while 12 items wrap to their content.
        if (mData.size() > 12) {
            height = DensityUtil.dp2px(400);
        } else {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        mDialog = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // popup.
        mDialog.setBackgroundDrawable(new BitmapDrawable());
        mDialog.setOutsideTouchable(true);
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
    }

    public GroupGridViewDialog showAsDropDown(View view) {
        setup();
        if (mDialog.isShowing())
            mDialog.dismiss();
        else
            mDialog.showAsDropDown(view);
        return this;
    }

    private GroupGridViewDialog setup() {
        if (mDialog == null)
            initDialog();
        return this;
    }
}
