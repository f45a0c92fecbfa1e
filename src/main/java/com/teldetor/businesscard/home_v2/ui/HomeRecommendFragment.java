/*
 * Shows a list of recommended live items for one selected type, with pull-to-refresh, load-more, a
 * header that HomeAdModule fills, and an empty view. When no type is known yet, requestData asks
 * RecommendTypeModule for types. Selecting a type stores its id and asks the presenter for cached
 * data. The presenter's onNoCache callback sets the type and starts an auto refresh. A refresh
 * loads the first page through the presenter, and each successful refresh reloads the header's ads
 * for the same type.
 */
package com.teldetor.businesscard.home_v2.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.common.ui.LazyFragment;
import com.teldetor.businesscard.home_v2.contract.HomeRecommendContract;
import com.teldetor.businesscard.home_v2.contract.presenter.HomeRecommendPresenter;
import com.teldetor.businesscard.home_v2.ui.adapter.HomeRecommendAdapter;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.utils.LiveDetailNavigator;
import com.teldetor.contract.view.ListDataView;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.widget.DividerItemDecoration;
import com.teldetor.library.recycler.widget.RefreshLayout;
import com.teldetor.library.recycler.widget.RefreshRecyclerView;
import com.teldetor.library.zm.R;
import com.teldetor.widget.LoadingView;

import java.util.List;

public class HomeRecommendFragment extends LazyFragment implements View.OnClickListener {
    private LoadingView mLayoutLoading;
    private RefreshRecyclerView mLayoutRefreshRecycler;
    private HomeRecommendAdapter mAdapter;
    /**
     * Zero means no type has been chosen yet, which makes requestData fetch the types first.
     */
    private long mTypeId;
    private RecommendTypeModule mTypeModule;
    private HomeRecommendPresenter mRecommendPresenter;
    private HomeAdModule mAdModule;
    private ViewGroup mLayoutHeader;

    public HomeRecommendFragment() {
        //Required empty public constructor
    }

    /**
     * The arguments bundle is empty; the type is chosen later through RecommendTypeModule.
     */
    public static HomeRecommendFragment newInstance() {
        Bundle args = new Bundle();
        HomeRecommendFragment fragment = new HomeRecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLayoutLoading = view.findViewById(R.id.layout_loading);
        mLayoutLoading.setOnClickListener(this);
        mLayoutRefreshRecycler = view.findViewById(R.id.layout_refresh_recycler);
        mLayoutRefreshRecycler.setRefreshListener(new RefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-down passes true to reload from the start; load-more passes false to append
                // the next page.
                requestLiveData(true);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                requestLiveData(false);
            }
        });

        // The adapter starts with no data; rows come from the presenter through HomeRecommendView.
        mLayoutRefreshRecycler.setAdapter(mAdapter = new HomeRecommendAdapter(null));
        mLayoutRefreshRecycler.getRecyclerView().addItemDecoration(new DividerItemDecoration(getContext())
                .setColor(ContextCompat.getColor(getContext(), R.color.module_divider))
                .setDividerSize(getResources().getDimensionPixelSize(R.dimen.module_spacing)));

        mAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<LiveBean>() {
            @Override
            public void onItemClick(View v, @NonNull LiveBean item, int position) {
                LiveDetailNavigator.start(getContext(), item, null);
            }
        });
        // createHeader also stores mLayoutHeader, which onActivityCreated later hands to
        // HomeAdModule. It must therefore run in onViewCreated, which comes first.
        mAdapter.addHeaderView(createHeader());
        mAdapter.setEmptyView(createEmptyView());
    }

    private View createEmptyView() {
        // The parent is passed only for layout params; attachToRoot is false because the adapter
        // places the view.
        return getLayoutInflater().inflate(com.teldetor.mobilecard.R.layout.common_layout_empty, mLayoutRefreshRecycler, false);
    }

    private View createHeader() {
        mLayoutHeader = (ViewGroup) getLayoutInflater().inflate(com.teldetor.mobilecard.R.layout.home_recommend_layout_header, mLayoutRefreshRecycler, false);
        return mLayoutHeader;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter and modules are built here, after the views from onViewCreated exist.
        // requestLiveData assumes the presenter is already set.
        mRecommendPresenter = new HomeRecommendPresenter(this);
        mRecommendPresenter.bindView(new HomeRecommendView(this, mLayoutLoading, mLayoutRefreshRecycler));
        mTypeModule = new RecommendTypeModule(this, (ViewGroup) getView(), new OnTypeSelect());
        mAdModule = new HomeAdModule(this, mLayoutHeader);
    }

    @Override
    public void requestData() {
        // For example, with mTypeId 0 the types are requested; after a type with id 5 is selected,
        // the next call refreshes the list for 5 instead.
        if (mTypeId == 0) {
            if (mTypeModule != null) {
                mTypeModule.requestData();
            }
        } else {
            animRequestLive();
        }
    }

    private void animRequestLive() {
        if (mLayoutRefreshRecycler != null) {
            // Jumps to the top first so that the refreshed first page is shown from its start.
            mLayoutRefreshRecycler.getRecyclerView().scrollToPosition(0);
            mLayoutRefreshRecycler.autoRefresh();
        }
    }

    private void requestLiveData(boolean isRefresh) {
        mRecommendPresenter.requestData(mTypeId, isRefresh);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Tapping the loading view retries: it shows the loading state and runs requestData again.
        if (v.getId() == R.id.layout_loading) {
            mLayoutLoading.showLoading();
            requestData();
        }
    }

    @Override
    protected int getLayoutId() {
        return com.teldetor.mobilecard.R.layout.home_recommend_fragment;
    }

    private class HomeRecommendView extends ListDataView<LiveBean> implements HomeRecommendContract.View {

        HomeRecommendView(Fragment fragment, LoadingView loadingView, RefreshRecyclerView refreshRecyclerView) {
            super(fragment, loadingView, refreshRecyclerView);
        }

        @Override
        public void onSuccess(List<LiveBean> data, boolean isRefresh) {
            super.onSuccess(data, isRefresh);
            // Ads reload only on a refresh success, not on load-more pages, and always for the
            // current mTypeId.
            if (isRefresh) {
                mAdModule.requestById(mTypeId);
            }
        }

        @Override
        public void onNoCache(long typeId) {
            // When the presenter has no cache for a type, the id is stored and a live refresh
            // starts.
            mTypeId = typeId;
            animRequestLive();
        }
    }

    private class OnTypeSelect implements RecommendTypeModule.OnSelectedListener {
        @Override
        public void onSelected(TypeBean bean) {
            mTypeId = bean.id;
            // Selecting a type only asks for the cache here; a network load follows only through
            // onNoCache.
            mRecommendPresenter.loadCache(mTypeId);
        }
    }
}
