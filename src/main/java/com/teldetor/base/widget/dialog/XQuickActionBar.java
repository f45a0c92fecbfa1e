package com.teldetor.base.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Small bar of actions that pops up above (or below) the view it is made for. Each action is a
 * string resource; a tap hands that resource id to OnPopClickListener.onPopClick. The bar stays
 * below the top view and above the bottom view / bottom position given, and goes to the other
 * side of the anchor when its preferred side has no room.
 */
public class XQuickActionBar {

    private final View mAnchor;
    private final Context mContext;
    private View mTopView;
    private View mBottomView;
    private int mBottomPos = -1;
    private boolean mDefIsTop = true;
    private int[] mArrays = new int[0];
    private OnPopClickListener mOnPopClickListener;
    private PopupWindow mPopup;

    public XQuickActionBar(View anchor) {
        mAnchor = anchor;
        mContext = anchor.getContext();
    }

    /** The bar keeps below top and above bottom on screen; either may be null. */
    public void setTopAndBottom(View top, View bottom) {
        mTopView = top;
        mBottomView = bottom;
    }

    /** Lowest screen y the bar may reach. */
    public void setBottomPos(int bottomPos) {
        mBottomPos = bottomPos;
    }

    /** true: above the anchor when there is room, else below. */
    public void setDefIsTop(boolean defIsTop) {
        mDefIsTop = defIsTop;
    }

    /** The actions, as string resource ids, left to right. */
    public void setArrays(int[] arrays) {
        mArrays = arrays == null ? new int[0] : arrays;
    }

    public void setOnPopClickListener(OnPopClickListener listener) {
        mOnPopClickListener = listener;
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    public void show() {
        LinearLayout bar = new LinearLayout(mContext);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(0xee333333);
        for (int i = 0; i < mArrays.length; i++) {
            final int resId = mArrays[i];
            TextView item = new TextView(mContext);
            item.setText(resId);
            item.setTextColor(Color.WHITE);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setGravity(Gravity.CENTER);
            item.setPadding(dp(12), dp(8), dp(12), dp(8));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPopClickListener != null) {
                        mOnPopClickListener.onPopClick(resId);
                    }
                }
            });
            bar.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        bar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int barWidth = bar.getMeasuredWidth();
        int barHeight = bar.getMeasuredHeight();

        mPopup = new PopupWindow(bar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopup.setOutsideTouchable(true);

        int[] loc = new int[2];
        mAnchor.getLocationOnScreen(loc);
        int topLimit = 0;
        if (mTopView != null) {
            int[] t = new int[2];
            mTopView.getLocationOnScreen(t);
            topLimit = t[1] + mTopView.getHeight();
        }
        int bottomLimit = mContext.getResources().getDisplayMetrics().heightPixels;
        if (mBottomView != null) {
            int[] b = new int[2];
            mBottomView.getLocationOnScreen(b);
            bottomLimit = Math.min(bottomLimit, b[1]);
        }
        if (mBottomPos >= 0) {
            bottomLimit = Math.min(bottomLimit, mBottomPos);
        }
        int above = loc[1] - barHeight;
        int below = loc[1] + mAnchor.getHeight();
        int y;
        if (mDefIsTop) {
            y = above >= topLimit ? above : below;
        } else {
            y = below + barHeight <= bottomLimit ? below : above;
        }
        int x = loc[0] + mAnchor.getWidth() / 2 - barWidth / 2;
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        x = Math.max(0, Math.min(x, screenWidth - barWidth));
        mPopup.showAtLocation(mAnchor, Gravity.NO_GRAVITY, x, y);
    }

    public void dismissBar() {
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
    }

    public interface OnPopClickListener {
        /** index is the string resource id of the tapped action. */
        void onPopClick(int index);
    }
}
