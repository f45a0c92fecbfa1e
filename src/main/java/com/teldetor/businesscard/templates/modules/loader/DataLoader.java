/*
 * Fetches one template module's data and reports the outcome to a single replaceable listener.
 * Subclasses implement load and call onSuccess or onFailure, which forward only when a listener is
 * set. OnLoad is the usual listener: it switches between a LoadingView message and a RecyclerView
 * of data, and turns taps on the message into a reload.
 */
package com.teldetor.businesscard.templates.modules.loader;

import android.arch.lifecycle.LifecycleOwner;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.templates.entity.ModuleEntity;
import com.teldetor.lifecycle.LifecycleUtil;
import com.teldetor.widget.LoadingView;
import com.uber.autodispose.AutoDisposeConverter;

import java.util.Collection;

public abstract class DataLoader<T> {

    private LifecycleOwner mLifecycleOwner;

    public DataLoader(LifecycleOwner owner) {
        mLifecycleOwner = owner;
    }

    protected LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    protected <R> AutoDisposeConverter<R> autoDispose() {
        return LifecycleUtil.create(getLifecycleOwner());
    }

    public abstract void load(GroupProfileBean group, ModuleEntity data);

    /**
     * With no listener set, the result is dropped; onFailure behaves the same.
     */
    public void onSuccess(T data) {
        if (mOnLoadListener != null) {
            mOnLoadListener.onSuccess(data);
        }
    }

    public void onFailure(int code, String message) {
        if (mOnLoadListener != null) {
            mOnLoadListener.onFailure(code, message);
        }
    }

    /**
     * Only one listener is kept; each setOnLoadListener call replaces the previous one.
     */
    private OnLoadListener<T> mOnLoadListener;

    public DataLoader<T> setOnLoadListener(OnLoadListener<T> onLoadListener) {
        mOnLoadListener = onLoadListener;
        return this;
    }

    protected OnLoadListener<T> getOnLoadListener() {
        return mOnLoadListener;
    }

    public interface OnLoadListener<T> {

        void onSuccess(T data);

        void onFailure(int code, String message);
    }

    /**
     * Both views must be non-null, since each outcome touches them.
     */
    public static abstract class OnLoad<T> implements OnLoadListener<T>, View.OnClickListener {

        private LoadingView mLayoutTips;
        private RecyclerView mLayoutRecycler;

        public OnLoad(LoadingView mLayoutTips, RecyclerView mLayoutRecycler) {
            this.mLayoutTips = mLayoutTips;
            this.mLayoutRecycler = mLayoutRecycler;
        }

        @Override
        public void onSuccess(T data) {
            // Null and empty collections both count as empty, and any other value is shown. For
            // example, an empty list reaches onDataEmpty, while a one-element list hides the tips
            // and reaches onDataLoaded.
            if (data == null) {
                onDataEmpty();
            } else if (data instanceof Collection) {
                Collection collection = (Collection) data;
                if (collection.isEmpty()) {
                    onDataEmpty();
                } else {
                    mLayoutRecycler.setVisibility(View.VISIBLE);
                    mLayoutTips.hide();
                    onTipsHiddenChanged(true);
                    onDataLoaded(data);
                }
            } else {
                mLayoutRecycler.setVisibility(View.VISIBLE);
                mLayoutTips.hide();
                onTipsHiddenChanged(true);
                onDataLoaded(data);
            }
        }

        /**
         * 数据为空
         */
        protected void onDataEmpty() {
            showTips("暂无数据");
        }

        @Override
        public void onFailure(int code, String message) {
            showTips(message);
        }

        private void showTips(String message) {
            // An existing click listener is kept, so a tap reaches refresh only if none was
            // registered first.
            if (!mLayoutTips.hasOnClickListeners()) {
                mLayoutTips.setOnClickListener(this);
            }
            mLayoutTips.setVisibility(View.VISIBLE);
            mLayoutTips.show(message);
            mLayoutRecycler.setVisibility(View.GONE);
            onTipsHiddenChanged(false);
        }

        @Override
        public void onClick(View v) {
            refresh();
        }

        public void refresh() {
            // Loading is shown only when the subclass returns true from onReload.
            if (onReload()) {
                mLayoutTips.showLoading();
            }
        }

        protected abstract void onDataLoaded(T data);

        protected abstract boolean onReload();

        /**
         * Receives true when data is shown and false when tips show a message.
         */
        protected void onTipsHiddenChanged(boolean hidden) {

        }
    }
}
