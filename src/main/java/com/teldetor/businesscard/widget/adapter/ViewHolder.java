/*
 * Holds one row view and caches its child views by id, so repeated binds skip findViewById. Every
 * setter looks the view up through get, casts it to the type it needs and returns this for
 * chaining.
 */
package com.teldetor.businesscard.widget.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.businesscard.widget.GYImageView;

/**
 * {@link CommonAdapter} 的行缓存：按id缓存子控件，并提供常用的赋值方法。
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    public ViewHolder(View convertView) {
        mConvertView = convertView;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 按id取子控件，首次查找后缓存
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V get(int viewId) {
        // A null result is stored too, but SparseArray returns null for it as well, so a missing
        // id is searched again on each call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so a wrong target type shows up as a ClassCastException where the
        // result is assigned, for example setText on an id that is an ImageView.
        return (V) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = get(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView view = get(viewId);
        view.setTextColor(color);
        return this;
    }

    /**
     * 加载网络图片，控件为GYImageView
     */
    public ViewHolder setImage(int viewId, String url) {
        // Throws ClassCastException unless the view with this id is a GYImageView.
        GYImageView view = get(viewId);
        view.setImage(url);
        return this;
    }

    public ViewHolder setImageResId(int viewId, int resId) {
        ImageView view = get(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setbackGroundColor(int viewId, int color) {
        get(viewId).setBackgroundColor(color);
        return this;
    }

    public ViewHolder setBackGround(int viewId, int resId) {
        get(viewId).setBackgroundResource(resId);
        return this;
    }

    public ViewHolder show(int viewId) {
        return show(viewId, true);
    }

    /**
     * show为false时隐藏(GONE)
     */
    public ViewHolder show(int viewId, boolean show) {
        get(viewId).setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Hides with GONE, so the view also gives up its layout space.
     */
    public ViewHolder hide(int viewId) {
        return show(viewId, false);
    }
}
