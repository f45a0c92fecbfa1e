/*
 * Shows a paged, filterable list of BossBean entries with pull-to-refresh. Each full refresh first
 * fills the list from a cached response for the current filter, then replaces it with the network
 * result. Three filter values (mAttenType, mType, mTagId) decide isFilter(), the cache key, and
 * which of mFirstQueryTime or mFilterFirstQueryTime anchors paging and new-item checks. After each
 * full load, and on several broadcasts, addUnfinishedToData merges in locally stored entries with
 * state 1 or 2 from FinalDb. A receiver registered in initView patches single items, and badge
 * state goes out through two broadcasts, while mIsChecking and isLoading keep requests from
 * overlapping.
 */
package com.teldetor.businesscard.boss.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMPEdit;
import com.teldetor.businesscard.account.ui.BindPhoneNumberActivity;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.boss.bean.BossBean;
import com.teldetor.businesscard.boss.bean.CommentBean;
import com.teldetor.businesscard.boss.provider.req.ReqBoss;
import com.teldetor.businesscard.boss.provider.req.ReqBossChekNew;
import com.teldetor.businesscard.boss.ui.adapter.BossFragmentListAdapter;
import com.teldetor.businesscard.boss.utils.BossDialog;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.bean.TagBean;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.provider.req.ReqBossTag;
import com.teldetor.businesscard.common.ui.LazyFragment;
import com.teldetor.businesscard.common.utils.CacheDataUtil;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.im.ui.StarCommentList;
import com.teldetor.businesscard.im.utils.HelperChatMsg;
import com.teldetor.businesscard.im.utils.IMBuilder;
import com.teldetor.businesscard.search.ui.FullTextSearch;
import com.teldetor.businesscard.topic.bean.LaudBean;
import com.teldetor.businesscard.topic.ui.HairBossTopic;
import com.teldetor.businesscard.widget.BossDropDownView;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.LoadingView;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import okhttp3.Call;

/**
 * Implements OnClickListener for the back button, the right-hand publish button and the floating
 * publish image, all registered in initView.
 */
public class BossFragment extends LazyFragment implements View.OnClickListener {
    /**
     * 详情页删除某条BOSS
     */
    public static final String INTENT_FILTER_BOSS_DETAIL_DELETE = "intent_filter_boss_detail_delete";
    /**
     * 刷新小红点的数字
     */
    public static final String BOSS_MSG_BADGE_NUM = "boss_msg_badge_num";
    /**
     * Sent as pageSize on each list request. A response with fewer items than this turns load-more
     * off. A first page whose items are all new (count equal to this) makes the code ask the
     * server for the remaining new count.
     */
    public static final int BOSS_PAGE_SIZE = 10;
    /**
     * 刷新未完成的BOSS，用于显示最新状态
     */
    public static final String INTENT_FILTER_BOSS_TOPIC_UPDATE = "intent_filter_boss_topic_update";
    /**
     * 刷新小红点的显示
     */
    public static final String BOSS_MSG_BADGE_IMG = "boss_msg_badge_img";
    /**
     * 删除BOSS
     */
    public static final String INTENT_FILTER_BOSS_TOPIC_DELETE = "intent_filter_boss_topic_delete";
    /**
     * 添加BOSS
     */
    public static final String INTENT_FILTER_BOSS_TOPIC = "intent_filter_boss_topic";
    /**
     * 刷新接收广播
     */
    public static final String INTENT_FILTER_BOSS_REFRESH = "intent_filter_boss_refresh";
    /**
     * Last page loaded. Load-more requests mPageNo + 1 and only increments after a non-empty
     * response; a full refresh resets it to 1.
     */
    private int mPageNo = 1;
    /**
     * Lets onStart skip the stale-data check on the fragment's first start.
     */
    private boolean mIsFirstTime = true;
    /**
     * Makes checkNew(true) run once, after the first cache hit in getData.
     */
    private boolean mNeedCheckNew = true;

    /**
     * Handed to the adapter at construction and only changed in place (clear, add, remove), so
     * every change is followed by notifyDataSetChanged.
     */
    private List<BossBean> mData;
    private BossFragmentListAdapter mAdapter;
    private TextView mTvNewCount;
    private LoadingView mLoadingView;
    private XListView mListView;
    private FinalDb mFinalDb;
    private InputMethodManager mInputManager;
    private View mLeftBut;
    private View mRightBut;

    private BossDropDownView mFilter;
    /**
     * Relationship filter, where -1 means unset. The field starts at 0, which isFilter would treat
     * as filtered, so onCreateView calls initFilter() first to set -1.
     */
    private int mAttenType;
    private int mTagId;
    private int mType;
    /**
     * 未筛选时的查询时间，以及筛选时的查询时间
     */
    private long mFirstQueryTime = System.currentTimeMillis();
    /**
     * Starts equal to mFirstQueryTime. Both take the server's first query time after a full load,
     * but mFirstQueryTime only does so while no filter is active.
     */
    private long mFilterFirstQueryTime = mFirstQueryTime;
    /**
     * True once the dropdown has been built, so getTags refreshes its items instead of building it
     * again.
     */
    private boolean mHasTagsCache = false;
    /**
     * Makes tags load from the server only once, after the first successful list response.
     */
    private boolean mHasGetTagsOnServer = false;

    /**
     * Each maps a dropdown row index to the server id of that option, as built by setFilterItem.
     */
    private Map<Integer, Integer> mAttentTypeMap, mContentTypeMap, mTagMap;
    /**
     * One request object is reused: it parses both cached and network responses, and getData reads
     * its list after either.
     */
    private ReqBoss mReq;
    private SimpleActivity mCxt;
    private View rootView;
    /**
     * Current list request, cancelled when a new full refresh starts.
     */
    private Call mCall;

    /**
     * Number shown in the new-message header; reset to 0 when the header is clicked.
     */
    private int mNewMsgCount;
    /**
     * True while the new-message header is attached to the list; it also keeps system
     * notifications from showing the boss badge.
     */
    private boolean mIsNewMsgDisplay = false;
    /**
     * Set while a checkNew request is running, so a second call returns at once; cleared in
     * onComplete.
     */
    private boolean mIsChecking = false;

    private Handler mHandler = new Handler();

    /**
     * Last scroll state, read by the delayed runnable that resumes image loading.
     */
    private int scroll;
    /**
     * True while a list request runs; it blocks load-more and the automatic load-more in onScroll.
     */
    private boolean isLoading = false;

    public static BossFragment newInstance() {
        return new BossFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_boss, container, false);
        mCxt = (SimpleActivity) getActivity();
        mFinalDb = App.getAppLike().getDB();
        mInputManager = (InputMethodManager) mCxt.getSystemService(Context.INPUT_METHOD_SERVICE);
        mData = new ArrayList<>();
        // Resets filters to unset before initView, which may build the dropdown from cached tags.
        initFilter();
        initView();
        mReq = new ReqBoss(false);
        return rootView;
    }

    @Override
    public void requestData() {
        // Only fetches while resumed, and always as a full refresh.
        if (isResumed()) {
            getData(false);
        }
    }

    /**
     * One cache entry per filter combination. With no filter it gives "-1_0_0"; relationship 11
     * with tag 5 gives "11_0_5".
     */
    private String getCacheTag() {
        return mAttenType + "_" + mType + "_" + mTagId;
    }

    /**
     * Builds the three-tab dropdown, but only when tag data exists; otherwise getTags builds it
     * later from server data.
     */
    private void initFilter(ReqBossTag req) {
        if (!req.hasData()) {
            // 没有标签数据时不初始化筛选
            return;
        }
        mHasTagsCache = true;
        mFilter = (BossDropDownView) rootView.findViewById(R.id.filter);
        mFilterLine = rootView.findViewById(R.id.line);
        mFilter.setDefaultText(true);
        List<String> titleName = new ArrayList<>(3);
        titleName.add("人脉关系");
        titleName.add("内容类型");
        titleName.add("标签分类");

        mFilter.initTitle(titleName, 0, 0);
        initFilterTags(req);
        mFilter.setOnSelectListener(new BossDropDownView.OnSelectListener() {

            @Override
            public void getValue(int pos, int index, String text) {
                // All three filters are reset before the chosen one is applied, so only one filter
                // is active at a time. pos is the tab (1 relationship, 2 content type, 3 tag) and
                // index is the row. Picking row 2 in the tag tab sets mTagId to mTagMap.get(2)
                // while mType stays 0 and mAttenType -1.
                initFilter();
                if (pos == 1) {
                    mAttenType = mAttentTypeMap.get(index);
                } else if (pos == 2) {
                    mType = mContentTypeMap.get(index);
                } else if (pos == 3) {
                    mTagId = mTagMap.get(index);
                }
                // inProgress is true, so a cache miss shows the loading view while the request
                // runs.
                getData(false, true);
                mFilter.initOtherTab(pos);
            }
        });
    }

    /**
     * The flags 1 to 3 match the pos values handled in the select listener.
     */
    private void initFilterTags(ReqBossTag req) {
        mAttentTypeMap = setFilterItem(1, req.getAttenTypes());
        mContentTypeMap = setFilterItem(2, req.getContentTypes());
        mTagMap = setFilterItem(3, req.getTags());
    }

    /**
     * Titles and ids are kept in the same order, so the row index maps to an id. Tags [A id 7, B
     * id 9] give titles [A, B] and the map {0:7, 1:9}.
     */
    private Map<Integer, Integer> setFilterItem(int flag, List<TagBean> list) {
        List<String> tabTitle = new ArrayList<>(list.size());
        Map<Integer, Integer> tabMap = new HashMap<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            tabTitle.add(list.get(i).getName());
            tabMap.put(i, list.get(i).getId());
        }
        mFilter.setItemsData(tabTitle, flag);
        return tabMap;
    }

    private View mFilterLine;

    private void initView() {
        mLeftBut = rootView.findViewById(R.id.left_button);
        mRightBut = rootView.findViewById(R.id.right_button);
        mLeftBut.setOnClickListener(this);
        mRightBut.setOnClickListener(this);
        mLoadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
        // Uses cached tags if present; without them the dropdown stays null until getTags
        // succeeds, which is why callers check mFilter for null.
        initFilter(NetHelper.getBossTagsByCache());
        IntentFilter filter = new IntentFilter();
        filter.addAction(INTENT_FILTER_BOSS_TOPIC);
        filter.addAction(INTENT_FILTER_BOSS_TOPIC_UPDATE);
        filter.addAction(INTENT_FILTER_BOSS_TOPIC_DELETE);
        filter.addAction(INTENT_FILTER_BOSS_DETAIL_DELETE);
        filter.addAction(INTENT_FILTER_BOSS_REFRESH);
        filter.addAction(IMBuilder.SYSTEM_NOTIFY);
        // Unregistered in onDestroy; it listens for new, updated and deleted entries, counter
        // refreshes and system notifications.
        mCxt.registerReceiver(circleReceiver, filter);

        // Maps the id of a just-published entry to the id of the list item that was first when it
        // was published; addUnfinishedToData uses it to place state-1 entries.
        mapData = new HashMap<String, String>();
        mAdapter = new BossFragmentListAdapter(mCxt, mData, null, null, null, true);
        // An adapter data change triggers a full refresh without the loading view.
        mAdapter.setOnDataChangeListener(new Callback<Integer>() {

            @Override
            public void execute(Integer obj) {
                getData(false, false);
            }
        });
        mListView = (XListView) rootView.findViewById(R.id.list);
        mListView.setPullRefreshEnable(true);
        // Load-more stays off until a full page arrives.
        mListView.setPullLoadEnable(false, true);
        mListView.setAdapter(mAdapter);
        mListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                getData(false, false);
            }

            @Override
            public void onPullRefreshTime() {
                // Shows the query time of the current mode, filtered or not.
                if (isFilter()) {
                    mListView.setRefreshTime(HelperChatMsg.parseTime(mFilterFirstQueryTime));
                } else {
                    mListView.setRefreshTime(HelperChatMsg.parseTime(mFirstQueryTime));
                }
            }

            @Override
            public void onLoadMore() {
                getData(true);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts header views, such as the new-message header, so the position indexes
                // mData.
                position = position - mListView.getHeaderViewsCount();
                if (position < 0 || position >= mData.size()) {
                    return;
                }
                BossBean item = mData.get(position);
                // Entries with state 2 do not open detail; the others open BossDetail with request
                // code 1100, passing the item and its position.
                if (item.state != 2) {
                    startActivityForResult(new Intent(mCxt.getApplicationContext(), BossDetail.class).putExtra("id", item.id).putExtra("model", item).putExtra("pos", position), 1100);
                }
            }
        });
        // Pauses image loading while the list scrolls and resumes it 300 ms after the list comes
        // to rest.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // 滚动停止后恢复加载图片
            Runnable run = new Runnable() {

                @Override
                public void run() {
                    if (scroll == SCROLL_STATE_IDLE) {
                        mAdapter.isStopLoadImg(false);
                    }
                }
            };

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                scroll = scrollState;
                if (scroll != SCROLL_STATE_IDLE) {
                    mAdapter.isStopLoadImg(true);
                }

                // Drops any earlier pending resume, so only the latest state change schedules one.
                // The runnable checks scroll when it runs, so scrolling again inside the delay
                // keeps loading paused.
                if (run != null) {
                    mHandler.removeCallbacks(run);
                }
                mHandler.postDelayed(run, 300);
            }

            // Starts load-more when the last visible row is within one row of the end. Example: 12
            // rows with first visible 3 and 8 visible gives 3+8+1=12 ≥ 12, so it triggers. This is
            // skipped while loading or when the first row is visible.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (isLoading) {
                    return;
                }
                if (firstVisibleItem <= 0) {
                    return;
                }
                if (firstVisibleItem + visibleItemCount + 1 >= totalItemCount) {
                    mListView.startLoadMore();
                }
            }
        });
        rootView.findViewById(R.id.img_publish).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first start returns early; the initial load comes through requestData.
        if (mIsFirstTime) {
            mIsFirstTime = false;
            return;
        }
        long firstQueryTime = isFilter() ? mFilterFirstQueryTime : mFirstQueryTime;
        long diff = System.currentTimeMillis() - firstQueryTime;
        // Refreshes only when more than 24 hours (86,400,000 ms) have passed since the query time
        // of the current mode.
        if (diff > 24 * 60 * 60 * 1000) {
            getData(false);
        }
    }

    /**
     * Clears all filters and resets the dropdown tabs before starting a list refresh.
     */
    public void onClicknRefresh() {
        if (mFilter != null) {
            initFilter();
            mFilter.initOtherTab(0);
        }
        if (mListView != null) {
            mListView.startRefresh();
        }
    }

    /**
     * Asks the server how many items are newer than the current query time. With checkNew true, a
     * positive count shows the new-message header and the discovery number; with false, the total
     * count sets the boss badge.
     */
    private void checkNew(final boolean checkNew) {
        if (mIsChecking) {
            return;
        }
        mIsChecking = true;

        Map<String, String> params = new HashMap<>();
        // Unset filter values are sent as empty strings, matching the list request's parameters.
        params.put("type", mType > 0 ? mType + "" : "");
        params.put("tagId", mTagId > 0 ? mTagId + "" : "");
        params.put("attenType", mAttenType > -1 ? mAttenType + "" : "");
        long firstQueryTime = isFilter() ? mFilterFirstQueryTime : mFirstQueryTime;
        params.put("lastQueryTime", firstQueryTime + "");

        if (mReqCheckNew == null) {
            mReqCheckNew = new ReqBossChekNew();
        }
        NetAsynTask.connectByGet("https://m.cardapp.example/api/boss/new-count", params, new NetCallbackAdapter(null) {

            @Override
            public void onGetSucc() {
                if (checkNew) {
                    mNewMsgCount = mReqCheckNew.newMsgCount;
                    if (mNewMsgCount > 0) {
                        showNewMsg();
                        showBadgeToDiscovery(mNewMsgCount);
                    }
                } else {
                    // A positive total clears the discovery number and shows the boss badge
                    // instead; zero hides the badge.
                    mTotalCount = mReqCheckNew.totalCount;
                    if (mTotalCount > 0) {
                        showBadgeToDiscovery(0);
                        showBossBadge(true);
                    } else {
                        showBossBadge(false);
                    }
                }
            }

            @Override
            public void onComplete() {
                mIsChecking = false;
            }
        }, mReqCheckNew);
    }

    private ReqBossChekNew mReqCheckNew;

    /**
     * Requests without the loading view on a cache miss.
     */
    private void getData(boolean loadMore) {
        getData(loadMore, false);
    }

    @SuppressWarnings("deprecation")
    private void getData(boolean loadMore, boolean inProgress) {
        if (!loadMore) {
            if (mCall != null && !mCall.isCanceled()) {
                mCall.cancel();
            }
            isLoading = true;
            if (mResultEmpty != null) {
                mResultEmpty.setVisibility(View.GONE);
            }
            // With relationship value 11 and no province on the user, no request is made: the list
            // is emptied, load-more turned off and the result area shown.
            if (mAttenType == 11 && StringUtil.isBlank(UserUtil.getUser().province)) {
                if (mResultArea == null) {
                    mResultArea = rootView.findViewById(R.id.result_area);
                }
                mListView.setPullLoadEnable(false, true);
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
                mResultArea.setVisibility(View.VISIBLE);
                isLoading = false;
                mListView.stopRefresh();
                return;
            }
            // Cleared before parsing, so a cache miss leaves hasData false instead of showing the
            // previous results.
            mReq.getBossList().clear();
            String result = CacheDataUtil.getCacheData("https://m.cardapp.example/api/boss/list", getCacheTag());
            if (StringUtil.isNotBlank(result)) {
                mReq.parse(result);
            }
            // A cache hit is shown immediately and sets the query times from the cached response,
            // so checkNew compares against that page.
            if (mReq.hasData()) {
                mData.clear();
                mData.addAll(mReq.getBossList());
                addUnfinishedToData();
                mAdapter.notifyDataSetChanged();
                mListView.setSelection(0);
                mLoadingView.hide();
                mListView.showRefresh();
                if (!isFilter()) {
                    mFirstQueryTime = mReq.getFirstQueryTime();
                }
                mFilterFirstQueryTime = mReq.getFirstQueryTime();
                if (mNeedCheckNew) {
                    mNeedCheckNew = false;
                    checkNew(true);
                }
            } else if (inProgress){
                mLoadingView.showLoading();
            }
        } else {
            // listview自带加载在最底部，直到网络请求返回才会停止
            // isLoading 判断是否在进行中
            if (isLoading){
                return;
            }
            isLoading = true;
        }
        // Hidden for every request that goes out, including load-more.
        if (mResultArea != null) {
            mResultArea.setVisibility(View.GONE);
        }
        Map<String, String> params = new HashMap<>();
        NetHelper.parseParam(params);
        params.put("userId", Constant.getUid());
        params.put("commentLaud", "3");
        params.put("type", mType > 0 ? mType + "" : "");
        params.put("tagId", mTagId > 0 ? mTagId + "" : "");
        params.put("attenType", mAttenType > -1 ? mAttenType + "" : "");
        // Pages after the first are anchored to the first page's query time; page 1 sends none, so
        // the server sets a new one.
        if (loadMore) {
            long firstQueryTime = isFilter() ? mFilterFirstQueryTime : mFirstQueryTime;
            params.put("firstQueryTime", firstQueryTime + "");
            params.put("pageNo", (mPageNo + 1) + "");
        } else {
            params.put("pageNo", "1");
        }
        params.put("pageSize", BOSS_PAGE_SIZE + "");
        mCall = NetAsynTask.connectByGet("https://m.cardapp.example/api/boss/list", params, new NetCallbackAdapter() {

            @Override
            public void onGetSucc() {
                // mReq now holds the parsed network response.
                if (mReq.hasData()) {
                    if (loadMore) {
                        // Example: after pages 1 and 2, mPageNo is 2 and the next load-more asks
                        // for page 3.
                        mPageNo++;
                        mData.addAll(mReq.getBossList());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mPageNo = 1;
                        if (!isFilter()) {
                            mFirstQueryTime = mReq.getFirstQueryTime();
                        }
                        mFilterFirstQueryTime = mReq.getFirstQueryTime();
                        mAdapter.clear();
                        mData.clear();
                        mData.addAll(mReq.getBossList());
                        addUnfinishedToData();
                        mListView.setSelection(0);
                        // For a filtered refresh, new items on page 1 are taken off mTotalCount.
                        // With a total of 5 and 3 new items, 2 remain; with 5 new, the badge is
                        // hidden and the total reset. If the whole page of 10 is new, more may
                        // exist, so the server is asked again.
                        if (isFilter()) {
                            if (mTotalCount > 0) {
                                int count = countNew(mReq.getBossList());
                                if (count == BOSS_PAGE_SIZE) {
                                    checkNew(false);
                                } else {
                                    if (mTotalCount - count <= 0) {
                                        showBossBadge(false);
                                        mTotalCount = 0;
                                    } else {
                                        mTotalCount = mTotalCount - count;
                                    }
                                }
                            }
                        } else {
                            // An unfiltered refresh shows everything new, so the pending count is
                            // cleared.
                            mTotalCount = 0;
                            showBossBadge(false);
                        }
                        mListView.stopRefresh();
                    }
                    // A short page means no more pages; a full page turns load-more on.
                    if (mReq.getBossList().size() < BOSS_PAGE_SIZE) {
                        mListView.setPullLoadEnable(false, true);
                    } else {
                        mListView.setPullLoadEnable(true, false);
                    }
                    if (mResultEmpty != null) {
                        mResultEmpty.setVisibility(View.GONE);
                    }
                } else {
                    // Empty load-more keeps the list and shows a toast; an empty refresh clears
                    // the list and shows the empty view.
                    if (loadMore) {
                        ToastUtil.showMessage("没有更多信息了...");
                    } else {
                        showResultEmpty();
                        mAdapter.clear();
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                        mListView.stopRefresh();
                    }
                    mListView.setPullLoadEnable(false, true);
                }
                // Only page-1 results are cached, under the current filter's key, so the next full
                // refresh for that filter can show them at once.
                if (!loadMore) {
                    mReq.cacheData(getCacheTag());
                }
                if (!mHasGetTagsOnServer) {
                    mHasGetTagsOnServer = true;
                    getTags();
                }
            }

            @Override
            public void onGetError() {
                // Error handlers keep any list already shown; the error view appears only when
                // nothing is displayed.
                if (loadMore) {
                    ToastUtil.showMessage(Constant.NETWORK_ERROR_MSG);
                    mListView.stopLoadMore();
                } else {
                    if (mData == null || mData.isEmpty()) {
                        mLoadingView.showLoadError();
                    }
                    mListView.stopRefresh();
                }
            }

            @Override
            public void onGetFaild() {
                if (loadMore) {
                    ToastUtil.showMessage("请求服务器失败，请稍候重试..");
                    mListView.stopLoadMore();
                } else {
                    if (mData == null || mData.isEmpty()) {
                        showMsg("请求服务器失败，请稍候重试..");
                    }
                    mListView.stopRefresh();
                }
            }

            // Runs for both kinds of request, so isLoading is cleared here and not in each
            // handler.
            @Override
            public void onComplete() {
                isLoading = false;
                if (loadMore) {
                    mListView.stopLoadMore();
                }
                if (ViewUtil.isVisible(mLoadingView)) {
                    mLoadingView.hide();
                }
            }
        }, mReq);
    }

    private View mResultEmpty;
    private View mResultArea;

    /**
     * Looks up the empty view on first use and keeps it.
     */
    private void showResultEmpty() {
        if (mResultEmpty == null) {
            mResultEmpty = rootView.findViewById(R.id.result_empty);
        }
        mResultEmpty.setVisibility(View.VISIBLE);

    }

    /**
     * Unset values are mType 0, mAttenType -1 and mTagId 0; any other value counts as filtered.
     */
    private boolean isFilter() {
        if (mType > 0 || mAttenType > -1 || mTagId > 0) {
            return true;
        }
        return false;
    }

    /**
     * Only resets the values; callers refresh the list themselves.
     */
    private void initFilter() {
        mType = 0;
        mAttenType = -1;
        mTagId = 0;
    }

    /**
     * Counts only the leading run of items created after mFirstQueryTime, stopping at the first
     * older one. Times [t+3, t+1, t-2, t+5] give 2.
     */
    private int countNew(List<BossBean> list) {
        int count = 0;
        for (BossBean item : list) {
            if (item.createTime > mFirstQueryTime) {
                count++;
                continue;
            }
            break;
        }

        return count;
    }

    /**
     * New items not yet seen. Set by checkNew(false), raised by type 1001 notifications and
     * reduced after filtered refreshes; it drives the boss badge.
     */
    private int mTotalCount;

    /**
     * On success, refreshes the dropdown items if it already exists, or builds it otherwise. Empty
     * tag data changes nothing.
     */
    private void getTags() {
        final ReqBossTag req = new ReqBossTag();

        NetHelper.getBossTagsByServer(req, new NetCallbackAdapter() {
            @Override
            public void onGetSucc() {
                if (!req.hasData()) {
                    return;
                }
                if (mHasTagsCache) {
                    initFilterTags(req);
                } else {
                    initFilter(req);
                }
            }

            @Override
            public void onComplete() {
                mLoadingView.hide();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                mCxt.finish();
                break;
            case R.id.right_button:
                doPublish();
                break;
            case R.id.img_publish:
                doPublish();
                break;

            default:
                break;
        }
    }

    /**
     * Closes an open dropdown popup before opening full-text search.
     */
    public void doSeach() {
        if (mFilter != null && mFilter.isShowFilterView()) {
            mFilter.closePopWindow(0);
        }
        mCxt.startActivity(new Intent(mCxt, FullTextSearch.class));
    }

    /**
     * Routes by whether a phone number is bound and profile info is complete. With neither, it
     * opens phone binding with extra_type 3; with a phone but no info, it opens a dialog leading
     * to profile editing; with info but no phone, it opens binding with extra_type 2. With both,
     * it opens the publish screen for a result.
     */
    public void doPublish() {
        if (mFilter != null && mFilter.isShowFilterView()) {
            mFilter.closePopWindow(0);
        }
        if (!UserUtil.checkPhone() && !UserUtil.checkInfo()) {
            Intent intent = new Intent(mCxt, BindPhoneNumberActivity.class);
            intent.putExtra("extra_type", 3);
            mCxt.startActivity(intent);
        } else if (UserUtil.checkPhone() && !UserUtil.checkInfo()) {
            ConfirmDialog dialog = new ConfirmDialog(mCxt);
            dialog.setTitle("完善姓名、公司、职位信息后才可以发布内容");
            dialog.setTwoButtonListener("取消",null,
                            "去完善",new ConfirmDialog.OnConfirmDialogClickListener() {

                        @Override
                        public void onClick(ConfirmDialog dialog, View v) {
                            dialog.dismiss();
                            Intent intent = new Intent(mCxt, MyCenterMPEdit.class);
                            mCxt.startActivity(intent);
                        }
                    });
            dialog.show();
        } else if (!UserUtil.checkPhone() && UserUtil.checkInfo()) {
            Intent intent = new Intent(mCxt, BindPhoneNumberActivity.class);
            intent.putExtra("extra_type", 2);
            mCxt.startActivity(intent);
        } else {
            // A true result from the publish-limit check stops publishing here.
            if (BossDialog.getBossLimitPublish(mCxt)) {
                return;
            }
            Intent intent = new Intent(mCxt, HairBossTopic.class);
            startActivityForResult(intent, 1001);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (circleReceiver != null) {
            mCxt.unregisterReceiver(circleReceiver);
        }
        if (mHandler != null) {
            // Also drops a pending resume-image runnable, so it cannot run after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Back closes an open dropdown and consumes the key; otherwise it returns false so the caller
     * can handle it.
     */
    public boolean onKeyDown(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mFilter != null && mFilter.isShowFilterView()) {
                mFilter.closePopWindow(0);
                return true;
            }
        }
        return false;
    }

    private BroadcastReceiver circleReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A new or finished entry resets filters and the dropdown to first rows. The entry
            // with id oldId is replaced at its position, or the new one goes to the top if none
            // matches.
            if (INTENT_FILTER_BOSS_TOPIC.equals(intent.getAction())) {
                initFilter();
                if (mFilter != null) {
                    mFilter.setSelected(new int[]{0, 0, 0});
                    mFilter.initOtherTab(0);
                }
                String oldId = intent.getStringExtra("oldId");
                BossBean model = intent.getParcelableExtra("bossBean");

                // Drops the placement mapping for the finished entry, since it is no longer placed
                // as an unfinished one.
                mapData.remove(oldId);
                BossBean delete = null;
                int position = -1;
                // The loop does not stop early, so the last item with a matching id is replaced.
                for (int i = 0; i < mData.size(); i++) {
                    BossBean item = mData.get(i);
                    if (item.getId().equals(oldId)) {
                        delete = item;
                        position = i;
                    }
                }
                if (delete != null) {
                    mData.remove(delete);
                    if (position != -1) {
                        mData.add(position, model);
                    } else {
                        mData.add(0, model);
                    }
                } else {
                    mData.add(0, model);
                }
                mAdapter.notifyDataSetChanged();

            } else if (INTENT_FILTER_BOSS_TOPIC_UPDATE.equals(intent.getAction())) {
                // Updates and deletions of unfinished entries rebuild those entries from the
                // database.
                addUnfinishedToData();
            } else if (INTENT_FILTER_BOSS_DETAIL_DELETE.equals(intent.getAction())) {
                // Removes the first item with the given id; a blank id changes nothing.
                String id = intent.getStringExtra("dele_BossDtail");
                if (!StringUtil.isBlank(id)) {
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i).getId().equals(id)) {
                            mData.remove(i);
                            break;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            } else if (INTENT_FILTER_BOSS_TOPIC_DELETE.equals(intent.getAction())) {
                addUnfinishedToData();
            } else if (INTENT_FILTER_BOSS_REFRESH.equals(intent.getAction())) {
                // If either counter is not a number, the whole broadcast is ignored and no fields
                // of the item change.
                htid = intent.getStringExtra("htid");
                try {
                    commentCount = Integer.parseInt(intent.getStringExtra("commentNum"));
                    shareCount = Integer.parseInt(intent.getStringExtra("shareNum"));
                } catch (NumberFormatException e) {
                    return;
                }

                isZan = intent.getBooleanExtra("isZan", false);
                isLoadDone = intent.getBooleanExtra("isLoadDone", false);
                comments = intent.getParcelableArrayListExtra("commentlist");
                laudList = intent.getParcelableArrayListExtra("laudList");

                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).id.equals(htid)) {

                        // The like count changes only when the like state flips. An item that was
                        // liked, with isZan false, loses 1.
                        if (mData.get(i).isLauded && !isZan)
                            mData.get(i).laudNum -= 1;
                        else if (!mData.get(i).isLauded && isZan)
                            mData.get(i).laudNum += 1;

                        mData.get(i).isLauded = isZan;

                        mData.get(i).commentNum = commentCount;

                        mData.get(i).shareNum = shareCount;

                        // Comments are replaced only when the sender reports them fully loaded.
                        if (isLoadDone)
                            mData.get(i).comments = comments;

                        mData.get(i).laudList = laudList;

                        mAdapter.notifyDataSetChanged();
                    }
                }
            } else if ((IMBuilder.SYSTEM_NOTIFY.equals(intent.getAction()))) {
                // Type 1002 adds to the new-message header. Type 1001 counts a pending new item
                // and shows the boss badge unless the header is displayed.
                int type = intent.getIntExtra("extra_type", 0);
                if (type == 1002) {
                    mNewMsgCount++;
                    showNewMsg();
                } else if (type == 1001) {
                    if (!mIsNewMsgDisplay) {
                        showBossBadge(true);
                    }
                    mTotalCount++;
                }
            }
        }
    };
    /**
     * These hold the values of the last counter-refresh broadcast.
     */
    List<CommentBean> comments;
    List<LaudBean> laudList;
    int commentCount;
    String htid;
    boolean isZan;
    boolean isLoadDone;
    Map<String, String> mapData;
    int shareCount;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code rather than the request code; 1001 is the code handled for
        // publishing.
        switch (resultCode) {
            case 1001: // 发布BOSS时隐藏“暂无BOSS”
                if (mResultEmpty != null){
                    mResultEmpty.setVisibility(View.GONE);
                }
                // Removes state 1 and 2 entries before recording the mapping, so mData.get(0) is a
                // server entry.
                ArrayList<BossBean> clone = new ArrayList<>(mData);
                // 移除 state 为 1、2 的BOSS
                mData.clear();
                for (int i = 0; i < clone.size(); i++) {
                    if (clone.get(i).state != 2 && clone.get(i).state != 1) {
                        mData.add(clone.get(i));
                    }
                }
                if (mData.size() > 0) {
                    // Maps the new entry's id to the current first item, so addUnfinishedToData
                    // places the unfinished entry by that item.
                    String id = data.getStringExtra("id");
                    mapData.put(id, mData.get(0).getId());
                }
                addUnfinishedToData();
                break;

            default:
                break;
        }
    }

    /**
     * Rebuilds local entries on top of the server entries. It strips state 1 and 2 items and
     * inserts each state-1 database entry at its mapped item's index plus the number of top items.
     * It then puts state-2 entries first.
     */
    private void addUnfinishedToData() {
        List<BossBean> clone = new ArrayList<>(mData);
        List<BossBean> topList = new ArrayList<>();
        // 移除 state 为 1、2 的BOSS，之后从数据库重新添加
        mData.clear();
        for (int i = 0; i < clone.size(); i++) {
            if (clone.get(i).state != 2 && clone.get(i).state != 1) {
                mData.add(clone.get(i));
            }
        }
        // Top items (top ≥ 1) give the offset for inserting unfinished entries.
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).top >= 1) {
                topList.add(mData.get(i));
            }
        }
        if (clone != null) {
            clone.clear();
        }

        // 添加未完成BOSS
        List<BossBean> tmps = mFinalDb.findAllByWhere(BossBean.class, "state=1", "createTime DESC");
        if (tmps != null && !tmps.isEmpty()) {
            for (int i = 0; i < tmps.size(); i++) {
                for (int j = 0; j < mData.size(); j++) {
                    if (StringUtil.equals(mapData.get(tmps.get(i).id), mData.get(j).getId())) {
                        mData.add(j + topList.size(), tmps.get(i));
                        break;
                    }
                }
            }
        }
        if (tmps != null) {
            tmps.clear();
        }

        // 添加刚刚完成的BOSS
        List<BossBean> tmps2 = mFinalDb.findAllByWhere(BossBean.class, "state=2", "createTime DESC");
        for (int i = 0; i < tmps2.size(); i++) {
            mData.add(i, tmps2.get(i));
        }

        mAdapter.notifyDataSetChanged();
        // Scrolls to the top so inserted entries are visible.
        mListView.setSelection(0);
    }

    private View mLtNew;

    /**
     * Inflates the header once and adds it only while it is not displayed; the count text is
     * updated on each call. A click opens the comment list with the count, then resets the count,
     * clears the discovery number, restores the boss badge if items are pending and removes the
     * header.
     */
    private void showNewMsg() {
        if (mLtNew == null || mTvNewCount == null) {
            mLtNew = LayoutInflater.from(mCxt).inflate(R.layout.new_msg, null, false);
            mTvNewCount = (TextView) mLtNew.findViewById(R.id.text);
            mLtNew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCxt.startActivity(new Intent(mCxt.getApplicationContext(), StarCommentList.class).putExtra("activitytype", 3).putExtra("newMessagNums", mNewMsgCount));
                    mIsNewMsgDisplay = false;
                    mNewMsgCount = 0;
                    showBadgeToDiscovery(0);
                    if (mTotalCount > 0) {
                        showBossBadge(true);
                    }
                    mListView.removeHeaderView(mLtNew);

                }
            });
        }
        if (mIsNewMsgDisplay == false) {
            mListView.addHeaderView(mLtNew);
        }
        mTvNewCount.setText(mCxt.getString(R.string.boss_new_msg, mNewMsgCount));
        mIsNewMsgDisplay = true;
    }

    /**
     * Sends the number for the discovery badge; callers send 0 once messages are opened or when
     * switching to the boss badge.
     */
    private void showBadgeToDiscovery(int num) {
        Intent intent = new Intent();
        intent.setAction(BOSS_MSG_BADGE_NUM);
        intent.putExtra("extra_number", num);
        mCxt.sendBroadcast(intent);
    }

    /**
     * Sends whether the boss badge should show, under the BOSS_MSG_BADGE_IMG action.
     */
    private void showBossBadge(boolean show) {
        Intent intent = new Intent();
        intent.setAction(BOSS_MSG_BADGE_IMG);
        intent.putExtra("extra_boolean", show);
        mCxt.sendBroadcast(intent);
    }
}
