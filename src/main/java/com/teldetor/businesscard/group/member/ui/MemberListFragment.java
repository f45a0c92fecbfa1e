/*
 * Shows a paged, pull-to-refresh list of a group's members and routes taps by the viewer's role.
 * The presenter loads the data and reports back through the view callbacks. A refresh replaces the
 * shared list, a load-more appends to it, and both end the matching spinner. The list object is
 * shared with the adapter and with the lazily built event receiver, and a change the receiver
 * reports triggers a full refresh. onCreate must run before onViewCreated because the adapter
 * needs the group profile read there.
 */
package com.teldetor.businesscard.group.member.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.group.bean.UserCircleRelBean;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.member.presenter.MemberListPresenter;
import com.teldetor.businesscard.group.member.presenter.impl.MemberListPresenterImpl;
import com.teldetor.businesscard.group.member.ui.adapter.MemberListAdapter;
import com.teldetor.businesscard.group.member.ui.view.MemberListView;
import com.teldetor.businesscard.group.member.utils.MemberEventReceiver;
import com.teldetor.businesscard.group.ui.MemberAuthSetActivity;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.widget.LoadingView;
import com.teldetor.library.recycler.widget.DividerItemDecoration;
import com.teldetor.library.recycler.widget.RefreshLayout;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class MemberListFragment extends BaseFragment implements MemberListView {

    private RefreshLayout mRefreshLayout;

    private RecyclerView mRecyclerView;

    private LoadingView mLoadingView;

    private MemberListAdapter mAdapter;

    private MemberListPresenter mMemberListPresenter;

    /**
     * Shared by reference with the adapter and the event receiver, so it is changed in place and
     * never reassigned.
     */
    private List<UserCircleRelBean> mData = new ArrayList<>();

    private String mGroupId;

    /**
     * Holds the viewer's role in the group; it is null until onLoadGroupBasic runs, and while null
     * every tap opens the card detail page.
     */
    private GroupBean mGroup;

    /**
     * Read from the local group store in onCreate; onViewCreated takes its basic tid to give the
     * adapter the team id for nickname lookups.
     */
    private GroupProfileBean mProfileBean;

    /**
     * Built on the first bus event, capturing mData and whatever mAdapter holds at that moment.
     */
    private MemberEventReceiver mMemberEventReceiver;

    public static MemberListFragment newInstance(String groupId) {
        Bundle args = new Bundle();
        // The key must match the one parseArguments reads.
        args.putString("extra_circle_id", groupId);
        MemberListFragment fragment = new MemberListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMemberListPresenter = new MemberListPresenterImpl();
        // The view is bound before anything below can ask the presenter for data.
        mMemberListPresenter.bindView(this);

        parseArguments();

        registerEvent(); //注册事件

        // Runs after parseArguments because the lookup needs mGroupId.
        mProfileBean = new GroupDaoImpl().findGroupById(mGroupId);
    }

    private void parseArguments() {
        mGroupId = getArguments().getString("extra_circle_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.group_fragment_member_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout = view.findViewById(com.teldetor.library.zm.R.id.layout_refresh);
        // The flag tells the presenter whether this is a refresh (true) or a next-page load
        // (false), and the same flag comes back in the callbacks to pick which spinner to stop.
        mRefreshLayout.setRefreshListener(new RefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mMemberListPresenter.requestMemberList(mGroupId, true);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mMemberListPresenter.requestMemberList(mGroupId, false);
            }
        });

        mRecyclerView = view.findViewById(com.teldetor.library.zm.R.id.layout_recycler);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Concatenating with "" turns the tid into the string form the adapter uses as the team
        // key.
        mAdapter = new MemberListAdapter(mData, mProfileBean.basic.getTid() + "");
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // If ListUtil.get yields null for this position, the tap does nothing.
                UserCircleRelBean userItem = ListUtil.get(mData, position);
                if (userItem == null) {
                    return;
                }
                //群成员点击时：
                // 1.（当前登录用户是群创建者或群管理员时）点击他人信息跳转“认证设置”页面
                if (mGroup != null && GroupManager.isManager(mGroup.role) && !UserUtil.getId().equals(userItem.userId)) {
                    MemberAuthSetActivity.goMemberAuthActivity(getContext(), userItem, mGroupId);
                }
                // 2.（其他情况）跳转到名片详情页面
                else {
                    CardDetailsActivity.intoCardDetail(getContext(), userItem.getUserId(), userItem.getCircleId());
                }
            }
        });

        mRecyclerView.setAdapter(mAdapter);

        mLoadingView = view.findViewById(com.teldetor.library.zm.R.id.layout_loading);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both requests start together, and taps made before the group arrives take the card
        // detail branch.
        mMemberListPresenter.loadGroupBasic(mGroupId);
        requestData();
    }

    @Override
    public void requestData() {
        super.requestData();
        mMemberListPresenter.requestMemberList(mGroupId, true);
    }

    @Override
    public void onRequestSuccess(List<UserCircleRelBean> response, boolean isRefresh, boolean hasNext) {
        // With 20 rows already shown, a refresh returning 20 leaves 20, while a load-more
        // returning 20 leaves 40.
        if (isRefresh) {
            mData.clear();
        }
        // An empty or null page adds nothing, but the spinner is still stopped and the loading
        // view hidden.
        if (ListUtil.isNotEmpty(response)) {
            mData.addAll(response);
        }
        mAdapter.notifyDataSetChanged();

        onRequestFinish(isRefresh);

        mLoadingView.hide();
    }

    @Override
    public void onRequestFailure(boolean isRefresh, int code, String message) {
        onRequestFinish(isRefresh);

        // With nothing shown, the error replaces the list in the loading view; with rows already
        // shown, they stay and the message is shown separately.
        if (ListUtil.isEmpty(mData)) {
            mLoadingView.show(message);
        } else {
            mLoadingView.hide();
            showMsg(message);
        }
    }

    private void onRequestFinish(boolean isRefresh) {
        if (isRefresh) {
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadmore();
        }
    }

    @Override
    public void onLoadGroupBasic(GroupBean group) {
        mGroup = group;
    }

    private void registerEvent() {
        // Every bus event goes to the receiver, which can edit mData and the adapter directly; if
        // it reports a change, requestData refetches the list as a refresh.
        RxBus.getDefault().toEvent().bindLifecycle(this).subscribe(new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                if (mMemberEventReceiver == null) {
                    mMemberEventReceiver = new MemberEventReceiver(mGroupId, mData, mAdapter);
                }
                boolean change = mMemberEventReceiver.onReceive(event);
                if (change) {
                    requestData();
                }
            }
        });
    }

}
