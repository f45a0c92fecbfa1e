/*
 * Shows the result of loading a single object on a loading overlay, which is either passed in or
 * found by the layout_loading id under an activity window, a fragment view or a plain view.
 * Missing-object and failure results both write a message onto the overlay. onSuccess does
 * nothing, so subclasses render the object themselves. The dialog and toast helpers come from
 * DialogView.
 */
package com.teldetor.contract.view;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.teldetor.contract.ObjectDataContract;
import com.teldetor.library.common.R;
import com.teldetor.widget.LoadingView;

/**
 * 对MVP中V的基本实现，提供数据显示在加载布局上的显示方式
 *
 */
public class ObjectDataView<T> extends DialogView implements ObjectDataContract.View<T> {

    private LoadingView mLayoutLoading;  // 加载状态布局

    public ObjectDataView(Activity activity) {
        super(activity);
        initViews(activity.getWindow().getDecorView());
    }

    public ObjectDataView(Activity activity, LoadingView loadingView) {
        super(activity);
        bindViews(loadingView);
    }

    public ObjectDataView(Fragment fragment) {
        super(fragment.getActivity());
        // fragment.getView() must already exist, because initViews calls findViewById on it.
        initViews(fragment.getView());
    }

    public ObjectDataView(Fragment fragment, LoadingView loadingView) {
        super(fragment.getActivity());
        bindViews(loadingView);
    }

    public ObjectDataView(View view) {
        // The view's context is cast to Activity, so it must be an activity context.
        super((Activity) view.getContext());
        initViews(view);
    }

    public ObjectDataView(View view, LoadingView loadingView) {
        super((Activity) view.getContext());
        bindViews(loadingView);
    }

    private void initViews(View parent) {
        this.mLayoutLoading = (LoadingView) parent.findViewById(R.id.layout_loading);
    }

    private void bindViews(LoadingView layoutLoading) {
        this.mLayoutLoading = layoutLoading;
    }

    @Override
    public void onSuccess(T data) {
        // 交给子类处理
    }

    @Override
    public void onNotExisted() {
        if (mLayoutLoading != null) {
            // Uses a fixed literal on the overlay instead of a string resource.
            mLayoutLoading.show("暂无数据");
        }
    }

    @Override
    public void onFailure(String errorMessage) {
        if (mLayoutLoading != null) {
            mLayoutLoading.show(errorMessage);
        }
    }

    @Override
    public void showFailureMessage(String errorMessage) {
        toast(errorMessage);
    }

    @Override
    public void onFinish() {
        // hide() is called only while isLoading() is true, so an overlay that is not loading is
        // left as it is.
        if (mLayoutLoading != null && mLayoutLoading.isLoading()) {
            mLayoutLoading.hide();
        }
    }
}
