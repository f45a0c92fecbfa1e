/*
 * Shows one type of quiz list for a group; newInstance passes the type and the group id through
 * fragment arguments. On view creation it binds a QuizListPresenterImpl, requests data, sets up
 * the recycler view and pull-to-refresh, and subscribes to a bus event that triggers a reload. The
 * presenter answers through getQuizListData or onRequestFailure, and both end by stopping the
 * refresh or load-more indicator that matches the request. A refresh replaces the list, a
 * load-more appends to it, and an empty refresh swaps the list for the empty-state text.
 */
package com.teldetor.businesscard.quiz.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.quiz.presenter.impl.QuizListPresenterImpl;
import com.teldetor.businesscard.quiz.provider.bean.QuizBean;
import com.teldetor.businesscard.quiz.ui.adapter.QuizListAdapter;
import com.teldetor.library.recycler.widget.RefreshLayout;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class QuizListFragment extends BaseFragment implements QuizListView {
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.layout_list)
    RelativeLayout mLayoutList;
    @BindView(R.id.tv_nothing)
    TextView mTvNothing;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    private QuizListPresenterImpl mPresenter;
    /**
     * Backing list shared with the adapter; it is changed in place and the adapter is notified,
     * and it is not replaced after initAdapter.
     */
    private List<QuizBean> mQuizBeanList;
    private QuizListAdapter mQuizListAdapter;
    private int mQuizType;
    public String mGroupId;

    public static QuizListFragment newInstance(int type, String groupId) {
        QuizListFragment quizListFragment = new QuizListFragment();
        Bundle bundle = new Bundle();
        // The type is stored under extra_id and read back from the same key in onViewCreated.
        bundle.putInt("extra_id", type);
        bundle.putString("extra_circle_id", groupId);
        quizListFragment.setArguments(bundle);
        return quizListFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.quiz_fragment_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing type reads as 0, which getData treats the same as type 2.
        mQuizType = getArguments().getInt("extra_id", 0);
        mGroupId = getArguments().getString("extra_circle_id");
        mPresenter = new QuizListPresenterImpl();
        mPresenter.bindView(this);
        getData(true);
        initAdapter();
        addEvent();
    }

    private void initAdapter() {
        mQuizBeanList = new ArrayList<>();
        mQuizListAdapter = new QuizListAdapter(getActivity(), mQuizBeanList, mGroupId);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerview.setLayoutManager(linearLayoutManager);
        mRecyclerview.setAdapter(mQuizListAdapter);
        mRefreshLayout.setRefreshListener(new RefreshLayout.RefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData(true);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData(false);
            }
        });
    }

    private void getData(boolean isRefresh) {
        // Only 1 requests type 1; 2, 0 or any other value requests type 2. isRefresh is passed
        // through and comes back in the callback to choose between replacing and appending.
        if (mQuizType == 1) {
            mPresenter.getQuizListData(mGroupId, 1, isRefresh);
        } else {
            mPresenter.getQuizListData(mGroupId, 2, isRefresh);
        }
    }

    /**
     * 刷新页面
     */
    private void addEvent() {
        //注册通信收发器
        RxBus.getDefault().toEvent()
                .bindLifecycle(getActivity())
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(Event event) throws Exception {
                        // Reloads only for the refresh code with a true payload; the payload is
                        // cast to boolean, so this event must carry a Boolean.
                        if ("com.teldetor.businesscard.quiz.activity.refresh".equals(event.code)
                                && (boolean) event.data) {
                            getData(true);
                        }
                    }
                });
    }

    @Override
    public void getQuizListData(List<QuizBean> data, boolean isRefresh, boolean hasMore) {
        // The empty state appears only when a refresh returns nothing. For example, a refresh with
        // 0 items hides the list, while a load-more with 0 items keeps the list visible and
        // unchanged.
        if (isRefresh && ListUtil.isEmpty(data)) {
            mLayoutList.setVisibility(View.GONE);
            mTvNothing.setVisibility(View.VISIBLE);
        } else {
            mLayoutList.setVisibility(View.VISIBLE);
            mTvNothing.setVisibility(View.GONE);
        }
        // Clearing before adding is what makes a refresh replace the list, while a load-more
        // appends.
        if (isRefresh) {
            mQuizBeanList.clear();
        }
        if (ListUtil.isNotEmpty(data)) {
            mQuizBeanList.addAll(data);
        }
        mQuizListAdapter.notifyDataSetChanged();
        // Stops the indicator that matches this kind of request.
        onRequestFinish(isRefresh);
    }

    @Override
    public void onRequestFailure(boolean isRefresh, int requestCode, String errorMsg) {
        onRequestFinish(isRefresh);
        // The error text is shown only when items are already on screen; with an empty list no
        // message appears.
        if (!ListUtil.isEmpty(mQuizBeanList)) {
            showMsg(errorMsg);
        }
    }

    private void onRequestFinish(boolean refresh) {
        if (refresh) {
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadmore();
        }
    }

}
