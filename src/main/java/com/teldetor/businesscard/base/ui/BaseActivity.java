/*
 * Base activity that binds ButterKnife views each time content is set and sends the BaseView
 * progress and message calls to one BaseViewHelper created in onCreate. Progress calls need
 * onCreate to have run first, because the helper built there owns the loading dialog.
 */
package com.teldetor.businesscard.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.base.utils.BaseViewHelper;
import com.teldetor.businesscard.base.view.BaseView;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

public class BaseActivity extends SimpleActivity implements BaseView {

    protected Context mContext;
    private BaseViewHelper mBaseViewHelper;
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The helper is built from this activity, so the LoadingDialog it creates is attached to
        // this activity.
        mBaseViewHelper = new BaseViewHelper(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding runs after super.setContentView so that the annotated views already exist, and
        // each call replaces the previous Unbinder.
        mUnbinder = ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        mUnbinder = ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        // Drops the self-reference kept for subclasses once destruction starts.
        this.mContext = null;
        super.onDestroy();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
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

    /**
     * Returns null until showProgress has created the dialog.
     */
    protected LoadingDialog getLoadingDialog() {
        return mBaseViewHelper.getLoadingDialog();
    }
}
