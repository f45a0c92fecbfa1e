/*
 * Base presenter that holds its bound view and registers itself as an observer of the given
 * lifecycle owner. Subclasses can therefore override lifecycle callbacks and use autoDispose to
 * tie subscriptions to that owner.
 */
package com.teldetor.contract.presenter;

import android.arch.lifecycle.DefaultLifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;

import com.teldetor.contract.BaseContract;
import com.teldetor.lifecycle.LifecycleUtil;
import com.uber.autodispose.AutoDisposeConverter;

public abstract class BasePresenter<T extends BaseContract.View> implements
        DefaultLifecycleObserver, BaseContract.Presenter<T> {

    private T mView;
    private LifecycleOwner mLifecycleOwner;

    public BasePresenter(LifecycleOwner owner) {
        mLifecycleOwner = owner;
        // A null owner skips registration, and autoDispose then passes null to LifecycleUtil.
        if (mLifecycleOwner != null) {
            mLifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    @Override
    public void bindView(T view) {
        // getView returns null until bindView is called, so any observer that calls getView needs
        // the view bound first.
        mView = view;
    }

    protected T getView() {
        return mView;
    }

    protected <R> AutoDisposeConverter<R> autoDispose() {
        return LifecycleUtil.create(getLifecycleOwner());
    }

    protected LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }
}
