/*
 * Base support fragment that inflates the layout given by getLayoutId, keeps it in the public root
 * field, binds ButterKnife to it and then calls the initDataBase hook. Progress and message calls
 * go through a BaseViewHelper built in onCreate. Bindings are released in onDestroyView, so bound
 * views are valid only between onCreateView and onDestroyView. requestData is an empty public hook
 * that callers may invoke.
 */
package com.teldetor.businesscard.base.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teldetor.businesscard.base.utils.BaseViewHelper;
import com.teldetor.businesscard.base.view.BaseView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxFragment;

public class BaseFragment extends RxFragment implements View.OnClickListener, BaseView {

    protected Unbinder mUnbinder;
    private BaseViewHelper mBaseViewHelper;
    /**
     * Set only when a layout is inflated, and not cleared in onDestroyView.
     */
    public View root;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is attached by onCreate, so the helper resolves the host activity for its
        // dialog.
        mBaseViewHelper = new BaseViewHelper(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        if (layoutId > 0) {
            root = LayoutInflater.from(getContext()).inflate(layoutId, container, false);
            mUnbinder = ButterKnife.bind(this, root);
            // Called after binding, so subclasses can use bound views, and before the view is
            // returned to be attached.
            initDataBase();
            return root;
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onClick(View v) {

    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initDataBase(){}

    public void requestData(){}

    protected <T extends View> T $(View parent, int id) {
        return parent.findViewById(id);
    }

    /**
     * 为多个子布局绑定点击事件
     */
    protected void $c(View parent, int... viewIds) {
        // Every id must exist under parent, since findViewById's result is used without a null
        // check.
        for (int id : viewIds) {
            parent.findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * 寻找子布局并绑定点击事件
     */
    protected <T extends View> T $r(View parent, int childId) {
        T childView = parent.findViewById(childId);
        childView.setOnClickListener(this);
        return childView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            // Nulling lets a later onCreateView bind afresh and keeps a repeated onDestroyView
            // from unbinding twice.
            mUnbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return null;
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
}
