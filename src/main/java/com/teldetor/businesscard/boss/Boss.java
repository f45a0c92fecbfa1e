/*
 * Shows a paged feed of ModelBoss posts inside a home-page tab, with three dropdown filters, a
 * reply input bar and badge updates. Each refresh shows the cached first page for the current
 * filter tag at once and then requests page one from Urls.Boss.LIST; load-more asks for the next
 * page using the same first-query time. Local posts stored in FinalDb as state 1 or state 2 are
 * merged into mData after every refresh and publish result, and the broadcast receiver patches
 * mData in place when posts change elsewhere. checkNew and SYSTEM_NOTIFY broadcasts drive the
 * new-message list header and the badge broadcasts, while mKeyboardShowingStatus links the input
 * bar, emoji panel, keyboard and touch dispatch.
 */
package com.teldetor.businesscard.boss;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.KeyboardMonitorLayout;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.SimpleActivity;
import com.teldetor.businesscard.account.ui.BindPhoneNumberActivity;
import com.teldetor.businesscard.boss.ui.BossDetail;
import com.teldetor.businesscard.common.Callback;
import com.teldetor.businesscard.common.NetCallbackAdapter;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.User;
import com.teldetor.businesscard.common.model.ModelTag;
import com.teldetor.businesscard.common.req.ReqBossTag;
import com.teldetor.businesscard.topic.ui.HairBossTopic;
import com.teldetor.businesscard.discovery.topic.LaudModel;
import com.teldetor.businesscard.handinfo.detail.ChatEditView;
import com.teldetor.businesscard.handinfo.detail.HelperChatMsg;
import com.teldetor.businesscard.im.ui.StarCommentList;
import com.teldetor.businesscard.im.utils.IMBuilder;
import com.teldetor.businesscard.manyviews.HomePage;
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMPEdit;
import com.teldetor.businesscard.search.ui.FullTextSearch;
import com.teldetor.businesscard.util.CacheDataUtil;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.widget.BossDropDownView;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import okhttp3.Call;

/**
 * A PageItem page whose own click handler serves only the left and right title buttons. Every
 * other listener is an anonymous class created in initView or the filter setup.
 */
@SuppressLint({"ViewConstructor", "UseSparseArrays"})
public class Boss extends PageItem implements View.OnClickListener{
    private FinalDb mFinalDb;
    private XListView mListView;
    private BossListAdapter mAdapter;
    private BossDropDownView mFilter;
    private View mFilterLine;

    // Reused for every list call: connectByGet fills it, the callbacks read getBossList from it,
    // and getData also parses cached text into it before the network call.
    private ReqBoss mReq;
    // Last page loaded. Load-more requests mPageNo + 1 and adds one only when that page returns
    // data; a refresh sets it back to 1.
    private int mPageNo = 1;
    // The list call in flight. A refresh cancels any uncancelled one before starting its own, so
    // only the newest refresh fills the list.
    private Call mCall;
    // True until the first onGetIn. That first entry skips the 24-hour staleness check, and a
    // cached refresh runs checkNew(true) only while this is still true.
    private boolean mIsFirstTime = true;


    // The three filter values, unset at 0 for mType and mTagId and at -1 for mAttenType (see
    // initFilter()). Together they form the cache tag and the request parameters.
    private int mType;
    private int mAttenType;
    private int mTagId;
    // These three maps take a dropdown position to the server id for the relationship,
    // content-type and tag columns. setFilterItem builds them.
    private Map<Integer, Integer> mAttentTypeMap;
    private Map<Integer, Integer> mContentTypeMap;
    private Map<Integer, Integer> mTagMap;
    // Set once the filter dropdown is built. It decides whether getTags only refreshes the column
    // items, and whether a finished list load calls showLoadingDone.
    private boolean mHasTagsCache = false;

    private ChatEditView mChat;

    private InputMethodManager mInputManager;
    // Tags are fetched from the server at most once, after the first successful list load.
    private boolean mHasGetTagsOnServer = false;
    // Pixel value of 20dp, worked out on first use in isHideInput.
    private int mFinger;

    private View mResultEmpty;
    private View mResultArea;
    private HomePage mParent;
    private List<ModelBoss> mData = new ArrayList<>();

    // Maps the id from a publish result to the id of the post that was first in the list at that
    // moment. addUnfinishedToData uses it to place the pending post; the entry is removed when the
    // published post arrives.
    Map<String,String> mapData;

    // New-post count behind the boss badge. checkNew(false) sets it, notify type 1001 raises it,
    // and filtered refreshes lower it via countNew.
    private int mTotalCount;

    private ReqBossChekNew mReqCheckNew;
    // Keeps at most one checkNew request running; onComplete clears it.
    private boolean mIsChecking = false;
    private int mNewMsgCount;
    private View mLtNew;
    private TextView mTvNewCount;
    // Whether mLtNew is currently a list header, so showNewMsg adds it only once.
    private boolean mIsNewMsgDisplay = false;

    // mFirstQueryTime changes only on unfiltered loads, while mFilterFirstQueryTime changes on
    // every load; both start at construction time. The one for the current mode is sent on
    // load-more and checkNew and shown as the refresh time.
    private long mFirstQueryTime = System.currentTimeMillis();
    private long mFilterFirstQueryTime = mFirstQueryTime;
    private KeyboardMonitorLayout mRootView;
    // True while the input bar or emoji panel counts as open. dispatchTouchEvent closes them on a
    // tap outside the bar only in that state.
    private boolean mKeyboardShowingStatus = false;

    // Last scroll state reported by the list; 0 is idle.
    int scroll;

    // Broadcast actions handled by circleReceiver. Outside senders are limited by the flag or
    // permission used when it is registered.
    public static final String INTENT_FILTER_BOSS_TOPIC = "intent_filter_boss_topic";
    public static final String INTENT_FILTER_BOSS_TOPIC_UPDATE = "intent_filter_boss_topic_update";
    public static final String INTENT_FILTER_BOSS_TOPIC_DELETE = "intent_filter_boss_topic_delete";
    public static final String INTENT_FILTER_BOSS_DETAIL_DELETE = "intent_filter_boss_detail_delete";
    public static final String INTENT_FILTER_BOSS_REFRESH = "intent_filter_boss_refresh";
    // A page shorter than this turns load-more off. In a filtered refresh, a full page of new
    // posts makes countNew equal this value, which triggers a fresh checkNew(false).
    public static final int BOSS_PAGE_SIZE = 10;

    // Filters are reset before initView and getData because mAttenType defaults to 0, which
    // isFilter treats as active. Without the reset, the first load would send attenType=0 and use
    // the "0_0_0" cache tag.
    public Boss(Activity cxt) {
        super(cxt, R.layout.boss);
        mReq = new ReqBoss(false);
        initFilter();
        initView();
        if(cxt instanceof HomePage){
            ((HomePage) cxt).showNewBoss();
        }
        getData(false);
    }

    // With no filter set this gives "-1_0_0". Each filter combination caches its own first page.
    private String getCacheTag() {
        return mAttenType + "_" + mType + "_" + mTagId;
    }

    /**
     * 初始化标签 筛选
     * <br/>
     * @param req
     */
    private void initFilter(final ReqBossTag req) {
        // With no cached tags the dropdown stays null and hidden; getTags builds it later if the
        // server returns tags.
        if(req.hasData()){
            mHasTagsCache = true;
            mFilter = (BossDropDownView) findViewById(R.id.filter);
            mFilterLine = findViewById(R.id.line);
            mFilter.setDefaultText(true);
            // The titles are in the order of the type values 1, 2 and 3 passed to setFilterItem
            // and returned by getValue.
            List<String> list = new ArrayList<>(3);
            list.add("人脉关系");
            list.add("内容类型");
            list.add("标签分类");
            mFilter.initTitle(list, 0, 0);
            initFilterTags(req);
            mFilter.setOnSelectListener(new BossDropDownView.OnSelectListener() {

                @Override
                public void getValue(int type, int position, String showText) {
                    // All three filters are cleared first, so only the column just picked applies.
                    // For example, picking position 2 under tags leaves mType 0 and mAttenType -1
                    // and sets mTagId to mTagMap.get(2). A refresh with the loading view then
                    // follows.
                    initFilter();
                    if (type == 1) {
                        mAttenType = mAttentTypeMap.get(position);
                    } else if (type == 2) {
                        mType = mContentTypeMap.get(position);
                    } else if (type == 3) {
                        mTagId = mTagMap.get(position);
                    }
                    getData(false, true);
                    mFilter.initOtherTab(type);
                }
            });
            mFilter.setVisibility(View.VISIBLE);
            mFilterLine.setVisibility(View.VISIBLE);
        }
    }

    // Rebuilds all three columns and their position-to-id maps from one tag response. It needs
    // mFilter to be non-null.
    private void initFilterTags(ReqBossTag req) {
        mAttentTypeMap = setFilterItem(1, req.getAttenTypes());
        mContentTypeMap = setFilterItem(2, req.getContentTypes());
        mTagMap = setFilterItem(3, req.getTags());
    }

    // Pushes tag names into column type and keeps their ids by position. For example, tags {7,"A"}
    // and {9,"B"} give the items ["A","B"] and the map {0:7, 1:9}.
    private Map<Integer, Integer> setFilterItem(int type, List<ModelTag> tags) {
        List<String> list = new ArrayList<>(tags.size());
        Map<Integer, Integer> map = new HashMap<>(tags.size());
        for (int i = 0; i < tags.size(); i++) {
            list.add(tags.get(i).getName());
            map.put(i, tags.get(i).getId());
        }
        mFilter.setItemsData(list, type);
        return map;
    }

    // The cached tag filter and the database are set up before the adapter and list.
    // addUnfinishedToData, reached from getData and broadcasts, needs mFinalDb, mAdapter and
    // mListView.
    private void initView() {
        $c(new int[]{R.id.left_button, R.id.right_button});
        initFilter(NetHelper.getBossTagsByCache());
        mFinalDb = App.app.getDB();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(INTENT_FILTER_BOSS_TOPIC);
        intentFilter.addAction(INTENT_FILTER_BOSS_TOPIC_UPDATE);
        intentFilter.addAction(INTENT_FILTER_BOSS_TOPIC_DELETE);
        intentFilter.addAction(INTENT_FILTER_BOSS_DETAIL_DELETE);
        intentFilter.addAction(INTENT_FILTER_BOSS_REFRESH);
        intentFilter.addAction(IMBuilder.SYSTEM_NOTIFY);
        // From API 33 the receiver is registered as not exported, so other apps cannot send to it;
        // below 33 the app's signature permission keeps out apps not signed like this one.
        if (Build.VERSION.SDK_INT >= 33) {
            mCxt.registerReceiver(circleReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mCxt.registerReceiver(circleReceiver, intentFilter,
                    com.teldetor.businesscard.common.Constant.Broadcast_PERMISSION, null);
        }
        // Must exist before a publish result or a published-post broadcast reaches it.
        mapData = new HashMap<>();
        mInputManager = (InputMethodManager) mCxt.getSystemService(Context.INPUT_METHOD_SERVICE);
        mChat = (ChatEditView) findViewById(R.id.chat);
        mChat.cfgActivity((SimpleActivity) mCxt, false);
        // The first callback marks the input as showing. The second closes the emoji panel and bar
        // if the panel is open, and otherwise hides the bar and the soft keyboard.
        mAdapter = new BossListAdapter(mCxt, mData, mChat, new Callback<Object>() {
            @Override
            public void execute(Object obj) {
                mKeyboardShowingStatus = true;
            }
        }, new Callback<Object>() {
            @Override
            public void execute(Object obj) {
                if (mChat.mLayoutBQList.getVisibility() == View.VISIBLE) {
                    mChat.mLayoutBQList.setVisibility(View.GONE);
                    mChat.setVisibility(View.GONE);
                    mKeyboardShowingStatus = false;
                } else {
                    mChat.setVisibility(View.GONE);
                    mInputManager.hideSoftInputFromWindow(mChat.getWindowToken(), 0);
                }
            }
        }, true);
        // Any data change reported by the adapter triggers a page-one refresh without the loading
        // view.
        mAdapter.setOnDataChangeListener(new Callback<Integer>() {

            @Override
            public void execute(Integer obj) {
                getData(false, false);
            }
        });
        mListView = (XListView) findViewById(R.id.list);
        mListView.setPullRefreshEnable(true);
        // Load-more stays off until a page of BOSS_PAGE_SIZE rows comes back.
        mListView.setPullLoadEnable(false, true);
        mListView.setAdapter(mAdapter);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getData(false, false);
            }
            @Override
            public void onPullRefreshTime() {
                // The label shows the first-query time of the mode in use, filtered or unfiltered.
                if (isFilter()) {
                    mListView.setRefreshTime(HelperChatMsg.parseTime(mFilterFirstQueryTime));
                }else{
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
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Header rows, including the new-message header, come before the data. Their count
                // is subtracted, and the range check drops headers and footers.
                position = position - mListView.getHeaderViewsCount();
                if (position >= 0 && position < mData.size()) {
                    ModelBoss model = mData.get(position);
                    // Failed local posts (state 2) open nothing; other posts open the detail
                    // screen with request code 1100.
                    if (model.state != 2) {
                        mCxt.startActivityForResult(new Intent(
                                mCxt.getApplicationContext(),
                                BossDetail.class)
                                        .putExtra("id", model.id)
                                        .putExtra("model", model)
                                        .putExtra("pos", position),
                                1100);
                    }
                }
                
                
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view,
                    int scrollState) {
                // Any non-idle state pauses image loading. The previous pending runnable is
                // removed and a new one posted 300 ms later, so loading resumes only if the list
                // is still idle 300 ms after the last state change.
                scroll = scrollState;
                if (scroll != 0) {
                    mAdapter.isStopLoadImg(true);

                }
                if (run != null) {
                    mHandler.removeCallbacks(run);
                }
                mHandler.postDelayed(run, 300);

            }

            Runnable run = new Runnable() {
                @Override
                public void run() {
                    if (scroll == 0) {

                        mAdapter.isStopLoadImg(false);
                    }

                }
            };

            @Override
            public void onScroll(AbsListView view,
                    int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // Starts load-more when the last visible row is within one row of the end. For
                // example, with 10 rows, first 7 and 3 visible, 7+3+1=11 >= 10 triggers it. It is
                // skipped at the very top and while a load runs.
                if (!isLoading && firstVisibleItem > 0
                        && firstVisibleItem + visibleItemCount + 1 >= totalItemCount) {
                    mListView.startLoadMore();
                }

            }
        });
        mRootView = (KeyboardMonitorLayout) $(R.id.root);
        mRootView.setOnkbdStateListener(new KeyboardMonitorLayout.onKybdsChangeListener(){
            @Override
            public void onKeyBoardStateChange(int state) {
                // -2: keyboard hidden
                if (state == -2) {
                    // Checked 100 ms after the keyboard hides. The bar and its showing flag stay
                    // on only if the emoji panel is visible; otherwise both go off.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mChat.mLayoutBQList.getVisibility() == View.VISIBLE){
                                mKeyboardShowingStatus = true;
                                mChat.setVisibility(View.VISIBLE);
                            }else {
                                mKeyboardShowingStatus = false;
                                mChat.setVisibility(View.GONE);
                            }
                        }
                    },100);
                }
            }
        });

    }

    // When the page is entered again, it reloads if the current mode's first query is over 24
    // hours old (86,400,000 ms).
    @Override
    public void onGetIn() {
        super.onGetIn();
        if(mIsFirstTime){
            mIsFirstTime = false;
        }else{
            long firstTime = isFilter() ? mFilterFirstQueryTime : mFirstQueryTime;
            long interval1 = System.currentTimeMillis() - firstTime;//查询时间差
            if(interval1 > 24 * 60 * 60 * 1000){
                getData(false);
            }
        }
    }

    // Clears every filter and resets the tabs before starting the list's pull-refresh.
    @Override
    public void onClicknRefresh() {
        if(mFilter != null){
            initFilter();
            mFilter.initOtherTab(0);
        }
        if(mListView != null){
            mListView.startRefresh();
        }
    }

    // Asks how much is new since the current first-query time, under the current filters. With
    // getNewMsg it reads newMsgCount for the message header and discovery badge; otherwise it
    // reads totalCount for the boss badge. mReqCheckNew is created once and reused.
    private void checkNew(final boolean getNewMsg) {
        if (!mIsChecking) {
            mIsChecking = true;
            Map<String, String> map = new HashMap<>();
            NetHelper.parseParam(map);
            map.put("userId", User.getId());
            // Unset filters are sent as empty strings, using the same rules as getData.
            map.put("type", mType > 0 ? "" + mType : "");
            map.put("tagId", mTagId > 0 ? "" + mTagId : "");
            map.put("attenType", mAttenType > -1 ? "" + mAttenType : "");
            long firstQueryTime = isFilter() ? mFilterFirstQueryTime : mFirstQueryTime;
            map.put("lastQueryTime",firstQueryTime + "");

            if(mReqCheckNew == null){
                mReqCheckNew = new ReqBossChekNew();
            }
            NetAsynTask.connectByGet(Urls.Boss.CHECK_NEW, map, new NetCallbackAdapter(null) {
                @Override
                public void onGetSucc() {
                    if (getNewMsg) {
                        mNewMsgCount = mReqCheckNew.newMsgCount;
                        if (mNewMsgCount > 0) {
                            showNewMsg();
                            showBadgeToDiscovery(mNewMsgCount);
                        }
                    } else {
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

    }

    // Loads without showing the loading view when there is no cache.
    private void getData(final boolean isMore) {
        getData(isMore, false);
    }

    // A refresh cancels the pending call and shows the cached first page at once before the
    // request runs. A load-more returns at once if any load is running. Both paths end in one GET
    // whose callbacks update mData, mPageNo, the timestamps and the badge.
    private void getData(final boolean isMore, boolean isShowLoding) {
        if (!isMore) {
            if(mCall != null && !mCall.isCanceled()){
                mCall.cancel();
            }
            isLoading = true;
            if (mResultEmpty != null){
                mResultEmpty.setVisibility(View.GONE);
            }
            // Relationship type 11 needs the user's province. When it is blank, no request is
            // made: the list is emptied, result_area is shown and the refresh stops.
            if(mAttenType == 11 && StringUtil.isBlank(User.getUser().province)){
                if (mResultArea == null) {
                    mResultArea = findViewById(R.id.result_area);
                }
                mListView.setPullLoadEnable(false, true);
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
                mResultArea.setVisibility(View.VISIBLE);
                isLoading = false;
                mListView.stopRefresh();
                return;
            }
            // Cleared before parsing, so the previous response's entries do not remain when this
            // tag has no cache.
            mReq.getBossList().clear();
            String cacheData = CacheDataUtil.getCacheData(Urls.Boss.LIST, getCacheTag());
            if (StringUtil.isNotBlank(cacheData)) {
                mReq.parse(cacheData);
            }

            // The cached page is shown at once, and its first-query time is taken as if the server
            // had sent it. The network request below still runs.
            if (mReq.hasData()) {
                mData.clear();
                mData.addAll(mReq.getBossList());
                addUnfinishedToData();
                mAdapter.notifyDataSetChanged();
                mListView.setSelection(0);
                showLoadingDone();
                mListView.showRefresh();
                if (!isFilter()) {
                    mFirstQueryTime = mReq.getFirstQueryTime();
                }
                mFilterFirstQueryTime = mReq.getFirstQueryTime();
                // Only while mIsFirstTime is still true, that is, before the first onGetIn.
                if (mIsFirstTime) {
                    checkNew(true);
                }
            } else if (isShowLoding) {
                showLoading();
            }
        } else {
            if (isLoading) {
                return;
            }
            isLoading = true;
        }



        // Hides the area prompt that a type-11 refresh may have left visible.
        if (mResultArea != null){

            mResultArea.setVisibility(View.GONE);
        }
        Map<String, String> map = new HashMap<>();
        NetHelper.parseParam(map);
        map.put("userId", Constant.getUid());
        map.put("commentLaud", "3");
        map.put("type", mType > 0 ? "" + mType : "");
        map.put("tagId", mTagId > 0 ? "" + mTagId : "");
        map.put("attenType", mAttenType > -1 ? "" + mAttenType : "");
        // Load-more sends the current mode's first-query time with the next page number. For
        // example, after page 1 it asks for pageNo=2.
        if (isMore) {
            map.put("firstQueryTime", (isFilter()?mFilterFirstQueryTime:mFirstQueryTime) + "");
            map.put("pageNo", (mPageNo + 1) + "");
        } else {
            map.put("pageNo", "" + 1);
        }
        map.put("pageSize", BOSS_PAGE_SIZE + "");
        mCall = NetAsynTask.connectByGet(Urls.Boss.LIST, map, new NetCallbackAdapter() {
            @Override
            public void onGetSucc() {

                if (mReq.hasData()) {
                    if (isMore) {
                        mPageNo += 1;
                        mData.addAll(mReq.getBossList());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mPageNo = 1;
                        if (!isFilter()){
                            mFirstQueryTime = mReq.getFirstQueryTime();
                        }
                        mFilterFirstQueryTime = mReq.getFirstQueryTime();
                        mAdapter.clear();
                        mData.clear();
                        mData.addAll(mReq.getBossList());
                        addUnfinishedToData();
                        mListView.setSelection(0);
                        // A filtered refresh lowers the badge count by the new posts on this page.
                        // With mTotalCount 5, a count of 3 leaves 2, and a count of 5 clears the
                        // badge. A full page of 10 new posts asks the server again instead.
                        if (isFilter()) {
                            if (mTotalCount > 0) {
                                int count = countNew(mReq.getBossList());
                                if(count == BOSS_PAGE_SIZE){
                                    checkNew(false);
                                }else{
                                    if(mTotalCount - count <= 0){
                                        showBossBadge(false);
                                        mTotalCount = 0;
                                    }else{
                                        mTotalCount = mTotalCount - count;
                                    }
                                }
                            }
                        } else {
                            // An unfiltered refresh counts every new post as seen.
                            mTotalCount = 0;
                            showBossBadge(false);
                        }
                        mListView.stopRefresh();
                    }
                    
                    // A short page, such as 7 of 10, means nothing is left, so load-more turns
                    // off.
                    if (mReq.getBossList().size() < BOSS_PAGE_SIZE) {
                        mListView.setPullLoadEnable(false, true);
                    } else {
                        mListView.setPullLoadEnable(true, false);
                    }
                    if (mResultEmpty != null){
                        mResultEmpty.setVisibility(View.GONE);
                    }
                } else {
                    // An empty page shows a toast on load-more; on refresh the list is emptied and
                    // the empty view is shown.
                    if (isMore) {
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
                // Only refresh responses are cached, so the cache under a tag always holds page
                // one.
                if (!isMore) {
                    mReq.cacheData(getCacheTag());
                }
                if (!mHasGetTagsOnServer) {
                    mHasGetTagsOnServer = true;
                    getTags();
                }
            }

            @Override
            public void onGetError() {
                if (isMore) {
                    ToastUtil.showMessage("您当前的网络环境不稳定，请稍候重试..");
                    mListView.stopLoadMore();
                } else {
                    // The warning appears only when nothing is listed; otherwise the cached or
                    // previous rows stay.
                    if (mData == null || mData.isEmpty()) {
                        showWarn("您当前的网络环境不稳定，请稍候重试..");
                    }
                    mListView.stopRefresh();
                }
            }

            @Override
            public void onGetFaild() {
                if (isMore) {
                    ToastUtil.showMessage("请求服务器失败，请稍候重试..");
                    mListView.stopLoadMore();
                } else {
                    if (mData == null || mData.isEmpty()) {
                        showWarn("请求服务器失败，请稍候重试..");
                    }
                    mListView.stopRefresh();
                }
            }

            // Runs after success, error or failure alike. If the filter is not built yet, the
            // loading view is closed from getTags instead.
            @Override
            public void onComplete() {
                isLoading = false;
                if (isMore) {
                    mListView.stopLoadMore();
                }
                if (mHasTagsCache) {
                    showLoadingDone();
                }
            }
        }, mReq);
    }

    private void showResultEmpty() {
        if (mResultEmpty == null) {
            mResultEmpty = findViewById(R.id.result_empty);
        }
        mResultEmpty.setVisibility(View.VISIBLE);
    }
    
    // For example, the defaults 0, -1 and 0 give false, while mAttenType 0 counts as a filter.
    private boolean isFilter() {
        return mType > 0 || mAttenType > -1 || mTagId > 0;
    }
    
    // Filter defaults: the unset values that isFilter checks for.
    private void initFilter() {
        mType = 0;
        mAttenType = -1;
        mTagId = 0;
    }

    // Counts only the leading run of posts created after mFirstQueryTime, stopping at the first
    // older post. For example, createTimes 30, 20, 5 and 40 against 10 give 2.
    private int countNew(List<ModelBoss> lstBoss) {
        int count = 0;
        for (ModelBoss modelBoss : lstBoss) {
            if (modelBoss.createTime > mFirstQueryTime) {
                count++;
            } else {
                break;
            }
        }
        return count;
    }

    // Uses a new request each time. If the dropdown exists, only its columns are refreshed;
    // otherwise it is built from this response and shown.
    private void getTags() {
        final ReqBossTag req = new ReqBossTag();
        NetHelper.getBossTagsByServer(req, new NetCallbackAdapter() {
            @Override
            public void onGetSucc() {
                if (req.hasData()) {
                    if (mHasTagsCache) {
                        initFilterTags(req);
                    } else {
                        initFilter(req);
                        mFilter.setVisibility(View.VISIBLE);
                        mFilterLine.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onComplete() {
                showLoadingDone();
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.left_button:
                mCxt.finish();
                break;

            case R.id.right_button:
                doPublish();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    // Closes an open filter popup before opening full-text search.
    public void doSeach() {
        if (mFilter != null && mFilter.isShowFilterView()){
            mFilter.closePopWindow(0);
        }
        mCxt.startActivity(new Intent(mCxt, FullTextSearch.class));
    }

    /**
     * 发B圈
     * <br/>
     */
    public void doPublish() {
        if (mFilter != null && mFilter.isShowFilterView()){
            mFilter.closePopWindow(0);
        }

        // Four cases on phone bound and profile complete. Neither opens phone binding with
        // extra_type 3; phone only prompts to finish the profile; profile only opens binding with
        // extra_type 2; both open the publish screen with code 1001 unless BossDialog's limit
        // check returns true.
        if(!User.checkPhone() && !User.checkInfo()){
            Intent intent = new Intent(mCxt, BindPhoneNumberActivity.class);
            intent.putExtra("extra_type", 3);
            mCxt.startActivity(intent);
        }else if(User.checkPhone() && !User.checkInfo()){
            ConfirmDialog dialog = new ConfirmDialog(mCxt);
            dialog.setTitle("完善姓名、公司、职位信息后才可以发BOSS圈");
            dialog.setTwoButtonListener("取消", null, "去完善", new ConfirmDialog.OnConfirmDialogClickListener() {
                @Override
                public void onClick(ConfirmDialog dialog, View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(mCxt, MyCenterMPEdit.class);
                    mCxt.startActivity(intent);
                }
            });
            dialog.show();
        }else if(!User.checkPhone() && User.checkInfo()){
            Intent intent = new Intent(mCxt, BindPhoneNumberActivity.class);
            intent.putExtra("extra_type", 2);
            mCxt.startActivity(intent);
        }else if(!BossDialog.getBossLimitPublish(mCxt)){
            Intent intent = new Intent(mCxt, HairBossTopic.class);
            mCxt.startActivityForResult(intent, 1001);
        }

    }

    // Unregisters the receiver and drops pending scroll and keyboard runnables. Android's
    // unregisterReceiver throws for a receiver that is not registered, so this runs once per
    // registration.
    @Override
    public void clear() {
        if (circleReceiver != null) {
            mCxt.unregisterReceiver(circleReceiver);
        }
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    // Back first closes the emoji panel, then an open filter popup. Returning false leaves the key
    // to the default handling.
    @Override
    public boolean onKeyDown(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mChat != null && mChat.mLayoutBQList != null && mChat.mLayoutBQList.getVisibility() == View.VISIBLE){
                hideEmoji();
                return true;
            } else if (mFilter != null && mFilter.isShowFilterView()){
                mFilter.closePopWindow(0);
                return true;
            }
        }
        return false;
    }

    private void hideEmoji(){
        mKeyboardShowingStatus = false;
        mChat.mLayoutBQList.setVisibility(View.GONE);
        mChat.setVisibility(View.GONE);
    }
    // A press outside the input bar while it counts as open is consumed, so it does not reach list
    // rows; it closes the emoji panel or the keyboard. Every other event passes through unchanged.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean ispass = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mKeyboardShowingStatus && isHideInput(event)) {
                    if (mChat.mLayoutBQList.getVisibility() == View.VISIBLE){
                        hideEmoji();
                    }else{
                        mInputManager.hideSoftInputFromWindow(mChat.getWindowToken(), 0);
                    }
                    ispass = true;
                } else {
                    ispass = super.dispatchTouchEvent(event);
                }
                break;
            default:
                ispass = super.dispatchTouchEvent(event);
                break;
        }
        return ispass;
    }

    // Compares the touch with the bar's window rectangle shifted up by 20dp, with strict edges.
    // For example, with the bar at y=1000, height 100 and 60px for 20dp, the bar spans 940 to
    // 1040, so y=1050 counts as outside.
    private boolean isHideInput(MotionEvent ev) {
        int[] leftTop = {0, 0 };
        mChat.getLocationInWindow(leftTop);
        if (mFinger == 0)
            mFinger = DensityUtil.dp2px(20);
        int top = leftTop[1] - mFinger;
        int bottom = top + mChat.getHeight();
        int left = leftTop[0];
        int right = left + mChat.getWidth();
        return !(ev.getX() > left && ev.getX() < right
                && ev.getY() > top && ev.getY() < bottom);

    }
    
    // Keeps mData in step with changes made on other screens and with system notifications, then
    // redraws through mAdapter.
    private BroadcastReceiver circleReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A published post replaces the local entry with the oldId at the same index. Filters
            // and tabs are reset to their first items, and the mapData entry is dropped.
            if(INTENT_FILTER_BOSS_TOPIC.equals(intent.getAction())){
                initFilter();
                if(mFilter != null){
                    mFilter.setSelected(new int[]{0,0,0});
                    mFilter.initOtherTab(0);
                }
                String oldId = intent.getStringExtra("oldId");
                ModelBoss modelBoss = intent.getParcelableExtra("modelBoss");
                mapData.remove(oldId);
                for (int i = 0; i < mData.size(); i++) {
                    if (StringUtil.equals(mData.get(i).getId(), intent.getStringExtra("oldId"))) {
                        mData.remove(i);
                        mData.add(i, modelBoss);
                        break;
                    }
                }
                mAdapter.notifyDataSetChanged();
            }else if(INTENT_FILTER_BOSS_TOPIC_UPDATE.equals(intent.getAction())){
                addUnfinishedToData();
            } else if (INTENT_FILTER_BOSS_DETAIL_DELETE.equals(intent.getAction())){
                // Removes only the first post with the given id; a blank id changes nothing.
                String bossDtailID = intent.getStringExtra("dele_BossDtail");
                if (!StringUtil.isBlank(bossDtailID)){
                    for (int i = 0; i < mData.size(); i++) {
                        if(mData.get(i).getId().equals(bossDtailID)){
                            mData.remove(i);
                            break;
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            } else if (INTENT_FILTER_BOSS_TOPIC_DELETE.equals(intent.getAction())){
                addUnfinishedToData();
            } else if(INTENT_FILTER_BOSS_REFRESH.equals(intent.getAction())){
            	// Applies counts from another screen to every post with the id htid. Likes move by
            	// one when the like state flips: from liked to not liked subtracts 1, and the
            	// reverse adds 1. Comments are replaced only when isLoadDone is set.
            	htid = intent.getStringExtra("htid");
            	// commentNum and shareNum must be numeric strings; anything else drops the update.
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
                    ModelBoss modelBoss = mData.get(i);
                    if (modelBoss.id.equals(htid)) {
                    	if(mData.get(i).isLauded && !isZan) {
							mData.get(i).laudNum -= 1;
						}else if(!mData.get(i).isLauded && isZan) {
							mData.get(i).laudNum += 1;
						}
                    	mData.get(i).isLauded = isZan;
                    	mData.get(i).commentNum = commentCount;
                    	mData.get(i).shareNum = shareCount;
                    	if (isLoadDone) {
                    		mData.get(i).comments = comments;
    					}
                    	mData.get(i).laudList = laudList;
    					mAdapter.notifyDataSetChanged();
                    }
            	}
            }else if (IMBuilder.SYSTEM_NOTIFY.equals(intent.getAction())){
                // Type 1002 raises the count in the message header. Type 1001 raises the new-post
                // count, showing the badge only while no message header is displayed.
                int type = intent.getIntExtra("extra_type",0);
                if(type == 1002){
                    mNewMsgCount++;
                    showNewMsg();
                }else if(type == 1001){
                    if(!mIsNewMsgDisplay){
                        showBossBadge(true);
                    }
                    mTotalCount++;
                }
            }
        }
    };
    
    // Rebuilds mData as server posts, then pending posts placed by mapData, then failed posts at
    // the head. datas counts pinned posts (top >= 1). A pending post goes at pinned count + j,
    // where j is the mapped post's index, capped at the list size; for example, 2 pinned posts and
    // j=0 give index 2. Pending posts with no mapped match are left out.
    private void addUnfinishedToData(){
        List<ModelBoss> data = new ArrayList<>(mData);
        List<ModelBoss> datas = new ArrayList<>();
        mData.clear();
        // drop local entries in state 1 (sending) or 2 (failed)
        for (int i = 0; i < data.size(); i++) {
            if(data.get(i).state != 2 && data.get(i).state != 1){
                mData.add(data.get(i));
            }
        }
        for(int i = 0; i < mData.size(); i++){
            if(mData.get(i).top >= 1){
                datas.add(mData.get(i));
            }
        }
        if(data != null){
            data.clear();
        }
        data = mFinalDb.findAllByWhere(ModelBoss.class, "state=1", "createTime DESC");
        if(data != null && !data.isEmpty()){
            for (int i = 0; i < data.size(); i++) {
                for(int j = 0; j < mData.size(); j++){
                    if(StringUtil.equals(mapData.get(data.get(i).id), mData.get(j).getId())){
                        mData.add(Math.min(datas.size() + j, mData.size()),data.get(i));
                        break;
                    }
                }
            }
        }
        if(data != null){
            data.clear();
        }

        data = mFinalDb.findAllByWhere(ModelBoss.class, "state=2", "createTime DESC");
        for (int i = 0; i < data.size(); i++) {
            mData.add(i, data.get(i));
        }
        mAdapter.notifyDataSetChanged();
        mListView.setSelection(0);

    }
    
    // Checks the result code 1001, not the request code. It strips local entries, links the
    // returned id to the current first post, and then merges with the database.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1001) {
            if (mResultEmpty != null) {
                mResultEmpty.setVisibility(View.GONE);
            }
            List<ModelBoss> data2 = new ArrayList<>(mData);
            mData.clear();
            for (int i = 0; i < data2.size(); i++) {
                if (data2.get(i).state != 2 && data2.get(i).state != 1) {
                    mData.add(data2.get(i));
                }
            }
            if(mData.size() > 0){
                mapData.put(data.getStringExtra("id"),mData.get(0).getId());
            }
            addUnfinishedToData();
        }
    }

    // Inflates the header once and adds it only if it is not shown, then updates its count.
    // Clicking it opens the comment list with the count, resets the count and discovery badge,
    // restores the boss badge when mTotalCount > 0 and removes the header.
    private void showNewMsg(){
        if(mLtNew == null || mTvNewCount == null){
            mLtNew = LayoutInflater.from(mCxt).inflate(R.layout.new_msg,null,false);
            mTvNewCount = (TextView) mLtNew.findViewById(R.id.text);
            mLtNew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    mCxt.startActivity(new Intent(mCxt.getApplicationContext(),
                            StarCommentList.class)
                            .putExtra("activitytype", 3)
                            .putExtra("newMessagNums", mNewMsgCount));
                    mIsNewMsgDisplay = false;
                    mNewMsgCount = 0;
                    showBadgeToDiscovery(mNewMsgCount);
                    if (mTotalCount > 0) {
                        showBossBadge(true);
                    }
                    mListView.removeHeaderView(mLtNew);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        if(!mIsNewMsgDisplay){
            mListView.addHeaderView(mLtNew);
        }
        mTvNewCount.setText(mCxt.getString(R.string.boss_new_msg,mNewMsgCount));
        mIsNewMsgDisplay = true;
    }

    // Broadcasts the message count with no permission; checkNew sends 0 when only new posts exist.
    private void showBadgeToDiscovery(int msgCount) {
        Intent intent = new Intent();
        intent.setAction("boss_msg_badge_num");
        intent.putExtra("extra_number", msgCount);
        mCxt.sendBroadcast(intent);
    }

    // Broadcasts whether the boss badge image should show.
    private void showBossBadge(boolean isShow){
        Intent intent = new Intent();
        intent.setAction("boss_msg_badge_img");
        intent.putExtra("extra_boolean",isShow);
        mCxt.sendBroadcast(intent);
    }

    // Values from the latest refresh broadcast, used only inside that branch of circleReceiver.
    int commentCount;
    int shareCount;
    boolean isZan;
    String htid;
    boolean isLoadDone;
    List<ModelComment> comments;
    List<LaudModel> laudList;
}
