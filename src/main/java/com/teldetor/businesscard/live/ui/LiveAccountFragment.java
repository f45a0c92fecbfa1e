/*
 * Shows a list of live broadcasts for one account type. Above the list sit header views for a
 * banner, the user's groups and a play-record strip, and an empty view whose layout depends on how
 * many groups the user created. onCreateView wires the list, adapter and helper, shows any cached
 * list first, then starts the banner, play-record, group and list requests. The presenters report
 * back through showBanner, showPlayRecordView, onSucceed and onComplete. Pull to refresh repeats
 * all four requests, while load-more fetches only the next list page tracked by mPageNo, and RxBus
 * events keep groups, list and play records in step with changes made elsewhere.
 */
package com.teldetor.businesscard.live.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.utils.ActivityUtil;
import com.teldetor.businesscard.common.utils.CacheDataUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.consts.GroupEvent;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.provider.MyGroupDao;
import com.teldetor.businesscard.group.main.provider.impl.MyGroupDaoImpl;
import com.teldetor.businesscard.group.ui.GroupTypeActivity;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.home.ui.listener.HomeScrollListener;
import com.teldetor.businesscard.home.utils.ListScrollUtil;
import com.teldetor.businesscard.live.bean.BannerBean;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.consts.LiveEvent;
import com.teldetor.businesscard.live.presenter.impl.LiveBannerPresenterImpl;
import com.teldetor.businesscard.live.presenter.impl.LiveListPresenterImpl;
import com.teldetor.businesscard.live.presenter.impl.LivePlayRecordPresenterImpl;
import com.teldetor.businesscard.live.ui.adapter.LiveAccountAdapter;
import com.teldetor.businesscard.live.utils.LiveViewHelper;
import com.teldetor.businesscard.live.view.LiveBannerView;
import com.teldetor.businesscard.live.view.LiveListView;
import com.teldetor.businesscard.live.view.LivePlayRecordView;
import com.teldetor.businesscard.player_v2.consts.PlayerEvent;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.LoadingView;
import com.teldetor.businesscard.widget.banner.BannerView;
import com.teldetor.library.logger.Logger;
import com.teldetor.library.recycler.widget.RefreshLayout;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * description : Live - 直播 账号页面
 */
public class LiveAccountFragment extends BaseFragment implements LiveBannerView, LiveListView, LivePlayRecordView, View.OnClickListener {

    /**
     * Cache type passed with the list endpoint key to CacheDataUtil when the cached list is read.
     */
    public static final String CACHE_TYPE = "LiveAccount";
    /**
     * Account type read from "extra_type"; it is sent with each list request and handed to
     * mCallback when the empty view's attention button is tapped.
     */
    private int type;
    /**
     * Id read from "extra_id"; it is turned into a string for both the banner request and the list
     * request.
     */
    private long typeId;
    /**
     * Number of the last list page merged into mLiveList; it is reset to 1 on refresh and
     * increased after each load-more result, so the next load-more asks for mPageNo + 1.
     */
    private int mPageNo = 1;
    /**
     * Rows for the group header: a placeholder "add account" entry at index 0, followed by the
     * groups read from mGroupDao; initViewGroup rebuilds it from scratch.
     */
    private List<GroupBean> mGroupList = new ArrayList<>();
    private MyGroupDao mGroupDao;
    private LoadingView mLoadingView;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mListView;
    private BannerView mAdView;
    private LiveListPresenterImpl mLiveListPresenter;
    private LivePlayRecordPresenterImpl mPlayRecordPresenter;
    private LiveBannerPresenterImpl mBannerPresenter;
    // 播放记录列表缓存集
    private List<LiveBean> mPlayRecordList;
    //定义头布局控件
    private FrameLayout headerView;
    /**
     * Adapter backed directly by mLiveList, so changes to that list appear after
     * notifyDataSetChanged.
     */
    private LiveAccountAdapter mAdapter;
    private LiveViewHelper mViewHelper;
    private View mEmptyView;
    /**
     * Same list instance the adapter holds; it is only cleared and refilled, never replaced, so
     * the adapter keeps seeing the current rows.
     */
    private List<LiveBean> mLiveList;
    private Callback<Integer> mCallback; //新增关注的回调
    /**
     * Play-record header currently in the adapter, or null when none is shown; initPlayRecord and
     * notifyPlayRecord use this null check to choose between adding, refreshing and removing it.
     */
    private View mPlayRecordHeaderView;
    /**
     * Guard that lets addRxBusEvent subscribe only once per fragment, even when onCreateView runs
     * again.
     */
    private boolean mRxBusAdded;

    /**
     * Only "extra_id" and "extra_type" are read back, by getArgument, when the view is created.
     */
    public static LiveAccountFragment newInstance(long keyId, int keyType, int index) {
        LiveAccountFragment fragment = new LiveAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("extra_id", keyId);
        bundle.putInt("extra_type", keyType);
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run first because type and typeId feed the banner and list requests issued further
        // down.
        getArgument();
        View view = inflater.inflate(R.layout.fragment_live_account, container, false);
        mLoadingView = (LoadingView) $r(view, com.teldetor.library.zm.R.id.layout_loading);
        mRefreshLayout = (RefreshLayout) $(view, com.teldetor.library.zm.R.id.layout_refresh);
        mListView = (RecyclerView) $(view, R.id.recycler);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Scroll callbacks are forwarded only when the host activity implements
        // HomeScrollListener, and getActivity() is checked again inside each callback since the
        // fragment may be detached when a scroll event arrives.
        if (getActivity() instanceof HomeScrollListener) {
            ListScrollUtil.setOnScrollListener(mListView, new ListScrollUtil.OnScrollListener() {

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
        mLiveList = new ArrayList<>();
        mAdapter = new LiveAccountAdapter(mLiveList);
        mAdapter.setHeaderAndEmpty(true);
        mListView.setAdapter(mAdapter);
        setRefresh();
        // Helper and DAO are created before loadCache, because a cache hit builds the group header
        // with both of them straight away.
        mViewHelper = new LiveViewHelper(getActivity());
        mGroupDao = new MyGroupDaoImpl();
        mBannerPresenter = new LiveBannerPresenterImpl();
        // Cached rows are shown before any network request starts; the list request issued below
        // later replaces them through onSucceed.
        loadCache();
        mBannerPresenter.bindView(this);
        mBannerPresenter.getBanner(typeId + "");
        mLiveListPresenter = new LiveListPresenterImpl();
        mLiveListPresenter.bindView(this);
        // Capacity 10 is only an initial size; initPlayRecord caps the list at 20 entries.
        mPlayRecordList = new ArrayList<>(10);
        mPlayRecordPresenter = new LivePlayRecordPresenterImpl();
        mPlayRecordPresenter.bindView(this);
        // The play-record, group and list requests run independently, and each header is inserted
        // at the index mViewHelper.getHeadViewIndex returns for it.
        getPlayRecordList();
        getMyGroup();
        getData(true);
        addRxBusEvent();
        return view;
    }

    /**
     * Reads the cached list JSON; a blank string, a parse failure or an empty result returns
     * early, leaving the loading view as it is until the network answers. On a hit it hides the
     * loading view, builds the group header and feeds the rows through onSucceed as a refresh,
     * which also resets mPageNo to 1.
     */
    private void loadCache() {
        List<LiveBean> cache = null;
        try {
            String data = CacheDataUtil.getCacheData("https://m.service.example/api/v2/live/list/", CACHE_TYPE);
            if (StringUtil.isBlank(data)) {
                return;
            }
            // The catch covers malformed JSON here as well as errors from reading the cache.
            cache = JSONArray.parseArray(data, LiveBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (ListUtil.isEmpty(cache)) {
            return;
        }
        mLoadingView.hide();
        initViewGroup();
        onSucceed(true, false, cache);
    }

    /**
     * Assumes arguments were set, as newInstance does, since getArguments() is dereferenced
     * without a null check.
     */
    private void getArgument() {
        this.type = getArguments().getInt("extra_type");
        this.typeId = getArguments().getLong("extra_id");
    }

    // 上拉下拉刷新控件
    private void setRefresh() {
        // Refresh reloads the banner, groups, play records and page 1 of the list, and turns
        // load-more back on because onSucceed switches it off after an empty page; load-more
        // fetches only the next list page.
        mRefreshLayout.setRefreshListener(new RefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                mRefreshLayout.setEnableLoadMore(true);
                mBannerPresenter.getBanner(typeId + "");
                getMyGroup();
                getPlayRecordList();
                getData(true);
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                getData(false);
            }
        });
    }

    @Override
    public void requestData() {
        super.requestData();
        // Scrolls to the top before asking the refresh layout to refresh with argument 0.
        mListView.scrollToPosition(0);
        mRefreshLayout.autoRefresh(0);
    }

    /***
     * 初始化BannerView
     *
     * @param bannerList bannerList
     */
    private void initViewBanner(List<BannerBean> bannerList) {
        // Returns when the activity is finishing, since the banner reply can arrive while the
        // screen is closing and inflation needs the activity.
        if (ActivityUtil.isFinishing(getActivity())) return;
        // Each banner reply rebuilds the header, so the previous one is removed first; without
        // this a refresh would stack a second banner above the list.
        if (headerView != null) {
            mAdapter.removeHeaderView(headerView);
            headerView = null;
        }
        headerView = (FrameLayout) FrameLayout.inflate(getActivity(), R.layout.account_list_headview, null);
        View bannerView = mViewHelper.initViewBanner(bannerList, (ViewGroup) mListView.getParent());
        // Kept so onPause, onResume and setUserVisibleHint can stop and start auto play; it stays
        // null until the first banner arrives.
        mAdView = (BannerView) bannerView.findViewById(R.id.banner);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerView.addView(bannerView, layoutParams);
        // The tag identifies this header as the banner to the helper before its index is computed
        // on the next line.
        headerView.setTag(LiveViewHelper.INDEX_BANNER);
        int viewIndex = mViewHelper.getHeadViewIndex(mAdapter, headerView); //确定banner的位置
        mAdapter.addHeaderView(headerView, viewIndex);
        mAdapter.notifyDataSetChanged();
        // Announces over RxBus, with value true, that the banner header has been added.
        RxBus.getDefault().post(new Event<Boolean>("com.teldetor.businesscard.live_ad", true));
    }

    /**
     * Clears mGroupList first, so repeated calls from the cache load, group reloads and RxBus
     * events never duplicate rows. The header is added only while mViewHelper.getGroupView() is
     * null; later calls only refill the existing one.
     */
    private void initViewGroup() {
        mGroupList.clear();
        GroupBean bean = new GroupBean();
        bean.name = getActivity().getString(R.string.home_add_account);
        mGroupList.add(bean);
        // Groups come from the DAO with arguments 0 and 18, and the placeholder stays at index 0
        // ahead of them.
        List<GroupBean> list = mGroupDao.findMyGroups(0, 18);
        ListUtil.addAll(mGroupList, list);

        if (mViewHelper.getGroupView() == null) {
            View groupView = mViewHelper.initViewGroup(mGroupList, (ViewGroup) mListView.getParent());
            int viewIndex = mViewHelper.getHeadViewIndex(mAdapter, groupView);
            mAdapter.addHeaderView(groupView, viewIndex);
        } else {
            mViewHelper.initViewGroup(mGroupList, (ViewGroup) mListView.getParent());
        }
        // The placeholder counts toward the size, so "show more" turns on from six real groups: 6
        // groups give a size of 7, which is over 6.
        mViewHelper.setShowMore(mGroupList.size() > 6);
    }

    private void getMyGroup() {
        // The spinner is shown only while the loading view is still visible, that is, before a
        // cache hit or an earlier group load has hidden it; later refreshes do not bring it back.
        if (mLoadingView.getVisibility() == View.VISIBLE) mLoadingView.showLoading();
        GroupManager.getMyGroup(new Callback<Map<String, Object>>() {
            @Override
            public void execute(Map<String, Object> data) {
                // The callback can run after the user has left the screen, so it returns when
                // there is no live activity.
                if (getActivity() == null || getActivity().isFinishing()) return;
                // The failure view appears only when "extra_boolean" is false and "extra_list" is
                // present; any other reply hides the loading view and rebuilds the group header
                // and the empty view.
                if (!((Boolean) data.get("extra_boolean")) && data.get("extra_list") != null) {
                    mLoadingView.showLoadFailed();
                } else {
                    mLoadingView.hide();
                    initViewGroup();
                    emptyView();
                }
            }
        });
    }

    private void getPlayRecordList() {
        mPlayRecordPresenter.getPlayRecordList();
    }

    /**
     * Keeps only the first 20 records by copying indexes 0 to 19 into a temp list and refilling
     * mPlayRecordList with them, so 25 records become 20 and 20 or fewer are untouched. It then
     * adds the header only when records exist and none is shown yet; otherwise it delegates to
     * notifyPlayRecord.
     */
    private void initPlayRecord() {
        //播放记录中只显示前20条记录
        if (mPlayRecordList.size() > 20) {
            List<LiveBean> temp = new ArrayList<>();
            for (int i = 0; i < 20; i++) {
                temp.add(mPlayRecordList.get(i));
            }
            mPlayRecordList.clear();
            mPlayRecordList.addAll(temp);
        }
        if (mPlayRecordHeaderView == null) {
            // An empty record list with no header yet adds nothing.
            if (mPlayRecordList.size() > 0) {
                mPlayRecordHeaderView = mViewHelper.initPlayRecordView(mPlayRecordList, (ViewGroup) mListView.getParent());
                int viewIndex = mViewHelper.getHeadViewIndex(mAdapter, mPlayRecordHeaderView);  //添加播放记录视图
                mAdapter.addHeaderView(mPlayRecordHeaderView, viewIndex);
            }
        } else {
            notifyPlayRecord();
        }
    }

    private void notifyPlayRecord() {
        // Removes the header once the list has become empty; in every other case the helper
        // refreshes the view it already holds.
        if (mPlayRecordList.size() == 0 && mPlayRecordHeaderView != null) {
            mAdapter.removeHeaderView(mPlayRecordHeaderView);
            mPlayRecordHeaderView = null;
        } else {
            mViewHelper.notifyPlayRecordView();
        }
    }

    /**
     * description: 展示直播空页面
     */
    private void emptyView() {
        if (mEmptyView != null) {
            mEmptyView = null;
        }
        // The number of groups the user created (count) picks the adapter mode: 0 or 1 selects
        // setHeaderFooterEmpty(false, true), and more selects setHeaderAndEmpty(true). The total
        // from countMyGroups is passed to the helper along with count when the empty view is
        // built.
        List<GroupBean> myCreatedGroups = mGroupDao.findMyCreated();
        int total = mGroupDao.countMyGroups();
        int count = 0;
        if (ListUtil.isNotEmpty(myCreatedGroups)) count = myCreatedGroups.size();
        mAdapter.notifyDataSetChanged();
        if (count == 0 || count == 1) {
            mAdapter.setHeaderFooterEmpty(false, true);
        } else {
            mAdapter.setHeaderAndEmpty(true);
        }
        mEmptyView = mViewHelper.emptyView((ViewGroup) mListView.getParent(), total, count);
        // The create-live text and the create-live button both post the same publish event, while
        // the attention button hands the fragment's type to mCallback and does nothing when no
        // callback was set.
        mEmptyView.findViewById(R.id.tv_create_live).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.live_publish_live"));
            }
        });
        mEmptyView.findViewById(R.id.tv_attention).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.execute(type);
                }
            }
        });
        mEmptyView.findViewById(R.id.btn_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupTypeActivity.startAccountType(getActivity());
            }
        });
        mEmptyView.findViewById(R.id.btn_live_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.live_publish_live"));
            }
        });
        GYImageView img = (GYImageView) mEmptyView.findViewById(R.id.img);
        TextView tvName = (TextView) mEmptyView.findViewById(R.id.tv_group_name);
        // With exactly one created group, that group's logo and name fill the empty view;
        // myCreatedGroups is non-empty here because count was taken from its size.
        if (count == 1) {
            GroupBean bean = myCreatedGroups.get(0);
            String logo = bean.logo;
            String name = bean.name;
            img.setImage(logo, getActivity());
            tvName.setText(name);
        }
        mAdapter.setEmptyView(mEmptyView);
        // Read after setEmptyView because only then does the empty view have a parent. The cast
        // assumes that parent is a FrameLayout, which is resized to the empty view's own width and
        // height when it has layout params.
        ViewGroup.LayoutParams parentLp = ((FrameLayout) mEmptyView.getParent()).getLayoutParams();
        ViewGroup.LayoutParams lp = mEmptyView.getLayoutParams();
        if (lp != null) {
            parentLp.width = lp.width;
            parentLp.height = lp.height;
        }
        ((FrameLayout) mEmptyView.getParent()).setLayoutParams(parentLp);
    }

    private void getData(boolean isRefresh) {
        // Refresh always asks for page 1, and load-more asks for the page after mPageNo: with
        // mPageNo at 2 it requests page 3.
        int pageNo = isRefresh ? 1 : (1 + mPageNo);
        mLiveListPresenter.getLiveList(String.valueOf(typeId), type, "", pageNo, isRefresh);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Only taps on the loading layout are handled here, and they retry the group load after a
        // failure.
        if (id == com.teldetor.library.zm.R.id.layout_loading) {
            getMyGroup();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // mAdView is null until a banner has been shown, hence the check in each lifecycle hook.
        if (mAdView != null) {
            mAdView.stopAutoPlay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.startAutoPlay();
        }
    }

    /**
     * Called when the current Fragment's visibility state changes
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stops the banner's auto play while the fragment is not visible to the user and restarts
        // it when it becomes visible.
        super.setUserVisibleHint(isVisibleToUser);
        if (mAdView != null) {
            if (isVisibleToUser) {
                mAdView.startAutoPlay();
            } else {
                mAdView.stopAutoPlay();
            }
        }
    }

    @Override
    public void showBanner(List<BannerBean> data) {
        initViewBanner(data);
    }

    @Override
    public void showPlayRecordView(List<LiveBean> liveBeans) {
        // The presenter's list is copied into the fragment's own list, so trimming in
        // initPlayRecord and the watch-event reordering never touch the caller's list.
        mPlayRecordList.clear();
        mPlayRecordList.addAll(liveBeans);
        initPlayRecord();
    }

    @Override
    public void onSucceed(boolean isRefresh, boolean isCache, List<LiveBean> list) {
        // An empty first page clears the rows and shows the empty view; otherwise a refresh
        // replaces the rows and a load-more appends them.
        if (isRefresh && list.size() == 0) {
            mLiveList.clear();
            emptyView();
        } else {
            if (isRefresh) {
                mLiveList.clear();
                mLiveList.addAll(list);
            } else {
                mLiveList.addAll(list);
            }
            mAdapter.notifyDataSetChanged();
        }
        // isCache is not consulted, so a cache hit also resets mPageNo to 1.
        if (!isRefresh) {
            mPageNo++;
        } else {
            mPageNo = 1;
        }
        // An empty page, from either refresh or load-more, disables load-more until the refresh
        // listener turns it on again.
        if (ListUtil.isEmpty(list)) {
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            mRefreshLayout.setEnableLoadMore(true);
        }
    }

    @Override
    public void onComplete(boolean isRefresh) {
        // Ends whichever gesture started the request, chosen by the same isRefresh flag that
        // onSucceed received.
        if (isRefresh) {
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadmore();
        }
    }

    private void addRxBusEvent() {
        // The subscription lives as long as the activity, so it is made once per fragment
        // instance. The handler reads the current view fields, so a recreated view still gets
        // the events.
        if (mRxBusAdded) return;
        mRxBusAdded = true;
        RxBus.getDefault().toEvent().bind(getActivity()).subscribe(new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                // The action label is only logged, and an unknown action leaves it empty; every
                // account change reloads the groups and page 1 of the list.
                if (GroupEvent.LIVE_ACCOUNT_CHANGE.equals(event.code)) {
                    String msg = "";
                    int action = event.getInt("key_type");
                    switch (action) {
                        case GroupEvent.LiveAccountChange.TYPE_ADD:
                            msg = "加入";
                            break;
                        case GroupEvent.LiveAccountChange.TYPE_CREATE:
                            msg = "创建";
                            break;
                        case GroupEvent.LiveAccountChange.TYPE_EXIT:
                            msg = "退出";
                            break;
                        case GroupEvent.LiveAccountChange.TYPE_ABOLISH:
                            msg = "解散";
                            break;
                    }
                    Logger.i("accept: msg = " + msg + ", data = " + action);
                    getMyGroup();
                    getData(true);
                } else if ("com.teldetor.businesscard.player.watch".equals(event.code)) {
                    // Moves the watched live to the front: the first entry with the same id is
                    // removed, the bean is inserted at index 0, and initPlayRecord trims the list
                    // back to 20. Records [A, B, C] become [B, A, C] after watching B.
                    LiveBean bean = ((PlayerEvent.Watch) event.data).live;
                    //更新播放记录列表中  的数据
                    int liveId = bean.id;
                    // The loop breaks right after the removal, so the index shift caused by
                    // removing never skips an element.
                    for (int i = 0; i < mPlayRecordList.size(); i++) {
                        LiveBean pb = mPlayRecordList.get(i);
                        if (liveId == pb.id) {
                            mPlayRecordList.remove(pb);
                            break;
                        }
                    }
                    mPlayRecordList.add(0, bean);
                    initPlayRecord();

                } else if ("com.teldetor.businesscard.live.edit".equals(event.code)) {
                    // Only ACTION_EDIT is handled, and the play records are fetched again only
                    // when the edited live id is among them, so their shown data stays current.
                    int action = event.getInt("key_action");
                    switch (action) {
                        case LiveEvent.Edit.ACTION_EDIT:
                            //需要更新播放记录记录集。
                            int liveId = event.getInt("key_live_id");
                            boolean needUpdate = false;
                            for (int i = 0; i < mPlayRecordList.size(); i++) {
                                LiveBean bean = mPlayRecordList.get(i);
                                if (liveId == bean.id) {
                                    needUpdate = true;
                                    break;
                                }
                            }
                            if (needUpdate) {
                                getPlayRecordList(); //发送接口更新播放记录
                            }
                            break;
                    }
                }
            }
        });
    }

    //新增关注的回调
    public void setCallBack(Callback<Integer> callback) {
        // Callback for the attention button in the empty view; it receives the fragment's type,
        // and while it is null a tap does nothing.
        this.mCallback = callback;
    }

}
