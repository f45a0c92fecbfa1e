/*
 * BaseView by composition: wraps an Activity or a support Fragment. Progress and message calls go
 * to a BaseViewHelper. Lifecycle binding goes to the wrapped object when it is an RxLifecycle
 * component. Only one of mActivity and mFragment is set, depending on which constructor was used.
 */
package com.teldetor.businesscard.base.view;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.teldetor.businesscard.base.utils.BaseViewHelper;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

public class BaseViewImpl  implements BaseView{
    private BaseViewHelper mBaseViewHelper;
    private Activity mActivity;
    private Fragment mFragment;
    public BaseViewImpl(Activity activity){
        this.mActivity = activity;
        mBaseViewHelper = new BaseViewHelper(activity);
    }
    public BaseViewImpl(Fragment fragment){
        this.mFragment = fragment;
        // The helper resolves getActivity() now, so a fragment that is not yet attached gets no
        // loading dialog.
        mBaseViewHelper = new BaseViewHelper(fragment);
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        // Returns null unless the wrapped activity is an RxFragmentActivity, which includes every
        // instance built from a fragment.
        if (mActivity instanceof RxFragmentActivity) {
            return ((RxFragmentActivity)mActivity).bindUntilEvent(event);
        }
        return null;
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
        // Likewise null unless the wrapped fragment is an RxFragment, which includes every
        // instance built from an activity.
        if (mFragment instanceof RxFragment) {
            return ((RxFragment)mFragment).bindUntilEvent(event);
        }
        return null;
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
        mBaseViewHelper.dismissProgress();
    }

    @Override
    public void showMsg(String msg) {
        mBaseViewHelper.toast(msg);
    }
}
