/*
 * Gives a CommonAdapter the same progress and message calls that BaseView declares, without
 * implementing BaseView. Each call is forwarded to a BaseViewHelper built from the adapter's
 * Context.
 */
package com.teldetor.businesscard.widget.adapter;

import android.content.Context;

import com.teldetor.businesscard.base.utils.BaseViewHelper;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

public abstract class CommonViewAdapter<T> extends CommonAdapter<T> {

    private BaseViewHelper mBaseViewHelper;
    public CommonViewAdapter(Context mContext, List<T> mData, int mItemLayoutId) {
        super(mContext, mData, mItemLayoutId);
        // Assigned only after the CommonAdapter constructor returns, so these methods must not be
        // reached from that constructor.
        mBaseViewHelper = new BaseViewHelper(mContext);
    }

    public void showProgress() {
        mBaseViewHelper.showProgress();
    }

    public void showProgress(String msg) {
        mBaseViewHelper.showProgress(msg);
    }

    public void hideProgress() {
        mBaseViewHelper.dismissProgress();
    }

    public void showMsg(String msg) {
        mBaseViewHelper.toast(msg);
    }

    public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return null;
    }

    public <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
        return null;
    }
}
