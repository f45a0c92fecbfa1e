/*
 * Presenter base that holds the bound view and derives an Android Context from it. The view stays
 * set from bindView until release clears it.
 */
package com.teldetor.businesscard.base.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.teldetor.businesscard.base.presenter.BasePresenter;
import com.teldetor.businesscard.base.view.BaseView;

public class BasePresenterImpl<T extends BaseView> implements BasePresenter<T> {

    protected T mView;

    @Override
    public void bindView(T view) {
        mView = view;
    }

    @Override
    public void release() {
        mView = null;
    }

    @Override
    public T getView() {
        return mView;
    }

    /**
     * An Activity view is its own context and a Fragment view yields its host context; when no
     * view is bound, or the view is another type, this returns null.
     */
    protected Context getContext() {
        if (getView() instanceof Activity) {
            return (Context) getView();
        } else if (getView() instanceof Fragment) {
            return ((Fragment) getView()).getContext();
        } else if (getView() instanceof DialogFragment) {
            return ((DialogFragment) getView()).getContext();
        }
        return null;
    }

    /**
     * Casts the context, so it is null when unbound.
     */
    protected Activity getActivity() {
        return (Activity) getContext();
    }
}
