/*
 * Shows the attention tab: a refreshable timeline list whose one header view is shared by three
 * modules for my groups, today's sign-in groups and ads. Views and the adapter are set up in
 * onViewCreated, but the presenter and modules only exist after onActivityCreated, so requestData
 * and load-more depend on that having run. Refresh reloads every module and the timeline;
 * load-more only pages the timeline. The empty-timeline hint depends on the my-groups data, and
 * because the two requests can finish in either order, both finishing paths choose it.
 */
package com.teldetor.businesscard.home_v2.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.teldetor.businesscard.common.ui.LazyFragment;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.home_v2.bean.TimelineBean;
import com.teldetor.businesscard.home_v2.contract.AttentionContract;
import com.teldetor.businesscard.home_v2.contract.presenter.AttentionPresenter;
import com.teldetor.businesscard.home_v2.ui.adapter.HomeAttentionAdapter;
import com.teldetor.contract.view.ListDataView;
import com.teldetor.library.recycler.widget.RefreshLayout;
import com.teldetor.library.recycler.widget.RefreshRecyclerView;
import com.teldetor.mobilecard.R;
import com.teldetor.widget.LoadingView;

import java.util.List;

/**
 * 掌门号：我的群、今日打卡的群和我所在群的动态(直播、文章、话题)
 */
public class HomeAttentionFragment extends LazyFragment {

    private LoadingView mLayoutLoading;
    private RefreshRecyclerView mLayoutRefreshRecycler;
    private HomeAttentionAdapter mAdapter;
    private ViewGroup mLayoutHeader;
    private AttentionContract.Presenter mPresenter;
    private AttentionMyGroupModule mMyGroupModule;
    private AttentionSignInModule mSignInModule;
    private HomeAdModule mAdModule;

    @Override
    protected int getLayoutId() {
        return R.layout.home_attention_fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLayoutLoading = view.findViewById(R.id.layout_loading);
        mLayoutRefreshRecycler = view.findViewById(R.id.layout_refresh_recycler);
        mLayoutRefreshRecycler.setRefreshListener(new RefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more passes false where refresh passes true, and leaves the header modules'
                // data as it is.
                mPresenter.requestData(false, false);
            }
        });
        // The adapter starts with no data and is kept in a field because the header and the empty
        // view are set on it later.
        mLayoutRefreshRecycler.setAdapter(mAdapter = new HomeAttentionAdapter(null));
        // Inflated against the recycler for its layout params but not attached, because the
        // adapter adds it as a header.
        mLayoutHeader = (ViewGroup) getLayoutInflater().inflate(R.layout.home_attention_layout_header,
                mLayoutRefreshRecycler, false);
        mAdapter.addHeaderView(mLayoutHeader);
        mAdapter.setHeaderAndEmpty(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPresenter = new AttentionPresenter(this);
        // AttentionView wraps the loading view and the list so the presenter's results drive both;
        // it is built here because its empty callback uses mPresenter and the groups module.
        mPresenter.bindView(new AttentionView(this, mLayoutLoading, mLayoutRefreshRecycler));
        mMyGroupModule = new AttentionMyGroupModule(this, mLayoutHeader) {
            @Override
            public void onSuccess(List<GroupBean> list) {
                super.onSuccess(list);
                // 动态先于我的群返回时，空页提示按我的群重新选
                if (mAdapter.getEmptyViewCount() > 0) {
                    setEmptyViewByGroup();
                }
            }
        };
        mSignInModule = new AttentionSignInModule(this, mLayoutHeader);
        // All three modules draw into the same header view.
        mAdModule = new HomeAdModule(this, mLayoutHeader);
    }

    @Override
    public void requestData() {
        mMyGroupModule.requestData();
        mSignInModule.requestData();
        mAdModule.requestAttention();
        mPresenter.requestData(true, false);
    }

    private class AttentionView extends ListDataView<TimelineBean> implements AttentionContract.View {

        AttentionView(Fragment fragment, LoadingView loadingView, RefreshRecyclerView refreshRecyclerView) {
            super(fragment, loadingView, refreshRecyclerView);
        }

        @Override
        public void onDataEmpty() {
            super.onDataEmpty();
            // Runs after the base empty handling so the hint chosen from the groups is the one
            // left on screen.
            setEmptyViewByGroup();
        }
    }

    /** 没有动态时按我在群里的身份提示：去加入、去创建或去发布 */
    private void setEmptyViewByGroup() {
        // The presenter maps the current groups data to a layout id; a new view is inflated on
        // every call and set in place of the adapter's previous empty view.
        mAdapter.setEmptyView(getLayoutInflater().inflate(
                mPresenter.getEmptyViewByGroup(mMyGroupModule.getData()), mLayoutRefreshRecycler, false));
    }
}
