/*
 * Shows a child-channel list of live accounts in a pull-to-refresh list, with header views above
 * it for the user's groups, recent play records and, for masters, an invite or apply tip. When the
 * view is created it sets up the adapter, shows a cached list if one exists, then requests the
 * groups, the first live page, the play records and the invite count. The presenter callbacks
 * (onSucceed, onComplete, showPlayRecordView, showInviteTips, hideInviteTips) update the shared
 * lists and headers. Pull-to-refresh repeats those requests, load-more fetches the next page, and
 * bus events for watched or edited lives keep the play-record header current.
 */
package com.teldetor.businesscard.home.kindergarten.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.utils.CacheDataUtil;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.provider.MyGroupDao;
import com.teldetor.businesscard.group.main.provider.impl.MyGroupDaoImpl;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.home.kindergarten.presenter.KindergartenPresenter;
import com.teldetor.businesscard.home.kindergarten.presenter.impl.KindergartenPresenterImpl;
import com.teldetor.businesscard.home.kindergarten.provider.bean.InviteRemainBean;
import com.teldetor.businesscard.home.kindergarten.utils.KindergartenManager;
import com.teldetor.businesscard.home.kindergarten.view.KindergartenView;
import com.teldetor.businesscard.home.ui.listener.HomeScrollListener;
import com.teldetor.businesscard.home.utils.ListScrollUtil;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.consts.LiveEvent;
import com.teldetor.businesscard.live.presenter.impl.LiveListPresenterImpl;
import com.teldetor.businesscard.live.presenter.impl.LivePlayRecordPresenterImpl;
import com.teldetor.businesscard.live.ui.adapter.LiveAccountAdapter;
import com.teldetor.businesscard.live.utils.LiveViewHelper;
import com.teldetor.businesscard.live.view.LiveListView;
import com.teldetor.businesscard.live.view.LivePlayRecordView;
import com.teldetor.businesscard.player_v2.consts.PlayerEvent;
import com.teldetor.businesscard.widget.LoadingView;
import com.teldetor.library.recycler.widget.RefreshLayout;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 儿童频道直播账号
 */
public class ChildLiveAccountFragment extends BaseFragment implements LiveListView, KindergartenView,
        LivePlayRecordView, View.OnClickListener {

    /**
     * Cache type used with the live-list cache key in loadCache.
     */
    public static final String CACHE_TYPE = "LiveAccount";
    private LoadingView mLoadingView;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mListView;
    private LiveAccountAdapter mAdapter;

    // 直播账号
    private List<LiveBean> mLiveList;

    private LiveListPresenterImpl mLiveListPresenter;
    /**
     * Last page successfully loaded; load-more requests mPageNo + 1 and onSucceed advances it only
     * when that page arrives.
     */
    private int mPageNo = 1;// 分页
    /**
     * type and typeId come from the arguments set in newInstance and are passed unchanged to every
     * live-list request.
     */
    private int type;
    private long typeId;
    private LiveViewHelper mViewHelper;
    private MyGroupDao mGroupDao;
    private KindergartenPresenter mKindergartenPresenter;
    private View mLayoutTips;
    private TextView mTvTips;
    private View mPlayRecordHeaderView;
    /**
     * Recent play records backing the play-record header; trimmed to at most 20 entries by
     * initPlayRecord.
     */
    private List<LiveBean> mPlayRecordList;
    private LivePlayRecordPresenterImpl mPlayRecordPresenter;
    private int childTipsType = 2;
    private List<GroupBean> mGroupList = new ArrayList<>();
    /**
     * Account types that sortGroup moves to the front of creator groups, in this order.
     */
    private static final int[] GROUP_ORDERS = {7, 4, 6};

    /**
     * Stores id and type under the keys that parseIntent reads back in onCreate, so both must keep
     * the same key strings.
     */
    public static ChildLiveAccountFragment newInstance(long id, int type) {
        ChildLiveAccountFragment fragment = new ChildLiveAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("extra_id", id);
        bundle.putInt("extra_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_child_fragment_live_account, container, false);
        // Order matters below: the adapter, view helper and group DAO must exist before loadCache,
        // because a non-empty cache calls initViewGroup and onSucceed, which use all three.
        mLoadingView = $r(view, com.teldetor.library.zm.R.id.layout_loading);
        mRefreshLayout = $(view, com.teldetor.library.zm.R.id.layout_refresh);
        mListView = $(view, R.id.recycler);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The scroll listener is attached only when the host activity implements
        // HomeScrollListener; each callback re-checks getActivity() because scrolling can outlive
        // the attachment.
        if (getActivity() instanceof HomeScrollListener) {
            ListScrollUtil.setOnScrollListener(mListView, new ListScrollUtil.OnScrollListener () {
                @Override
                public void onScrollUp() {
                    super.onScrollUp();
                    if (getActivity() != null) {
                        ((HomeScrollListener) getActivity()).onScrollUp();
                    }
                }

                @Override
                public void onScrollDown() {
                    super.onScrollDown();
                    if (getActivity() != null) {
                        ((HomeScrollListener) getActivity()).onScrollDown();
                    }
                }
            });
        }
        // The adapter keeps this list instance, so later updates must change mLiveList in place
        // rather than replace it.
        mLiveList = new ArrayList<>();
        mAdapter = new LiveAccountAdapter(mLiveList);
        mAdapter.setHeaderAndEmpty(true);
        mListView.setAdapter(mAdapter);
        setRefresh();

        mViewHelper = new LiveViewHelper(getActivity());
        mGroupDao = new MyGroupDaoImpl();
        loadCache();
        mLiveListPresenter = new LiveListPresenterImpl();
        mLiveListPresenter.bindView(this);

        mKindergartenPresenter = new KindergartenPresenterImpl();
        mKindergartenPresenter.bindView(this);
        getMyGroup();
        getData(true);

        mPlayRecordList = new ArrayList<>();
        mPlayRecordPresenter = new LivePlayRecordPresenterImpl();
        mPlayRecordPresenter.bindView(this);

        getPlayRecordList();
        mKindergartenPresenter.requestInviteRemain();

        addRxBusEvent();
        return view;
    }

    /**
     * Shows the cached live list before the network answers; a blank cache, a parse exception or
     * an empty result returns early and leaves the loading view as it is. With data, it hides the
     * loading view, builds the group header from local data and feeds the list to onSucceed as a
     * refresh, which resets mPageNo to 1.
     */
    private void loadCache() {
        List<LiveBean> liveList = null;
        try {
            String cache = CacheDataUtil.getCacheData("https://m.example/api/v2/live/list/", CACHE_TYPE);
            if (StringUtil.isBlank(cache)) {
                return;
            }
            liveList = JSONArray.parseArray(cache, LiveBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ListUtil.isEmpty(liveList)) {
            return;
        }
        mLoadingView.hide();
        initViewGroup();
        onSucceed(true, false, liveList);
    }

    private void parseIntent() {
        type = getArguments().getInt("extra_type");
        typeId = getArguments().getLong("extra_id");
    }

    private void setRefresh() {
        mRefreshLayout.setRefreshListener(new RefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Re-enables load-more because an earlier empty page may have turned it off.
                mRefreshLayout.setEnableLoadMore(true);
                getMyGroup();
                getPlayRecordList();
                getData(true);
                mKindergartenPresenter.requestInviteRemain();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData(false);
            }
        });
    }

    @Override
    public void requestData() {
        super.requestData();
        // Scrolls to the top and starts an automatic refresh.
        mListView.scrollToPosition(0);
        mRefreshLayout.autoRefresh(0);
    }

    private void initViewGroup() {
        mGroupList.clear();
        // Reloads groups from the local DAO, passing 0 and 3 * 6 = 18, and reorders them before
        // display.
        List<GroupBean> list = mGroupDao.findMyGroups(0, 3 * 6);
        ListUtil.addAll(mGroupList, list);
        sortGroup();
        // The group header is added to the adapter only once; later calls rebuild its contents in
        // place at the position returned by the helper.
        if (mViewHelper.getGroupView() == null) {
            View viewGroup = mViewHelper.initViewGroup(mGroupList, (ViewGroup) mListView.getParent(), false);
            int index = mViewHelper.getHeadViewIndex(mAdapter, viewGroup);
            mAdapter.addHeaderView(viewGroup, index);
        } else {
            mViewHelper.initViewGroup(mGroupList, (ViewGroup) mListView.getParent(), false);
        }
        // The "show more" control appears only when more than 6 groups are present.
        mViewHelper.setShowMore(mGroupList.size() > 6);
    }

    /**
     * 排序
     */
    private void sortGroup() {
        // Walks GROUP_ORDERS backwards and moves each first match to index 0, so the final front
        // order is 7, 4, 6. Scanning stops at the first non-creator, so only the leading run of
        // creator groups is reordered. Example: [A(creator,6), B(creator,7), C(member,4)] becomes
        // [A,B,C] for 6, is unchanged for 4 because the scan stops at C, and becomes [B,A,C] for
        // 7.
        for (int i = GROUP_ORDERS.length - 1; i >= 0; i --) {
            for (int j = 0; j < mGroupList.size(); j ++) {
                GroupBean group = mGroupList.get(j);
                if (!GroupManager.isCreator(group.role)) {
                    break;
                }
                if (GROUP_ORDERS[i] == group.zmAccountType) {
                    mGroupList.remove(j);
                    mGroupList.add(0, group);
                    break;
                }
            }
        }
    }

    /**
     * 获取账号信息
     */
    private void getMyGroup() {
        // The spinner is shown again only if the loading view is still visible, which happens on
        // the first load or after a failure, not over a list that is already filled.
        if (mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.showLoading();
        }
        GroupManager.getMyGroup(new Callback<Map<String, Object>>() {
            @Override
            public void execute(Map<String, Object> data) {
                // The callback may arrive after the fragment's activity has gone, so it does
                // nothing then.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // A true "extra_boolean" or a null "extra_list" builds the group header from local
                // data; any other result shows the failure state, and tapping it retries through
                // onClick. The Boolean cast assumes the map always holds that key.
                if ((Boolean) data.get("extra_boolean") || data.get("extra_list") == null) {
                    mLoadingView.hide();
                    initViewGroup();
                } else {
                    mLoadingView.showLoadFailed();
                }
            }
        });
    }

    /**
     * 获取数据
     *
     * @param isRefresh
     */
    private void getData(boolean isRefresh) {
        // Refresh always asks for page 1; load-more asks for the page after the last one loaded,
        // for example page 3 after mPageNo reached 2.
        int pageNo = isRefresh ? 1 : mPageNo + 1;
        mLiveListPresenter.getLiveList(String.valueOf(typeId), type, "",
                pageNo, isRefresh);
    }

    private void getPlayRecordList() {
        mPlayRecordPresenter.getPlayRecordList();
    }

    private void initPlayRecord() {
        // Keeps only the first 20 records, which are the most recent because new watches are
        // inserted at index 0.
        if (mPlayRecordList.size() > 20) {
            List<LiveBean> list = new ArrayList<>();
            for (int i = 0; i < 20; i ++) {
                list.add(mPlayRecordList.get(i));
            }
            mPlayRecordList.clear();
            mPlayRecordList.addAll(list);
        }
        // Creates the header only when there are records; once it exists it is only refreshed or
        // removed, through notifyPlayRecord.
        if (mPlayRecordHeaderView == null) {
            if (mPlayRecordList.size() > 0) {
                mPlayRecordHeaderView = mViewHelper.initPlayRecordView(mPlayRecordList, (ViewGroup) mListView.getParent());
                int index = mViewHelper.getHeadViewIndex(mAdapter, mPlayRecordHeaderView);
                mAdapter.addHeaderView(mPlayRecordHeaderView, index);
            }
        } else {
            notifyPlayRecord();
        }
    }

    private void notifyPlayRecord() {
        // Removing the header and clearing the field lets initPlayRecord create a new header when
        // records appear again.
        if (mPlayRecordList.size() == 0 && mPlayRecordHeaderView != null) {
            mAdapter.removeHeaderView(mPlayRecordHeaderView);
            mPlayRecordHeaderView = null;
        } else {
            mViewHelper.notifyPlayRecordView();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Only a tap on the loading view (for example the failed state) is handled here, and it
        // retries the group request.
        if (id == com.teldetor.library.zm.R.id.layout_loading) {
            getMyGroup();
        }
    }

    @Override
    public void onSucceed(boolean isRefresh, boolean isCardAttend, List<LiveBean> list) {
        // A refresh replaces the whole list, even with an empty result; load-more appends.
        if (isRefresh && list.size() == 0) {
            mLiveList.clear();
            mAdapter.notifyDataSetChanged();
        } else {
            if (isRefresh) {
                mLiveList.clear();
                mLiveList.addAll(list);
            } else {
                mLiveList.addAll(list);
            }
            mAdapter.notifyDataSetChanged();
        }

        // The page counter moves only here, on success, so a failed load-more retries the same
        // page next time.
        if (!isRefresh) {
            mPageNo += 1;
        } else {
            mPageNo = 1;
        }
        // An empty page disables load-more until the next pull-to-refresh enables it again.
        if (ListUtil.isEmpty(list)) {
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            mRefreshLayout.setEnableLoadMore(true);
        }
    }

    @Override
    public void onComplete(boolean isRefresh) {
        // Ends whichever indicator matches the request, whether the request succeeded or failed.
        if (isRefresh) {
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadmore();
        }
    }

    @Override
    public void showInviteTips(InviteRemainBean inviteRemainBean) {
        ((HomeChildLiveListener) getParentFragment()).setActionBarTitle(inviteRemainBean.circleName);
        // The tips header is shown only when KindergartenManager.isMaster() is true; it is created
        // and added once, then reused, and made visible again each time because hideInviteTips may
        // have hidden it.
        if (KindergartenManager.isMaster()) {
            if (mTvTips == null) {
                mLayoutTips = mViewHelper.initTips((ViewGroup) mListView.getParent(), inviteRemainBean);
                mTvTips = (TextView) mLayoutTips.findViewById(R.id.tv_notice);
                int index = mViewHelper.getHeadViewIndex(mAdapter, mLayoutTips);
                mAdapter.addHeaderView(mLayoutTips, index);
            }
            mLayoutTips.setVisibility(View.VISIBLE);
            // Pending apply requests take priority: tag 1 with the first applicant's circle name,
            // otherwise tag 2 with the remaining invite count.
            if (ListUtil.isNotEmpty(inviteRemainBean.mExamineBeans)) {
                mLayoutTips.setTag(1);
                mTvTips.setText(getString(R.string.home_child_live_account_apply_tips,
                        inviteRemainBean.mExamineBeans.get(0).getApplyCircleName()));
            } else {
                mLayoutTips.setTag(2);
                mTvTips.setText(getString(R.string.home_child_live_account_tips, inviteRemainBean.count));
            }
        }
    }

    @Override
    public void hideInviteTips() {
        ViewUtil.hide(mLayoutTips);
    }

    @Override
    public void showPlayRecordView(List<LiveBean> list) {
        // Replaces the records in place and lets initPlayRecord trim them and create or refresh
        // the header.
        mPlayRecordList.clear();
        mPlayRecordList.addAll(list);
        initPlayRecord();
    }

    private void addRxBusEvent() {
        RxBus.getDefault().toEvent()
                .bind(getActivity())
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(Event event) throws Exception {
                        // On a watch event the live is moved to the front: any record with the
                        // same id is removed first, so the list never holds it twice. Then the
                        // header is trimmed and refreshed.
                        if ("com.teldetor.businesscard.player.watch".equals(event.code)) {
                            PlayerEvent.Watch watch = (PlayerEvent.Watch) event.data;
                            LiveBean bean = watch.live;
                            int liveId = bean.id;
                            for (int i=0; i<mPlayRecordList.size(); i++) {
                                LiveBean record = mPlayRecordList.get(i);
                                if (liveId == record.id) {
                                    mPlayRecordList.remove(record);
                                    break;
                                }
                            }
                            mPlayRecordList.add(0, bean);
                            initPlayRecord();

                        } else if ("com.teldetor.businesscard.live.edit".equals(event.code)) {
                            // An edit affects the header only if the edited live is among the play
                            // records; in that case the records are requested again from the
                            // presenter.
                            int action = event.getInt("key_action");
                            if (action == LiveEvent.Edit.ACTION_EDIT) {
                                int liveId = event.getInt("key_live_id");
                                boolean isContains = false;
                                for (int i=0; i<mPlayRecordList.size(); i++) {
                                    LiveBean bean = mPlayRecordList.get(i);
                                    if (liveId == bean.id) {
                                        isContains = true;
                                        break;
                                    }
                                }
                                if (isContains) {
                                    getPlayRecordList();
                                }
                            }
                        }
                    }
                });
    }

}
