/*
 * Describes one icon button for the player's top bar and builds its ImageView when asked. The
 * constructor stores the image resource, click listener, always-show flag and tag. buildTopButton
 * then makes a new ImageView from them, sized 35dp square with a 10dp right margin. It keeps the
 * latest view in btn. The setters change only the stored values, so a view that is already built
 * does not pick them up.
 */
package com.teldetor.businesscard.player_v2.bean;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teldetor.businesscard.common.utils.DensityUtil;

public  class PlayerTopButton {
    public @DrawableRes int drawableResId;
    public View.OnClickListener mOnClick;
    public Context mContext;
    public boolean isAlwaysShow;
    public String tag;
    /**
     * Null until buildTopButton runs; replaced on every call, so getBtn returns only the most
     * recent view.
     */
    private ImageView btn;

    public PlayerTopButton(Context mContext,@DrawableRes int drawableResId, boolean isAlwaysShow, View.OnClickListener mOnClick, String tag) {
        this.mContext = mContext;
        this.drawableResId = drawableResId;
        this.isAlwaysShow = isAlwaysShow;
        this.mOnClick = mOnClick;
        this.tag = tag;
    }

    /**
     * Each call creates a fresh ImageView; any earlier one is no longer referenced from here.
     */
    public ImageView buildTopButton(){
        btn = new ImageView(mContext);
        btn.setLayoutParams(buildLayoutParams());
        btn.setOnClickListener(mOnClick);
        btn.setImageResource(drawableResId);
        return btn;
    }

    /**
     * Returns new LinearLayout params on each call, with size and margin converted from dp to px
     * by DensityUtil.
     */
    public static LinearLayout.LayoutParams buildLayoutParams() {
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(DensityUtil.dp2px(35f), DensityUtil.dp2px(35f));
        layoutParams.rightMargin = DensityUtil.dp2px(10f);
        return layoutParams;
    }

    public int getDrawableResId() {
        return drawableResId;
    }

    /**
     * Does not change the image of an ImageView already returned by buildTopButton.
     */
    public void setDrawableResId(int drawableResId) {
        this.drawableResId = drawableResId;
    }

    public View.OnClickListener getmOnClick() {
        return mOnClick;
    }

    public void setmOnClick(View.OnClickListener mOnClick) {
        this.mOnClick = mOnClick;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public boolean isAlwaysShow() {
        return isAlwaysShow;
    }

    public void setAlwaysShow(boolean alwaysShow) {
        isAlwaysShow = alwaysShow;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public ImageView getBtn() {
        return btn;
    }

    public void setBtn(ImageView btn) {
        this.btn = btn;
    }
}
