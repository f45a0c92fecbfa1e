/*
 * Shows a group's live list with one given live left out, as a page from which the user picks
 * another live or goes back to the group. onViewCreated reads the group id, follower id and live
 * id from the arguments. It then builds a header with a back link, wires the adapter over mData
 * and asks the presenter for the list. The presenter answers through the LiveListView callbacks,
 * where the excluded live is filtered out. Picking a row or the back link opens the next screen
 * and finishes the hosting activity.
 */
package com.teldetor.businesscard.live.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.presenter.impl.LiveListPresenterImpl;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.businesscard.live.main.ui.adapter.LiveListAdapter;
import com.teldetor.businesscard.live.main.ui.view.LiveListView;
import com.teldetor.library.recycler.widget.DividerItemDecoration;
import com.teldetor.library.zm.R;

import java.util.ArrayList;
import java.util.List;

public class LiveDeleteFragment extends BaseFragment implements LiveListView {

    private LiveListPresenterImpl mLiveListPresenter;
    private LiveListAdapter mAdapter;
    /**
     * Backing list handed to the adapter; it is refilled in place, so the adapter and the item
     * click listener read the same instance.
     */
    private List<LiveBean> mData = new ArrayList<>();
    private String mGroupId;
    private String mFollowerId;
    /**
     * Id of the live to leave out; each bean's id is compared with it when a result arrives.
     */
    private int mLiveId;
    private View headerView;
    TextView mTvBackGroup;
    LinearLayout mLiveLayTitle;
    @BindView(R.id.layout_recycler)
    RecyclerView mLayoutRecycler;

    /**
     * Values go into the arguments Bundle so they come back if the framework recreates the
     * fragment; a blank groupId later hides the back link and stops setup early.
     */
    public static LiveDeleteFragment newInstance(String groupId, String followerId, int liveId) {
        Bundle arguments = new Bundle();
        arguments.putString("groupId", groupId);
        arguments.putString("followerId", followerId);
        arguments.putInt("liveId", liveId);
        LiveDeleteFragment fragment = new LiveDeleteFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return com.teldetor.mobilecard.R.layout.live_delete;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGroupId = getArguments().getString("groupId");
        mFollowerId = getArguments().getString("followerId");
        mLiveId = getArguments().getInt("liveId");

        headerView = View.inflate(getActivity(), com.teldetor.mobilecard.R.layout.header_delete, null);
        mTvBackGroup = (TextView) headerView.findViewById(com.teldetor.mobilecard.R.id.tv_back_group);
        mLiveLayTitle = (LinearLayout) headerView.findViewById(com.teldetor.mobilecard.R.id.live_lay_title);
        // A blank group id hides the back link and returns here, before the adapter, presenter and
        // item click listener are created, so no list is requested.
        if (StringUtil.isBlank(mGroupId)) {
            mTvBackGroup.setVisibility(View.INVISIBLE);
            return;
        } else {
            mTvBackGroup.setVisibility(View.VISIBLE);
            mTvBackGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Finishing the host activity closes this page once the group screen is
                    // started.
                    GroupDetailActivity.start(getContext(), mGroupId, mFollowerId, null);
                    getActivity().finish();
                }
            });
        }
        mAdapter = new LiveListAdapter(mData);
        mLayoutRecycler.addItemDecoration(new DividerItemDecoration(getContext()));
        mLayoutRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mLayoutRecycler.setAdapter(mAdapter);
        // The header stays visible while the list is empty, so the back link can be used before
        // any data arrives.
        mAdapter.addHeaderView(headerView);
        mAdapter.setHeaderAndEmpty(true);
        mLiveListPresenter = new LiveListPresenterImpl();
        // The view is bound before the request so the presenter can deliver its result to this
        // fragment's callbacks.
        mLiveListPresenter.bindView(this);
        mLiveListPresenter.requestNewLiveList(mGroupId, true, 1, 15);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped bean from mData, the same filtered list the adapter shows.
                LiveBean bean = mData.get(position);
                // Previews open the preview screen; any other state opens the detail screen with
                // the bean's video size.
                if (LiveBean.isPreview(bean.liveState)) {
                    LivePreviewDetail.start(getContext(), mGroupId, bean.id, mFollowerId);
                } else {
                    LiveDetailActivity.start(getContext(), mGroupId, bean.id, mFollowerId, bean.videoSize);
                }
                getActivity().finish();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onRequestLiveListSuccess(List<LiveBean> data, boolean clearData, boolean hasMore) {
        // A null or empty result leaves the current rows and the title untouched; clearData and
        // hasMore are not used here.
        if (ListUtil.isNotEmpty(data)) {
            mData.clear();
            for (LiveBean bean : data) {
                // Skips the live this page was opened for, e.g. with mLiveId 42 a result of ids
                // 41, 42, 43 shows 41 and 43.
                if (bean.id == mLiveId) {
                    continue;
                }
                mData.add(bean);
            }
            // The title row is shown once a non-empty result arrives, even if filtering removed
            // every bean.
            mLiveLayTitle.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestLiveListFailure(boolean clearData, int errCode, String message) {

    }

    @Override
    public void onRequestLiveTypes(List<TypeBean> types) {

    }

    @OnClick(com.teldetor.mobilecard.R.id.left_button)
    public void onViewClicked(View view) {
        // Only left_button is bound to this method, and tapping it closes the hosting activity.
        if (view.getId() == com.teldetor.mobilecard.R.id.left_button) {
            getActivity().finish();
        }
    }
}
