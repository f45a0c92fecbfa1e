/*
 * Shows a paged, filterable list of posts inside a page host, and keeps it in step with the
 * server, a local cache, a local database of posts still being sent, and broadcasts from other
 * screens. The constructor first resets the filters, then builds the views and list, then loads.
 * Each load first shows any cached page for the current filter, then requests page one. Paging
 * goes through getData(true) and passes the first query time so pages stay anchored to one
 * snapshot. The filter fields and the two query times are shared by the list request, the
 * new-count check and addUnfinishedToData, which reorders the list around local items.
 */
package com.teldetor.businesscard.boss.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.teldetor.businesscard.account.pcenter.ui.MyCenterMPEdit;
import com.teldetor.businesscard.account.ui.BindPhoneNumberActivity;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.boss.bean.BossBean;
import com.teldetor.businesscard.boss.bean.CommentBean;
import com.teldetor.businesscard.boss.provider.req.ReqBoss;
import com.teldetor.businesscard.boss.provider.req.ReqBossChekNew;
import com.teldetor.businesscard.boss.ui.adapter.BossListAdapter;
import com.teldetor.businesscard.boss.utils.BossDialog;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.bean.TagBean;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.provider.req.ReqBossTag;
import com.teldetor.businesscard.common.utils.CacheDataUtil;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.im.ui.StarCommentList;
import com.teldetor.businesscard.im.utils.HelperChatMsg;
import com.teldetor.businesscard.im.utils.IMBuilder;
import com.teldetor.businesscard.im.widget.ChatEditView;
import com.teldetor.businesscard.search.ui.FullTextSearch;
import com.teldetor.businesscard.topic.bean.LaudBean;
import com.teldetor.businesscard.topic.ui.HairBossTopic;
import com.teldetor.businesscard.widget.BossDropDownView;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.PageItem;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import okhttp3.Call;

/**
 * boss列表页
 */
@SuppressLint({"ViewConstructor", "UseSparseArrays"})
public class Boss extends PageItem implements View.OnClickListener {
    // Broadcast actions this class sends to drive badges elsewhere: one carries a message count,
    // the other a show or hide flag.
    public static final String BOSS_MSG_BADGE_NUM = "boss_msg_badge_num";
    public static final String BOSS_MSG_BADGE_IMG = "boss_msg_badge_img";
    // Broadcast actions handled by circleReceiver; they are registered in initView and
    // unregistered in clear.
    public static final String INTENT_FILTER_BOSS_TOPIC_DELETE = "intent_filter_boss_topic_delete";
    public static final String INTENT_FILTER_BOSS_TOPIC_UPDATE = "intent_filter_boss_topic_update";
    public static final String INTENT_FILTER_BOSS_DETAIL_DELETE = "intent_filter_boss_detail_delete";
    public static final String INTENT_FILTER_BOSS_TOPIC = "intent_filter_boss_topic";
    public static final String INTENT_FILTER_BOSS_REFRESH = "intent_filter_boss_refresh";

    // Page size for list requests. A response shorter than this turns off pull-to-load-more, and a
    // filtered page where all 10 items are new causes a fresh new-count check.
    public static final int BOSS_PAGE_SIZE = 10;

    private XListView mListView;
    private List<BossBean> mData;
    private BossListAdapter mAdapter;
    private ReqBoss mReq;
    private Call mCall;
    // Number of the last page loaded; a load-more asks for mPageNo + 1 and only increments it on
    // success.
    private int mPageNo = 1;
    private ReqBossChekNew mReqCheckNew;
    // Lets onGetIn skip its first call. While still true, a cached first page also triggers
    // checkNew(true).
    private boolean mIsFirstTime = true;//是否是第一次打开，true：是，false：否
    private BossDropDownView mFilter;
    private View mFilterLine;
    private View mResultArea;
    private View mResultEmpty;
    // Filled by setFilterItem, e.g. rows [{A,7},{B,9}] give {0→7, 1→9}. Looked up with the id the
    // drop-down reports on selection.
    private Map<Integer, Integer> mAttentTypeMap;//人脉关系id映射，key为spinner中item的位置，value为具体id
    private Map<Integer, Integer> mContentTypeMap;//内容分类id映射
    private Map<Integer, Integer> mTagMap;//标签id映射
    private boolean mHasTagsCache = false;//是否加载过标签的缓存
    private boolean mHasGetTagsOnServer = false;//是否已经通过服务器获取标签
    // These three filter values are "off" at 0, -1 and 0 (see isFilter). mAttenType starts at
    // Java's default 0, which would count as active, so initFilter() must run before the first
    // getData.
    private int mType;
    private int mAttenType;
    private int mTagId;
    private ChatEditView mChat;//输入框
    private boolean mKeyboardShowingStatus = false;
    // Vertical slack in pixels (20dp) added above the input box in isHideInput; computed lazily on
    // first use.
    private int mFinger;//手指信息
    private InputMethodManager mInputManager;//显示虚拟键盘管理
    private FinalDb mFinalDb = App.getAppLike().getDB();
    // Snapshot time of the unfiltered list, taken from the server response. It is sent as
    // firstQueryTime when paging unfiltered and as lastQueryTime by checkNew. countNew also
    // compares against it, and onGetIn uses it for the one-day refresh rule.
    private long mFirstQueryTime = System.currentTimeMillis();//查询时间
    // Same snapshot time, but updated on every page-one load, filtered or not; it is used instead
    // of mFirstQueryTime while a filter is active.
    private long mFilterFirstQueryTime = mFirstQueryTime;
    private int mNewMsgCount;//新消息数量
    // Count of new posts known to be pending. It is set by checkNew(false), incremented by a
    // notify broadcast, and reduced by countNew results on filtered reloads.
    private int mTotalCount;//总共的新话题数量
    private boolean mIsNewMsgDisplay = false;//是否有了新消息提醒
    private View mLtNew;//新消息提醒的view
    private TextView mTvNewCount;
    // Guards checkNew so only one new-count request runs at a time; reset in that request's
    // onComplete.
    private boolean mIsChecking = false;
    // Last scroll state from the list, read by the delayed runnable that resumes image loading.
    int scroll;

    // Order matters: initFilter() resets the filter fields before initView() and getData read
    // them, and mReq must exist before getData parses cached data into it.
    public Boss(Activity context) {
        super(context, R.layout.boss);
        initFilter();
        initView();
        mReq = new ReqBoss(false);
        getData(false);
    }

    // Cache key for the current filter combination, e.g. no filter gives "-1_0_0". It is used both
    // to read cached list data and to store page-one responses.
    private String getCacheTag() {
        return mAttenType + "_" + mType + "_" + mTagId;
    }

    // Builds the three-tab filter only when tag data exists; without it mFilter stays null, which
    // is why later code null-checks it. Sets mHasTagsCache so later tag fetches only refresh the
    // items.
    private void initFilter(ReqBossTag req) {
        if (!req.hasData()) {//没有缓存数据则不展示筛选条件
            return;
        }

        mHasTagsCache = true;
        mFilter = (BossDropDownView) findViewById(R.id.filter);
        mFilterLine = findViewById(R.id.line);
        mFilter.setDefaultText(true);
        List<String> titles = new ArrayList<>(3);
        titles.add("人脉关系");
        titles.add("内容类型");
        titles.add("标签分类");
        mFilter.initTitle(titles, 0, 0);
        initFilterTags(req);
        mFilter.setOnSelectListener(new BossDropDownView.OnSelectListener() {

            @Override
            public void getValue(int position, int id, String showText) {
                // Resets all three filters before setting the chosen one, so at most one filter
                // dimension is active at a time; tab positions 1, 2, 3 match the positions passed
                // to setFilterItem.
                initFilter();
                if (position == 1) {
                    mAttenType = mAttentTypeMap.get(id);
                } else if (position == 2) {
                    mType = mContentTypeMap.get(id);
                } else if (position == 3) {
                    mTagId = mTagMap.get(id);
                }
                // changeFilter=true makes getData show a loading state when no cache exists for
                // the new filter.
                getData(false, true);
                mFilter.initOtherTab(position);
            }
        });
    }

    private void initFilterTags(ReqBossTag req) {
        mAttentTypeMap = setFilterItem(1, req.getAttenTypes());
        mContentTypeMap = setFilterItem(2, req.getContentTypes());
        mTagMap = setFilterItem(3, req.getTags());
    }

    // Pushes the row names into the drop-down tab at this position and returns a map from row
    // index to tag id, sized to the list.
    private Map<Integer, Integer> setFilterItem(int position, List<TagBean> list) {
        List<String> datas = new ArrayList<>(list.size());
        Map<Integer, Integer> dataMap = new HashMap<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            datas.add(list.get(i).getName());
            dataMap.put(i, list.get(i).getId());
        }
        mFilter.setItemsData(datas, position);
        return dataMap;
    }

    private void initView() {
        $c(new int[]{R.id.left_button, R.id.right_button});
        // Tags come from the cache first; if none are cached, the filter is built later by getTags
        // after the first successful list load.
        ReqBossTag req = NetHelper.getBossTagsByCache();
        initFilter(req);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(INTENT_FILTER_BOSS_TOPIC);
        intentFilter.addAction(INTENT_FILTER_BOSS_TOPIC_UPDATE);
        intentFilter.addAction(INTENT_FILTER_BOSS_TOPIC_DELETE);
        intentFilter.addAction(INTENT_FILTER_BOSS_DETAIL_DELETE);
        intentFilter.addAction(INTENT_FILTER_BOSS_REFRESH);
        intentFilter.addAction(IMBuilder.SYSTEM_NOTIFY);
        mCxt.registerReceiver(circleReceiver, intentFilter);
        mData = new ArrayList<>();
        mapData = new HashMap<String, String>();
        mChat = (ChatEditView) findViewById(R.id.chat);
        mChat.cfgActivity((SimpleActivity) mCxt, false);
        mInputManager = (InputMethodManager) mCxt.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The first callback marks the keyboard as showing and reveals the input box. The second
        // hides the box: if the emoji panel was open it closes it and clears the flag, otherwise
        // it only hides the soft keyboard.
        mAdapter = new BossListAdapter(mCxt, mData, mChat, new Callback<Object>() {
            @Override
            public void execute(Object obj) {
                mKeyboardShowingStatus = true;
                mChat.setVisibility(View.VISIBLE);
            }
        }, new Callback<Object>() {

            @Override
            public void execute(Object obj) { //键盘隐藏
                if (mChat.mLayoutBQList.getVisibility() == View.VISIBLE) {
                    mChat.mLayoutBQList.setVisibility(View.GONE);
                    mChat.setVisibility(View.GONE);
                    mKeyboardShowingStatus = false;
                } else {
                    mChat.setVisibility(View.GONE);
                    mInputManager.hideSoftInputFromWindow(mChat.getWindowToken(), 0); //强制隐藏键盘
                }
            }
        }, true);

        // Any data change reported by the adapter triggers a full page-one reload.
        mAdapter.setOnDataChangeListener(new Callback<Integer>() {
            @Override
            public void execute(Integer obj) {
                getData(false, false);
            }
        });

        mListView = (XListView) findViewById(R.id.list);
        mListView.setPullRefreshEnable(true);
        // Load-more stays off until a full page arrives in getData.
        mListView.setPullLoadEnable(false, true);
        mListView.setAdapter(mAdapter);
        mListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                getData(false, false);
            }

            @Override
            public void onPullRefreshTime() {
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
            public void onItemClick(AdapterView<?> paramAdapterView, View v, int pos, long paramLong) {
                // Positions include header views, such as the new-message header added by
                // showNewMsg, so they are shifted before indexing mData; out-of-range taps are
                // ignored.
                pos = pos - mListView.getHeaderViewsCount();
                if (pos < 0 || pos >= mData.size()) {
                    return;
                }
                BossBean model = mData.get(pos);
                // Items in state 2 are local posts placed at the top by addUnfinishedToData and do
                // not open the detail screen.
                if (model.state == 2) {
                    return;
                }
                // Opens the detail screen with request code 1100, passing the item, its id and its
                // position.
                mCxt.startActivityForResult(new Intent(mCxt.getApplicationContext(), BossDetail.class).putExtra("id", model.id).putExtra("model", model).putExtra("pos", pos), 1100);
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Image loading is paused as soon as scrolling starts. Each state change reposts this
            // runnable 300 ms later, cancelling the previous one, so images resume only once the
            // list has stayed idle.
            Runnable run = new Runnable() {

                @Override
                public void run() {
                    if (scroll == SCROLL_STATE_IDLE) {
                        mAdapter.isStopLoadImg(false);
                    }
                }
            };

            @Override
            public void onScrollStateChanged(AbsListView paramAbsListView, int scrollState) {
                scroll = scrollState;
                if (scroll != SCROLL_STATE_IDLE) {
                    mAdapter.isStopLoadImg(true);
                }
                if (run != null) {
                    mHandler.removeCallbacks(run);
                }
                mHandler.postDelayed(run, 300);
            }

            @Override
            public void onScroll(AbsListView paramAbsListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!isLoading) {
                    // Starts loading more when the last item is within one row of view, e.g. first
                    // 3 + visible 8 + 1 = 12 ≥ total 12. firstVisibleItem > 0 keeps a short,
                    // unscrolled list from triggering it.
                    if (firstVisibleItem > 0 && firstVisibleItem + visibleItemCount + 1 >= totalItemCount) {
                        mListView.startLoadMore();
                    }
                }
            }
        });
        ((KeyboardMonitorLayout) $(R.id.root)).setOnkbdStateListener(new KeyboardMonitorLayout.onKybdsChangeListener() {
            @Override
            public void onKeyBoardStateChange(int state) {
                // On state -2, waits 100 ms and then keeps the input box visible only if the emoji
                // panel is open, syncing mKeyboardShowingStatus with what is shown.
                if (state == -2) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mChat.mLayoutBQList.getVisibility() == View.VISIBLE) { //表情显示
                                mKeyboardShowingStatus = true;
                                mChat.setVisibility(View.VISIBLE);
                            } else {
                                mKeyboardShowingStatus = false;
                                mChat.setVisibility(View.GONE);
                            }
                        }
                    }, 100);
                }
            }
        });
    }

    @Override
    public void onGetIn() {
        super.onGetIn();
        if (mIsFirstTime) {
            mIsFirstTime = false;
            return;
        }
        long time = System.currentTimeMillis() - (isFilter() ? mFilterFirstQueryTime : mFirstQueryTime);
        if (time > 24 * 60 * 60 * 1000) {//超过1天则刷新
            getData(false);
        }
    }

    @Override
    public void onClicknRefresh() {
        if (mFilter != null) {
            initFilter();
            mFilter.initOtherTab(0);
        }
        if (mListView != null) {
            mListView.startRefresh();
        }
    }

    // Asks the server how many new items exist since the active snapshot, sending the same filter
    // parameters as the list request. With getNewMsg true it reads newMsgCount and shows the
    // header and the count badge. Otherwise it reads totalCount and toggles the post badge,
    // sending count 0 to the other badge.
    private void checkNew(final boolean getNewMsg) {
        if (mIsChecking) {
            return;
        }
        mIsChecking = true;
        HashMap<String, String> params = new HashMap<String, String>();
        NetHelper.parseParam(params);
        params.put("userId", UserUtil.getId());
        params.put("type", (mType > 0 ? mType + "" : ""));
        params.put("tagId", (mTagId > 0 ? mTagId + "" : ""));
        params.put("attenType", (mAttenType > -1 ? mAttenType + "" : ""));
        // The active snapshot time is the cut-off for what counts as new.
        params.put("lastQueryTime", (isFilter() ? mFilterFirstQueryTime : mFirstQueryTime) + "");
        if(mReqCheckNew==null){
            mReqCheckNew = new ReqBossChekNew();
        }
        NetAsynTask.connectByGet("https://m.cardapp.example/api/boss/new-count", params, new NetCallbackAdapter(null) {
            @Override
            public void onGetSucc() {
            	if(getNewMsg){
            		mNewMsgCount = mReqCheckNew.newMsgCount;
            		if (mNewMsgCount > 0) {
            			showNewMsg();
            			showBadgeToDiscovery(mNewMsgCount);
            		}
            	}else{
            		mTotalCount = mReqCheckNew.totalCount;
            		if (mTotalCount > 0) {
            			showBadgeToDiscovery(0);
            			showBossBadge(true);
            		}else{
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

    private void getData(boolean isLoadMore) {
        getData(isLoadMore, false);
    }

    // Non-paging loads cancel any in-flight request, may return early for the region case, show
    // cached data at once, and then request page one. Paging loads are dropped while another load
    // runs. The request object mReq is passed as the last argument, and the callbacks read the
    // response from it.
    private void getData(final boolean isLoadMore, boolean changeFilter) {
        if (!isLoadMore) {
            if (mCall != null && !mCall.isCanceled()) {
                mCall.cancel();
            }
            isLoading = true;
            if (mResultEmpty != null) {
                mResultEmpty.setVisibility(View.GONE);
            }

			/* 地区未设置 */
            if (mAttenType == 11 && StringUtil.isBlank(UserUtil.getUser().province)) {
                // With attention type 11 and no province on the user, the list is emptied and the
                // region prompt is shown instead of requesting.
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

            // The old list in mReq is cleared first, so hasData below reflects only the cached
            // data for the current filter key.
            mReq.getBossList().clear();
            String data = CacheDataUtil.getCacheData("https://m.cardapp.example/api/zm/boss/list", getCacheTag());
            if (StringUtil.isNotBlank(data)) {
                mReq.parse(data);
            }
            if (mReq.hasData()) {
                mData.clear();
                mData.addAll(mReq.getBossList());
                addUnfinishedToData();

                mAdapter.notifyDataSetChanged();

                mListView.setSelection(0);
                showLoadingDone();
                mListView.showRefresh();
                // The cached page's snapshot time is adopted as if freshly loaded, so the later
                // request and new-count check use it.
                if (!isFilter()) {//不是筛选排序的条件才记录第一次的时间
                    mFirstQueryTime = mReq.getFirstQueryTime();
                }
                mFilterFirstQueryTime = mReq.getFirstQueryTime();

                if (mIsFirstTime) {
                    checkNew(true);
                }

            } else if (changeFilter) {
                showLoading();
            }
        } else {
            if (isLoading) {
                return;
            }
            isLoading = true;
        }
        if (mResultArea != null) {
            mResultArea.setVisibility(View.GONE);
        }

        HashMap<String, String> params = new HashMap<String, String>();
        NetHelper.parseParam(params);
        params.put("userId", Constant.getUid());
        params.put("commentLaud", "3"); //评论和赞数量
        params.put("type", (mType > 0 ? mType + "" : ""));
        params.put("tagId", (mTagId > 0 ? mTagId + "" : ""));
        params.put("attenType", (mAttenType > -1 ? mAttenType + "" : ""));
        if (isLoadMore) {
            // Paging sends the snapshot time with the page number so later pages continue from the
            // same point; page one omits it and gets a new snapshot.
            params.put("firstQueryTime", (isFilter() ? mFilterFirstQueryTime : mFirstQueryTime) + "");
            params.put("pageNo", "" + (mPageNo + 1));
        } else {
            params.put("pageNo", "1");
        }
        params.put("pageSize", "" + BOSS_PAGE_SIZE);
        mCall = NetAsynTask.connectByGet("https://m.cardapp.example/api/zm/boss/list", params, new NetCallbackAdapter() {

            @Override
            public void onGetSucc() {
                if (mReq.hasData()) {
                    if (isLoadMore) {
                        mPageNo++;
                        mData.addAll(mReq.getBossList());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // A successful page one resets paging, adopts the response's snapshot
                        // time, replaces the list, and re-inserts local unsent posts.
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
                        // With a filter, counts only the leading items newer than the unfiltered
                        // snapshot. If all 10 are new, more may exist, so the server is asked
                        // again; otherwise the count is subtracted, e.g. 5 pending − 3 seen = 2,
                        // or 5 − 5 hides the badge. Without a filter, every new post is now in the
                        // list, so the count and badge are cleared.
                        if (isFilter()) {//筛选的时候处理新消息
                        	if(mTotalCount>0){
                        		int newCount = countNew(mReq.getBossList());
                        		if(newCount == BOSS_PAGE_SIZE){
                        			checkNew(false);
                        		}else if(mTotalCount-newCount<=0){
                        			showBossBadge(false);
                        			mTotalCount = 0;
                        		}else{
                        			mTotalCount = mTotalCount-newCount;
                        		}
                        	}
                        }else{
                        	mTotalCount = 0;
                        	showBossBadge(false);
                        }
                        mListView.stopRefresh();
                    }
                    if (mReq.getBossList().size() < BOSS_PAGE_SIZE) {
                        mListView.setPullLoadEnable(false, true);
                    } else {
                        mListView.setPullLoadEnable(true, false);
                    }
                    if (mResultEmpty != null) {
                        mResultEmpty.setVisibility(View.GONE);
                    }
                } else {
                    // An empty response ends paging: load-more only shows a toast, while a refresh
                    // clears the list and shows the empty view.
                    if (isLoadMore) {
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
                // Only page-one responses are cached, under the current filter key, which is what
                // the cache read above expects.
                if (!isLoadMore) {
                    mReq.cacheData(getCacheTag());
                }
                // Tags are fetched from the server once, after the first successful list load.
                if (!mHasGetTagsOnServer) {
                    mHasGetTagsOnServer = true;
                    getTags();
                }
            }

            @Override
            public void onGetError() {
                if (isLoadMore) {
                    ToastUtil.showMessage(Constant.NETWORK_ERROR_MSG);
                    mListView.stopLoadMore();
                } else {
                    // A network warning replaces the list only when nothing is shown; otherwise
                    // cached or old rows stay visible.
                    if (mData == null || mData.isEmpty()) {
                        showWarn(Constant.NETWORK_ERROR_MSG);
                    }
                    mListView.stopRefresh();
                }
            }

            @Override
            public void onGetFaild() {
                if (isLoadMore) {
                    ToastUtil.showMessage("请求服务器失败，请稍候重试..");
                    mListView.stopLoadMore();
                } else {
                    if (mData == null || mData.isEmpty()) {
                        showWarn("请求服务器失败，请稍候重试..");
                    }
                    mListView.stopRefresh();
                }
            }

            @Override
            public void onComplete() {
                isLoading = false;
                if (isLoadMore) {
                    mListView.stopLoadMore();
                }
                // Without cached tags, the loading state is ended by getTags' onComplete instead.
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

    // Any filter field away from its reset value (0, -1, 0) counts as filtering and selects
    // mFilterFirstQueryTime over mFirstQueryTime.
    private boolean isFilter() {
        return mType > 0 || mAttenType > -1 || mTagId > 0;
    }

    private void initFilter() {
        mType = 0;
        mAttenType = -1;
        mTagId = 0;
    }

    // Counts items at the head of the list created after mFirstQueryTime and stops at the first
    // older one, e.g. times [t+3, t+1, t−2, t+5] against t give 2.
    private int countNew(List<BossBean> list) {
        int count = 0;
        for (BossBean p : list) {
            if (p.createTime > mFirstQueryTime) {//统计列表开头连续的新话题
                count += 1;
            } else {
            	break;
            }
        }
        return count;
    }

    private void getTags() {
        final ReqBossTag req = new ReqBossTag();
        NetHelper.getBossTagsByServer(req, new NetCallbackAdapter() {

            @Override
            public void onGetSucc() {
                if (req.hasData()) {
                    // With cached tags, only the drop-down items and id maps are refreshed;
                    // otherwise the whole filter bar is built now.
                    if (mHasTagsCache) {//有缓存数据则只更新缓存数据，不更新列表
                        initFilterTags(req);
                    } else {
                        initFilter(req);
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
        switch (v.getId()) {
            case R.id.left_button:
                mCxt.finish();
                break;
            case R.id.right_button:
                doPublish();
                break;
            default:
                break;
        }
    }

    public void doSeach() {
        if (mFilter != null && mFilter.isShowFilterView()) {
            mFilter.closePopWindow(0);
        }
        mCxt.startActivity(new Intent(mCxt, FullTextSearch.class));
    }

    // Closes an open filter popup first. No phone and no profile opens phone binding with type 3.
    // A phone without profile asks to complete the profile. A profile without phone opens binding
    // with type 2. Then BossDialog may block posting; otherwise the compose screen opens with
    // request code 1001.
    public void doPublish() {
        if (mFilter != null && mFilter.isShowFilterView()) {
            mFilter.closePopWindow(0);
        }
        if (!UserUtil.checkPhone() && !UserUtil.checkInfo()) {
            Intent intent = new Intent(mCxt, BindPhoneNumberActivity.class);
            intent.putExtra("extra_type", 3);
            mCxt.startActivity(intent);
            return;
        }

        if (UserUtil.checkPhone() && !UserUtil.checkInfo()) {
            ConfirmDialog commomDialog = new ConfirmDialog(mCxt);
            commomDialog.setTitle("完善姓名、公司、职位信息后才可以发布内容");
            commomDialog.setTwoButtonListener("取消", null, "去完善", new ConfirmDialog.OnConfirmDialogClickListener() {

                @Override
                public void onClick(ConfirmDialog dialog, View view) {
                    dialog.dismiss();
                    Intent intent = new Intent(mCxt, MyCenterMPEdit.class);
                    mCxt.startActivity(intent);
                }
            });
            commomDialog.show();
            return;
        }
        
        if (!UserUtil.checkPhone() && UserUtil.checkInfo()) {
            Intent intent = new Intent(mCxt, BindPhoneNumberActivity.class);
            intent.putExtra("extra_type", 2);
            mCxt.startActivity(intent);
            return;
        }
        
		/* 是否允许发帖 */
		if(BossDialog.getBossLimitPublish(mCxt)) {
			return;
		}

        mCxt.startActivityForResult(new Intent(mCxt, HairBossTopic.class), 1001);
    }

    private BroadcastReceiver circleReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A newly posted item replaces the list row with the id in "oldId" at the same
            // position, or is put at the front if no row matches. Filters and tab selections are
            // reset, and the local id mapping for oldId is dropped.
            if (INTENT_FILTER_BOSS_TOPIC.equals(intent.getAction())) {
                initFilter();
                if (mFilter != null) {
                    mFilter.setSelected(new int[]{0, 0, 0});
                    mFilter.initOtherTab(0);
                }
                String id = intent.getStringExtra("oldId");
                BossBean model = intent.getParcelableExtra("bossBean");
                if (model == null) {
                    return;
                }
                BossBean oldmodel = null;
                int pos = -1;
                mapData.remove(id);
                for (int c = 0; c < mData.size(); c++) {
                    BossBean m = mData.get(c);
                    if (m.getId().equals(id)) {
                        oldmodel = m;
                        pos = c;
                    }
                }
                if (oldmodel != null) {
                    mData.remove(oldmodel);
                    if (pos != -1) {
                        mData.add(pos, model);
                    } else {
                        mData.add(0, model);
                    }
                } else {
                    mData.add(0, model);
                }
                mAdapter.notifyDataSetChanged();

            } else if (INTENT_FILTER_BOSS_TOPIC_UPDATE.equals(intent.getAction())) {
                // Update and delete actions rebuild the list from the local database through
                // addUnfinishedToData.
                addUnfinishedToData();
            } else if (INTENT_FILTER_BOSS_DETAIL_DELETE.equals(intent.getAction())) {
                // Removes the first row whose id matches the deleted detail's id.
                String id = intent.getStringExtra("dele_BossDtail");
                if (StringUtil.isBlank(id)) {
                    return;
                }

                for (int c = 0; c < mData.size(); c++) {
                    BossBean model = mData.get(c);
                    if (model.getId().equals(id)) {
                        mData.remove(c);
                        break;
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else if (INTENT_FILTER_BOSS_TOPIC_DELETE.equals(intent.getAction())) {
                addUnfinishedToData();
            } else if (INTENT_FILTER_BOSS_REFRESH.equals(intent.getAction())) {//更新列表数据
                // Both counts must be present and parse as integers (parseCount returns null
                // otherwise), or the broadcast is ignored.
                Integer commentNum = parseCount(intent.getStringExtra("commentNum"));
                Integer shareNum = parseCount(intent.getStringExtra("shareNum"));
                if (commentNum == null || shareNum == null) {
                    return;
                }
                htid = intent.getStringExtra("htid");
                commentCount = commentNum;
                shareCount = shareNum;
                isZan = intent.getBooleanExtra("isZan", false);
                isLoadDone = intent.getBooleanExtra("isLoadDone", false);
                comments = intent.getParcelableArrayListExtra("commentlist");
                laudList = intent.getParcelableArrayListExtra("laudList");
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).id.equals(htid)) {
                        // The like count moves by one only when the like state flips:
                        // liked→unliked decrements, unliked→liked increments. Comments are
                        // replaced only when the sender reports them fully loaded.
                        if (mData.get(i).isLauded && !isZan) {
                            mData.get(i).laudNum--;
                        } else if (!mData.get(i).isLauded && isZan) {
                            mData.get(i).laudNum++;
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
            } else if(IMBuilder.SYSTEM_NOTIFY.equals(intent.getAction())){
            	int type = intent.getIntExtra("extra_type", 0);
            	// Type 1002 adds one to the message count and shows or updates the header. Type
            	// 1001 adds one to the pending-post count, showing the post badge only when no
            	// message header is displayed.
            	if(type==1002){
            		mNewMsgCount++;
                    showNewMsg();
            	}else if(type==1001){
            		if(!mIsNewMsgDisplay){
            			showBossBadge(true);
            		}
            		mTotalCount++;
            	}
            }
        }
    };
    // Returns null for a missing or non-numeric string, and the integer for text like " 12 ",
    // since the value is trimmed first.
    private static Integer parseCount(String value) {
        if (value == null) {
            return null;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // Scratch copies of the last refresh broadcast's values, written in the receiver before being
    // applied to the matching row.
    String htid;
    boolean isZan;
    int shareCount;
    boolean isLoadDone;
    List<CommentBean> comments;
    List<LaudBean> laudList;
    // Maps the id of a post sent from the compose screen to the id of the row that was first in
    // the list at that time; addUnfinishedToData uses it to place local state-1 posts.
    Map<String, String> mapData;
    int commentCount;

    // Rebuilds mData. Rows in state 1 or 2 are dropped and rows with top ≥ 1 are counted. Local
    // state-1 posts, newest first, are each inserted after the row recorded in mapData, shifted by
    // the topped count and capped at the list size. Then all local state-2 posts go to the front
    // in createTime DESC order.
    private void addUnfinishedToData() {
        List<BossBean> db = new ArrayList<BossBean>(mData);
        List<BossBean> topBids = new ArrayList<BossBean>();
        mData.clear();

        int bs = db.size();
        for (int i = 0; i < bs; i++) {
            if (db.get(i).state != 2
                    && db.get(i).state != 1) {
                mData.add(db.get(i));
            }
        }
        bs = mData.size();
        for (int i = 0; i < bs; i++) {
            if (mData.get(i).top >= 1) {
                topBids.add(mData.get(i));
            }
        }
        if (db != null) {
            db.clear();
        }
        db = mFinalDb.findAllByWhere(BossBean.class, "state=1", "createTime DESC");
        if (db != null && !db.isEmpty())
            for (int i = 0; i < db.size(); i++) {
                for (int j = 0; j < mData.size(); j++) {
                    if (StringUtil.equals(mapData.get(db.get(i).id), mData.get(j).id)) {
                        // e.g. rows [A(top), B, C], one topped row, local X mapped to B at j = 1:
                        // index min(1 + 1, 3) = 2 gives [A, B, X, C]. A local post with no
                        // matching row is not added.
                        mData.add(Math.min(j + topBids.size(), mData.size()), db.get(i));
                        break;
                    }
                }
            }
        if (db != null) {
            db.clear();
        }
        db = mFinalDb.findAllByWhere(BossBean.class, "state=2", "createTime DESC"); //state=2的任务放到列表最前面
        for (int i = 0; i < db.size(); i++) {
            mData.add(i, db.get(i));
        }
        mAdapter.notifyDataSetChanged();

        mListView.setSelection(0);
    }

    @Override
    public void clear() {
        if (circleReceiver != null) {
            mCxt.unregisterReceiver(circleReceiver);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mChat != null && mChat.mLayoutBQList != null && mChat.mLayoutBQList.getVisibility() == View.VISIBLE) {
                hideEmoji();
                return true;
            }
            if (mFilter != null && mFilter.isShowFilterView()) {
                mFilter.closePopWindow(0);
                return true;
            }
        }
        return false;
    }

    private void hideEmoji() {
        mKeyboardShowingStatus = false;
        mChat.mLayoutBQList.setVisibility(View.GONE);
        mChat.setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if ((event.getAction() == MotionEvent.ACTION_DOWN)) { //按下事件
            if (mKeyboardShowingStatus && isHideInput(event)) { //键盘状态为显示并且点击屏幕不是聊天区域
                if (mChat.mLayoutBQList.getVisibility() == View.VISIBLE) {  //表情正在显示
                    hideEmoji();
                } else { //点击空白隐藏键盘
                    mInputManager.hideSoftInputFromWindow(mChat.getWindowToken(), 0); //强制隐藏键盘
                }

                return true; //消费该事件，不再分发给子view
            }
            return super.dispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event); //其他事件交给子view处理
    }

    // Compares the touch against the input box's window rectangle with its top raised by mFinger,
    // e.g. y 1000, height 120, slack 60 gives the span 940 to 1060.
    private boolean isHideInput(MotionEvent event) {
        int[] leftTop = {0, 0};
        mChat.getLocationInWindow(leftTop); //获取当前位置
        if (mFinger == 0) {
            mFinger = DensityUtil.dp2px(20);
        }
        int left = leftTop[0];
        int top = leftTop[1] - mFinger;
        int bottom = top + mChat.getHeight();
        int right = left + mChat.getWidth();
        boolean isInEt = ((event.getX() > left && event.getX() < right
                && event.getY() > top && event.getY() < bottom));
        return !isInEt;//不在评论区域，隐藏键盘
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1001 comes from the compose screen. Local rows are removed, the new post id is
        // mapped to the current first row, and addUnfinishedToData re-inserts local posts. data
        // must carry an "id" extra.
        if (resultCode == 1001) { //刷新帖子
            if (mResultEmpty != null) {
                mResultEmpty.setVisibility(View.GONE);
            }
            List<BossBean> db = new ArrayList<BossBean>(mData);
            mData.clear();
            for (int i = 0; i < db.size(); i++) {
                if (db.get(i).state != 2 && db.get(i).state != 1) {
                    mData.add(db.get(i));
                }
            }
            if (mData.size() > 0) {
                mapData.put(data.getStringExtra("id"), mData.get(0).getId());
            }
            addUnfinishedToData();
        }
    }

	/* 显示新消息提醒 */
    private void showNewMsg() {
        // The header is inflated once and added to the list only when not yet displayed. Later
        // calls just update the count text.
        if (mLtNew == null || mTvNewCount == null) {
            mLtNew = LayoutInflater.from(mCxt).inflate(R.layout.new_msg, null, false);
            mTvNewCount = (TextView) mLtNew.findViewById(R.id.text);
            mLtNew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the message list clears the message count, sends count 0 to the
                    // other badge, restores the post badge if posts are still pending, and removes
                    // the header.
                    mCxt.startActivity(new Intent(mCxt.getApplicationContext(), StarCommentList.class)
                            .putExtra("activitytype", 3).putExtra("newMessagNums", mNewMsgCount));
                    mIsNewMsgDisplay = false;
                    mNewMsgCount = 0;
                    showBadgeToDiscovery(0);
                    if(mTotalCount>0){
                    	showBossBadge(true);
                    }
                    mListView.removeHeaderView(mLtNew);
                }
            });
        }
        if (!mIsNewMsgDisplay) { //第一次显示新消息
            mListView.addHeaderView(mLtNew);
        }
        mTvNewCount.setText(mCxt.getString(R.string.boss_new_msg, mNewMsgCount));
        mIsNewMsgDisplay = true;
    }

	/* 向发现的红点发送消息 */
    private void showBadgeToDiscovery(int count) {
        // Sends the count under BOSS_MSG_BADGE_NUM as "extra_number"; 0 is sent to clear it.
        Intent intent = new Intent();
        intent.setAction(BOSS_MSG_BADGE_NUM);
        intent.putExtra("extra_number", count);
        mCxt.sendBroadcast(intent);
    }

	/* 发送boss红点提醒广播 */
	private void showBossBadge(boolean isShow) {
		// Sends the show flag under BOSS_MSG_BADGE_IMG as "extra_boolean".
		Intent intent = new Intent();
		intent.setAction(BOSS_MSG_BADGE_IMG);
		intent.putExtra("extra_boolean", isShow);
		mCxt.sendBroadcast(intent);
	}
}
