/*
 * Abstract base for paged list screens: a subclass supplies a DataFactory and an adapter, and this
 * class inflates the shared list layout and wires pull-to-refresh and load-more to the factory.
 * The factory reports back through this class as its Callback. Setup runs in order: onCreateView
 * picks or builds a root, onViewCreated finds the views, and onActivityCreated creates the list,
 * adapter and params and loads the cache. One request runs at a time under mIsLoading; onSuccess
 * and onError merge rows or show the loading, empty or error state, then clear the flag.
 */
package com.teldetor.businesscard.common.ui;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.teldetor.base.net.Callback;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.datafactory.DataFactory;
import com.teldetor.businesscard.im.utils.HelperChatMsg;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.LoadingView;
import com.teldetor.businesscard.widget.TipsView;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有列表Fragment的父类<br>
 *
 */
public abstract class ListFragment<T> extends LazyFragment implements Callback<List<T>> {

    /**
     * Stored here if setDividerHeight runs before the list view exists; initListView applies it
     * later.
     */
    private int dividerHeight = 1;

    private LoadingView mLoading;
    private FrameLayout mLayoutEmpty;
    private XListView mListView;
    private BaseAdapter mAdapter;

    /**
     * Backing list handed to the adapter once. It is changed in place and never replaced, so the
     * adapter keeps seeing it. Null until onActivityCreated.
     */
    private List<T> mData;
    private int mEmptyImage;
    private String mEmptyText = "无数据";

    private DataFactory<List<T>> mDataFactory;
    private HttpParams mHttpParams;

    /**
     * Set when a request starts and cleared in loadComplete or reset. While it is true, further
     * requests and scroll-triggered load-more are skipped.
     */
    private boolean mIsLoading;
    /**
     * Zero means no first page has loaded yet.
     */
    private long mLastRefreshTime;//最后一次下拉刷新的时间
    private View mViewEmpty;

    /**
     * true once the list view is set up, so a refresh can run.
     */
    protected boolean isInitialized() {
        return mListView != null;
    }

    /**
     * May return null; the null checks then let requests reach no factory.
     */
    protected abstract DataFactory<List<T>> getDataFactory();

    /**
     * Called once in onActivityCreated with mData. The adapter must render that same list, because
     * later pages are added to it in place.
     */
    protected abstract BaseAdapter getAdapter(List<T> data);

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout id from getLayoutId goes through the parent class. Otherwise a bare FrameLayout
        // becomes the root.
        int containerId = getLayoutId();
        if (containerId > 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        // A container id without a layout id is refused, because the FrameLayout built below has
        // no child to find by that id.
        containerId = getContainerId();
        if (containerId > 0) {
            throw new IllegalStateException("You should not call 'super.onCreateView(LayoutInflater, ViewGroup, Bundle)' when" +
                    " override 'getContainerId()'");
        }

        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frameLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With a container id, the list goes into that child of the subclass layout; otherwise
        // into the root itself.
        int containerId = getContainerId();
        final ViewGroup containerView;
        if (containerId > 0) {
            containerView = (ViewGroup) view.findViewById(containerId);
        } else {
            containerView = (ViewGroup) view;
        }

        // attachToRoot is true, so the returned view is containerView itself, and the lookups
        // below search it.
        View contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.fragment_common_list, containerView, true);

        mLoading = (LoadingView) $(contentView, R.id.loading);
        // Tapping the loading view, for example in its error state, retries a refresh.
        mLoading.setOnClickListener(mRefreshListener);
        mLayoutEmpty = (FrameLayout) $(contentView, R.id.layout_result_empty);

        mListView = (XListView) $(contentView, R.id.list_view);
        // initListView uses mListView, not its parameter, so it must run after this assignment.
        initListView(mListView);
    }

    protected @IdRes
    int getContainerId() {
        return 0;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Needs mListView from onViewCreated. The adapter is set before the factory and cache are
        // touched, and super runs last, after all state is ready.
        mData = new ArrayList<>();
        mAdapter = getAdapter(mData);
        mListView.setAdapter(mAdapter);

        //初始化请求参数
        mHttpParams = getHttpParams();
        mDataFactory = getDataFactory();
        if (mDataFactory != null) {//添加请求回调
            mDataFactory.setCallback(this);
        }
        setForceRequest(mHttpParams.autoLoad);

        // With autoLoad and showLoadingWhenCreated both false, the spinner is hidden at once.
        if (!mHttpParams.autoLoad && !mHttpParams.showLoadingWhenCreated) {
            mLoading.hide();
        }
        mListView.setPullRefreshEnable(mHttpParams.refreshable);

        loadCache();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Prefills mData from the factory's cache so rows show before the first request. The loading
     * view is hidden only if the cache had rows.
     */
    private void loadCache() {
        if (mDataFactory != null && mDataFactory.isCachable()) {
            ListUtil.addAll(mData, mDataFactory.loadCache());
            if (ListUtil.isNotEmpty(mData)) {
                mLoading.hide();
            }
        }
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
        if (mListView != null) {
            mListView.setDividerHeight(this.dividerHeight);
        }
    }

    /**
     * 获取请求参数
     */
    protected HttpParams getHttpParams() {
        return new HttpParams();
    }

    @Override
    public void requestData() {
        requestData(true);
    }

    protected void initListView(@NonNull ListView listView) {

        // Load-more starts disabled; onSuccess turns it on after a non-empty page when
        // HttpParams.loadMore is set.
        mListView.setDividerHeight(dividerHeight);
        mListView.setPullLoadEnable(false, true);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                requestData();
            }

            @Override
            public void onLoadMore() {
                requestData(false);
            }

            @Override
            public void onPullRefreshTime() {
                // Before any first page has loaded, the header shows the current time instead of a
                // zero timestamp.
                if (mLastRefreshTime <= 0) {
                    mLastRefreshTime = System.currentTimeMillis();
                }
                mListView.setRefreshTime(HelperChatMsg.parseTime(mLastRefreshTime));
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_FLING) {//快速滑动时暂停图片加载
                    GYImageView.pause();
                } else {
                    GYImageView.resume();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem > 0 stops this from firing at the top of a list. Example: 20
                // items, first visible 12, 7 visible: 12+7+1 = 20 >= 20, so the next page starts.
                if (!mIsLoading && firstVisibleItem > 0) {
                    if (firstVisibleItem + visibleItemCount + 1 >= totalItemCount) {//当滑动到倒数第二个或最后一个时开始加载下一页
                        mListView.startLoadMore();
                    }
                }
            }
        });
    }

    private View.OnClickListener mRefreshListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestData(true);
        }
    };

    /**
     * 设置空数据的文案和图片资源
     */
    public void setEmptyView(int imageResId, String text) {
        this.mEmptyImage = imageResId;
        this.mEmptyText = text;
    }

    private View createEmptyView() {
        TipsView view = new TipsView(getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (this.mEmptyImage > 0) {
            view.setImage(mEmptyImage);
        }
        view.setText(this.mEmptyText);
        return view;
    }

    public void setEmptyView(View view) {
        this.mViewEmpty = view;
    }

    public View getEmptyView() {
        return mViewEmpty;
    }

    /**
     * 开始请求数据
     *
     * @param isRefresh
     */
    private void requestData(boolean isRefresh) {
        // A call during an in-flight request is dropped, not queued.
        if (mIsLoading) {
            return;
        }

        mIsLoading = true;
        if (isRefresh && ListUtil.isEmpty(mData)) {//刷新且数据为空时显示正在加载的UI显示
            mLoading.showLoading();
        }

        // onPreRequest runs first so the factory can prepare for this kind of request before
        // sending it.
        if (mDataFactory != null) {
            mDataFactory.onPreRequest(isRefresh);
            mDataFactory.requestData(isRefresh);
        }
    }

    @Override
    public void onSuccess(List<T> data) {
        // The factory says whether this result answers a refresh. totalSize is the count before
        // onLoadComplete filters.
        boolean isRefresh = mDataFactory.isRefresh();
        int totalSize = ListUtil.isEmpty(data) ? 0 : data.size();
        boolean loadNextPage = false;
        // The subclass hook may drop rows; result is what actually gets shown.
        List<T> result = onLoadComplete(data);
        if (ListUtil.isNotEmpty(data)) {
            if (isRefresh) {
                // A refresh replaces the rows; a load-more appends to them.
                mData.clear();
            }

            if (ListUtil.isNotEmpty(result)) {
                mData.addAll(result);
            }
            getResutlData(mData);

            mAdapter.notifyDataSetChanged();
            if (mHttpParams.loadMore) {
                mListView.setPullLoadEnable(true, false);
            }
            // If filtering shrank the first page, the next page is fetched at once. Example: 20
            // returned and 15 kept sets loadNextPage.
            if (isRefresh && mDataFactory.getPageNo() == 1) {
                if (result.size() < totalSize) //下拉刷新过滤掉部分数据后，继续加载下一页
                    loadNextPage = true;
            }
            // Only refreshed data is cached, after mData has been rebuilt.
            if (isRefresh && mDataFactory.isCachable()) {
                mDataFactory.cacheData();//缓存数据
            }
            showEmptyView(false);
        } else {
            // An empty page with no rows at all shows the empty view. With earlier rows kept, it
            // marks the end of the list.
            if (ListUtil.isEmpty(mData)) {
                showEmptyView(true);
                mData.clear();
                notifyDataSetChanged();
            } else {
                showEmptyView(false);
            }

            // The "no more" footer stays only under rows: it would show through the empty view.
            mListView.setPullLoadEnable(false, mLayoutEmpty.getVisibility() != View.VISIBLE);
        }

        // Page 1 covers refreshes. Load-more pages leave the time unchanged.
        if (mDataFactory.getPageNo() == 1) {
            mLastRefreshTime = System.currentTimeMillis();//加载第一页时更新mLastRefreshTime
        }
        mLoading.hide();
        // loadComplete clears mIsLoading before startLoadMore; otherwise the follow-up request
        // would be dropped.
        loadComplete(isRefresh);
        if (loadNextPage) {
            mListView.startLoadMore();
        }
    }

    @Override
    public void onError(int errorCode, String message) {
        // With rows on screen, an error only shows a toast and keeps the list. With none, the
        // loading view switches to its tappable error state.
        if (ListUtil.isNotEmpty(mData)) {
            ToastUtil.showMessage(StringUtil.isBlank(message) ? Constant.NETWORK_ERROR_MSG : message);
        } else {
            mLoading.showLoadError();
        }

        showEmptyView(false);
        loadComplete(mDataFactory.isRefresh());
    }

    /**
     * 加载完成后，停止列表刷新计时
     */
    private void loadComplete(boolean isRefresh) {
        // Stops whichever indicator the finished request started; only then is a new request
        // allowed.
        if (isRefresh) {
            mListView.stopRefresh();
        } else {
            mListView.stopLoadMore();
        }
        mIsLoading = false;
    }

    /**
     * 列表数据发生变化后,调用刷新
     */
    public void notifyDataSetChanged() {
        // Does nothing before onActivityCreated creates the adapter. After that, it also syncs the
        // empty view with mData.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            showEmptyView(mData.isEmpty());
        }
    }

    public void showEmptyView(boolean isEmpty) {
        // The empty view is built and attached on first need only; later calls just toggle
        // visibility. While mHttpParams is null, this only hides the layout.
        if (mHttpParams != null && mHttpParams.showEmptyView && isEmpty) {
            if (mLayoutEmpty.getChildCount() == 0) {
                if (mViewEmpty == null) {
                    mViewEmpty = createEmptyView();
                }

                mLayoutEmpty.addView(mViewEmpty);
                if (mHttpParams.emptyViewClickable) {//如果空数据区域是可点击的,则设置空数据区域点击重新请求数据
                    mLayoutEmpty.setOnClickListener(mRefreshListener);
                }
            }

            mLayoutEmpty.setVisibility(View.VISIBLE);
        } else {
            mLayoutEmpty.setVisibility(View.GONE);
        }
    }

    public XListView getListView() {
        return mListView;
    }

    public BaseAdapter getAdapter() {
        return mAdapter;
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * 获取最后一次刷新的时间
     */
    public long getLastRefreshTime() {
        return mLastRefreshTime;
    }

    @Override
    public void onDestroy() {
        // Cancels the factory's pending work when the fragment is destroyed.
        super.onDestroy();
        if (mDataFactory != null) {
            mDataFactory.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mIsLoading so a recreated view can request again even if a callback never
        // arrived.
        reset();
    }

    private void reset() {
        mIsLoading = false;
    }

    /**
     * Subclass hook to filter or transform each page before it is merged; by default it keeps
     * every row.
     */
    protected List<T> onLoadComplete(@Nullable List<T> results) {
        return results;
    }

    /**
     * Called after each non-empty page is merged, with the whole backing list; by default it does
     * nothing.
     */
    public void getResutlData(List<T> allResultDatas) {
    }

    /**
     * Options read once in onActivityCreated via getHttpParams; override that method to change
     * them. Every option defaults to true.
     */
    public static class HttpParams {

        public boolean autoLoad = true;//是否是自动获取数据

        public boolean showLoadingWhenCreated = true;//是否一开始做显示加载中控件

        public boolean refreshable = true;//是否支持下拉刷新

        public boolean loadMore = true;//是否支持加载更多

        public boolean showEmptyView = true;//是否显示空数据页面

        /**
         * Makes a tap on the empty area retry a refresh.
         */
        public boolean emptyViewClickable = true;
    }
}
