/*
 * Adds load-more to SwipeRefreshLayout's pull-to-refresh by watching the scrolling of the first
 * RecyclerView found inside an added child. A refresh goes to RefreshListener if one is set,
 * otherwise to the SmartRefreshLayout-style listener; load-more goes only to RefreshListener.
 * mLoadingMore is set just before onLoadMore and blocks further load-more calls until
 * finishLoadmore or finishLoading clears it. A running refresh also blocks load-more.
 */
package com.teldetor.library.recycler.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 下拉刷新、上拉加载更多的容器：下拉由SwipeRefreshLayout完成；其中的RecyclerView滚动到底部时回调加载更多。
 * 一次刷新或加载结束后须调用finishRefresh、finishLoadmore或finishLoading。
 */
public class RefreshLayout extends SwipeRefreshLayout implements com.scwang.smartrefresh.layout.api.RefreshLayout {

    private RefreshListener mRefreshListener;
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener mOnRefreshListener;
    private boolean mEnableLoadMore = true;
    private boolean mEnableAutoLoadMore = true;
    /**
     * True from the onLoadMore call until finishLoadmore, so the callback is not repeated while
     * the list stays at the bottom.
     */
    private boolean mLoadingMore;
    private RecyclerView mScrollTarget;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // dy > 0 limits the check to downward scrolling, so scrolling back up never triggers
            // load-more.
            if (dy > 0 && mEnableAutoLoadMore) {
                checkLoadMore(recyclerView);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The idle check runs whether or not auto load-more is on, so with auto load-more off,
            // loading starts only when scrolling stops at the bottom.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                checkLoadMore(recyclerView);
            }
        }
    };

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The internal listener routes the pull gesture to the listeners held here;
        // setOnRefreshListener below takes the other listener type, so it does not replace this
        // one.
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh(RefreshLayout.this);
                } else if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh(RefreshLayout.this);
                } else {
                    // With no listener the spinner is dismissed at once instead of spinning
                    // forever.
                    setRefreshing(false);
                }
            }
        });
    }

    public void setRefreshListener(RefreshListener listener) {
        mRefreshListener = listener;
    }

    /**
     * 只有下拉刷新的回调（SmartRefreshLayout的监听）
     */
    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    /**
     * 是否允许下拉刷新
     */
    public void setEnableRefresh(boolean enable) {
        // Uses the view's enabled state, which SwipeRefreshLayout checks before it starts a pull.
        setEnabled(enable);
    }

    /**
     * 是否允许加载更多，没有更多数据时关闭
     */
    public void setEnableLoadMore(boolean enable) {
        mEnableLoadMore = enable;
    }

    /**
     * 是否在列表滚动到底部时自动加载更多；关闭后只在滚动停止于底部时加载
     */
    public void setEnableAutoLoadMore(boolean enable) {
        mEnableAutoLoadMore = enable;
    }

    /**
     * 显示刷新状态并回调onRefresh
     */
    public void autoRefresh() {
        // setRefreshing alone does not invoke the refresh listener, so the listener is called
        // directly here.
        setRefreshing(true);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    /**
     * delayed毫秒后autoRefresh()；不大于0时立即刷新
     */
    public void autoRefresh(int delayed) {
        if (delayed <= 0) {
            autoRefresh();
            return;
        }
        // Posting on the view runs autoRefresh on the UI thread after the delay.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                autoRefresh();
            }
        }, delayed);
    }

    @Override
    public RefreshLayout finishRefresh() {
        setRefreshing(false);
        return this;
    }

    public void finishLoadmore() {
        mLoadingMore = false;
    }

    /**
     * 结束刷新与加载更多两种状态
     */
    public void finishLoading() {
        finishRefresh();
        finishLoadmore();
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    private void checkLoadMore(RecyclerView recyclerView) {
        // Example: while a refresh is running, or when only the SmartRefreshLayout listener is
        // set, reaching the bottom does nothing.
        if (!mEnableLoadMore || mLoadingMore || isRefreshing() || mRefreshListener == null) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        // canScrollVertically(1) returning false means the list cannot move further down, so it is
        // at the bottom.
        if (!recyclerView.canScrollVertically(1)) {
            mLoadingMore = true;
            mRefreshListener.onLoadMore(this);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only the first RecyclerView in depth-first order within the added child is watched.
        RecyclerView target = findRecyclerView(child);
        if (target != null) {
            attachScrollTarget(target);
        }
    }

    /**
     * 监听滚动到底部的RecyclerView
     */
    protected void attachScrollTarget(RecyclerView recyclerView) {
        if (mScrollTarget != null) {
            // The listener is moved rather than added a second time, so only one list at a time
            // drives load-more.
            mScrollTarget.removeOnScrollListener(mScrollListener);
        }
        mScrollTarget = recyclerView;
        recyclerView.addOnScrollListener(mScrollListener);
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * 刷新与加载更多的回调
     */
    public interface RefreshListener {

        void onRefresh(RefreshLayout refreshLayout);

        void onLoadMore(RefreshLayout refreshLayout);
    }
}
