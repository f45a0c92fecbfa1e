/*
 * Shows paged list results for a presenter on three widgets: a loading overlay, a refresh
 * container that controls load-more, and a RecyclerView whose CommonAdapter holds the rows.
 * Constructors either take the widgets directly or look them up by fixed ids under an activity
 * window, a fragment view or a plain view. Any widget that is not found stays null, and every
 * callback skips it. The adapter is not passed in but read lazily from the RecyclerView, so it
 * must be set on the list before results arrive. The loading dialog and toasts come from
 * DialogView.
 */
package com.teldetor.contract.view;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teldetor.contract.ListDataContract;
import com.teldetor.library.common.R;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.widget.RefreshLayout;
import com.teldetor.library.recycler.widget.RefreshRecyclerView;
import com.teldetor.widget.LoadingView;

import java.util.List;

/**
 * 对MVP中V的基本实现，提供数据显示在列表、加载布局上的显示方式
 *
 */
public class ListDataView<T> extends DialogView implements ListDataContract.View<T> {

    private LoadingView mLayoutLoading;

    private RefreshLayout mLayoutRefresh;
    private RecyclerView mLayoutRecycler;
    private CommonAdapter<T> mAdapter;

    public ListDataView(Activity activity) {
        super(activity);
        // Searches the whole window decor, so findViewById returns the first view with each id
        // anywhere in the activity layout.
        initViews(activity.getWindow().getDecorView());
    }

    public ListDataView(Activity activity, LoadingView loadingView, RefreshLayout refreshLayout, RecyclerView recyclerView) {
        super(activity);
        bindViews(loadingView, refreshLayout, recyclerView);
    }

    public ListDataView(Activity activity, LoadingView loadingView, RefreshRecyclerView refreshRecyclerView) {
        super(activity);
        // One RefreshRecyclerView serves as the refresh layout and, through its inner list, as the
        // RecyclerView.
        bindViews(loadingView, refreshRecyclerView, refreshRecyclerView.getRecyclerView());
    }

    public ListDataView(Fragment fragment) {
        super(fragment.getActivity());
        // fragment.getView() must be non-null here, because initViews calls findViewById on it;
        // create this after the fragment's view exists.
        initViews(fragment.getView());
    }

    public ListDataView(Fragment fragment, LoadingView loadingView, RefreshLayout refreshLayout, RecyclerView recyclerView) {
        super(fragment.getActivity());
        bindViews(loadingView, refreshLayout, recyclerView);
    }

    public ListDataView(Fragment fragment, LoadingView loadingView, RefreshRecyclerView refreshRecyclerView) {
        super(fragment.getActivity());
        bindViews(loadingView, refreshRecyclerView, refreshRecyclerView.getRecyclerView());
    }

    public ListDataView(View view) {
        // The view's context is cast to Activity, so the view must come from an activity context
        // and not the application context.
        super((Activity) view.getContext());
        initViews(view);
    }

    public ListDataView(View view, LoadingView loadingView, RefreshLayout refreshLayout, RecyclerView recyclerView) {
        super((Activity) view.getContext());
        bindViews(loadingView, refreshLayout, recyclerView);
    }

    public ListDataView(View view, LoadingView loadingView, RefreshRecyclerView refreshRecyclerView) {
        super((Activity) view.getContext());
        bindViews(loadingView, refreshRecyclerView, refreshRecyclerView.getRecyclerView());
    }

    private void bindViews(LoadingView layoutLoading, RefreshLayout layoutRefresh, RecyclerView layoutRecycler) {
        this.mLayoutLoading = layoutLoading;
        this.mLayoutRefresh = layoutRefresh;
        this.mLayoutRecycler = layoutRecycler;
    }

    private void initViews(View parent) {
        this.mLayoutLoading = (LoadingView) parent.findViewById(R.id.layout_loading);
        RefreshRecyclerView refreshRecyclerView = (RefreshRecyclerView) parent.findViewById(R.id.layout_refresh_recycler);
        // A combined RefreshRecyclerView with id layout_refresh_recycler takes priority; the
        // separate layout_refresh and layout_recycler ids are looked up only when it is absent.
        if (refreshRecyclerView != null) {
            this.mLayoutRefresh = refreshRecyclerView;
            this.mLayoutRecycler = refreshRecyclerView.getRecyclerView();
        } else {
            this.mLayoutRefresh = (RefreshLayout) parent.findViewById(R.id.layout_refresh);
            this.mLayoutRecycler = (RecyclerView) parent.findViewById(R.id.layout_recycler);
        }
    }

    @Override
    public void onSuccess(List<T> data, boolean hasMore) {
        if (getAdapter() != null) {
            getAdapter().replaceData(data);
        }
        if (mLayoutRefresh != null) {
            mLayoutRefresh.setEnableLoadMore(true);
        }
    }

    @Override
    public void onDataEmpty() {
        if (mLayoutRefresh != null) {
            mLayoutRefresh.setEnableLoadMore(false);
        }
        if (getAdapter() != null) {
            getAdapter().getData().clear();
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onNoMoreData() {
        if (mLayoutRefresh != null) {
            mLayoutRefresh.setEnableLoadMore(false);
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
        // hide() is called only while isLoading() is true; finishLoading() then ends the refresh
        // container's pending refresh or load-more.
        if (mLayoutLoading != null && mLayoutLoading.isLoading()) {
            mLayoutLoading.hide();
        }
        if (mLayoutRefresh != null) {
            mLayoutRefresh.finishLoading();
        }
    }

    @Override
    public void onDataChanged(int index, T newData) {
        if (getAdapter() != null) {
            getAdapter().setData(index, newData);
        }
    }

    @Override
    public void onDataRemoved(int index, T removedData) {
        // Removes by position only; the removedData argument is not used.
        if (getAdapter() != null) {
            getAdapter().remove(index);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @SuppressWarnings("unchecked")
    protected CommonAdapter<T> getAdapter() {
        if (mAdapter == null && mLayoutRecycler != null && mLayoutRecycler.getAdapter() instanceof CommonAdapter) {
            mAdapter = (CommonAdapter<T>) mLayoutRecycler.getAdapter();
        }
        return mAdapter;
    }
}
