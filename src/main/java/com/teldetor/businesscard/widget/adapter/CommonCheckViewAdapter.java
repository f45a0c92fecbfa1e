/*
 * Adds BaseView's progress and message calls to CommonCheckAdapter by forwarding each one to a
 * BaseViewHelper built around this adapter.
 */
package com.teldetor.businesscard.widget.adapter;

import android.content.Context;

import com.teldetor.businesscard.base.utils.BaseViewHelper;
import com.teldetor.businesscard.base.view.BaseView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

public abstract class CommonCheckViewAdapter<T> extends CommonCheckAdapter<T> implements BaseView {
    /**
     * Built from this adapter as the view, while CommonViewAdapter builds its helper from a
     * Context. This initializer runs only after the superclass constructor has returned, so the
     * superclass must not reach these methods during construction.
     */
    private BaseViewHelper mBaseViewHelper = new BaseViewHelper(this);
    public CommonCheckViewAdapter(Context mContext, List<T> mData, int mItemLayoutId) {
        super(mContext, mData, mItemLayoutId);
    }

    public CommonCheckViewAdapter(Context mContext, List<T> mData, int mItemLayoutId, boolean alignRight) {
        super(mContext, mData, mItemLayoutId, alignRight);
    }

    @Override
    public void showProgress() {
        mBaseViewHelper.showProgress();
    }

    @Override
    public void showProgress(String msg) {
        mBaseViewHelper.showProgress(msg);
    }

    @Override
    public void hideProgress() {
        // hideProgress maps to the helper's dismissProgress.
        mBaseViewHelper.dismissProgress();
    }

    @Override
    public void showMsg(String msg) {
        mBaseViewHelper.toast(msg);
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return null;
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
        return null;
    }
}
