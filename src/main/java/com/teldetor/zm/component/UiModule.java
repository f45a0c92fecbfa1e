/*
 * Base for a UI piece bound to a LifecycleOwner: the constructor registers it as an observer and
 * takes its context and root view from an Activity or Fragment owner. Subclasses reach these
 * through the protected getters and tie Rx streams to the owner through autoDispose.
 */
package com.teldetor.zm.component;

import android.app.Activity;
import android.arch.lifecycle.DefaultLifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.teldetor.lifecycle.LifecycleUtil;
import com.teldetor.utils.ViewUtil;
import com.uber.autodispose.AutoDisposeConverter;

public class UiModule implements DefaultLifecycleObserver {

    private LifecycleOwner mLifecycleOwner;
    private Context mContext;

    private View mRoot;

    public UiModule(LifecycleOwner owner) {
        mLifecycleOwner = owner;
        // With a null owner nothing is registered, and context and root stay null.
        if (mLifecycleOwner != null)
            mLifecycleOwner.getLifecycle().addObserver(this);

        if (mLifecycleOwner instanceof Activity) {
            mContext = (Activity) mLifecycleOwner;
            setRoot(ViewUtil.getActivityRoot((Activity) mLifecycleOwner));
        } else if (mLifecycleOwner instanceof Fragment) {
            mContext = ((Fragment) mLifecycleOwner).getContext();
            // A fragment's getView() is null until its view is created, so a module built earlier
            // must receive its root through setRoot.
            setRoot(((Fragment) mLifecycleOwner).getView());
        }
    }

    protected LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    public void setRoot(View view) {
        mRoot = view;
    }

    protected Context getContext() {
        return mContext;
    }

    protected View getRoot() {
        return mRoot;
    }

    protected <R> AutoDisposeConverter<R> autoDispose() {
        return LifecycleUtil.create(getLifecycleOwner());
    }

    public void requestData() {

    }

}
