/*
 * Shows one paged list of live entries, identified by an id and a type, inside the parent live
 * list. The constructor builds the view, fills the list from the cached first page and starts a
 * network request for page one. Pull-to-refresh, reaching the list end and re-entering the page
 * after more than a minute all call doLiveList, which drops any call made while a request is
 * running. Each successful response replaces or extends the shared mData list, advances pageNo and
 * may raise the parent's last query time. Outside callers can update or remove single entries
 * through updataLocModelLive.
 */
package com.teldetor.businesscard.live;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.Log;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.common.NetCallbackAdapter;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.group.ui.GroupDetail;
import com.teldetor.businesscard.handinfo.detail.HelperChatMsg;
import com.teldetor.businesscard.util.CacheDataUtil;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class LiveExternItem extends PageItem {
    public static final String ACTION_REFRESH_LIST = "action_refresh_list";
    private LiveListExtern mParent;
    /**
     * isLoading is true from the start of a request until its onComplete callback. mFirstTime
     * stays true until the first onGetIn, so the full-page loading state is used only for the
     * first fetch.
     */
    private boolean mFirstTime, isLoading = false;
    private int mId;
    private int mType;

    private View mLayoutNotData;
    private View mDefNotData;
    private View mFouceNotData;

    private XListView mListView;
    /**
     * Backing list passed to the adapter at creation, so every change to it must be followed by
     * notifyDataSetChanged.
     */
    private List<ModelLive> mData;
    private PushLiveAdapter mAdapter;
    private ReqLiveList mReqLive;
    /**
     * Number of the last page loaded. It is reset to 1 by a refresh and incremented only when a
     * load-more request returns data.
     */
    private int pageNo = 1;
    private long mLastRefreshTime = System.currentTimeMillis();
    /**
     * First query time returned with page one, sent again with every later page of the same list.
     */
    private long mFirstQueryTime = 0;

    /**
     * When mType equals this value, the empty state shows the focus view instead of the default
     * one.
     */
    private int mFouceType = 16;

    public LiveExternItem(Activity cxt, LiveListExtern parent, int id, int type) {
        super(cxt, R.layout.live_extern_item);
        mParent = parent;
        mId = id;
        mFirstTime = true;
        mReqLive = new ReqLiveList();
        mType = type;
        initView();
    }

    @Override
    public void onClicknRefresh() {
        mListView.showRefresh();
        doLiveList(false);
    }

    @Override
    public void onGetIn() {
        // On the first entry the constructor's request may still be running. In that case the
        // refresh header is shown but doLiveList ignores the call.
        super.onGetIn();
        if (mFirstTime) {
            onClicknRefresh();
            mFirstTime = false;
        }
        // mReqTime is set only after a successful request with data. A page that has loaded data
        // refreshes again when it is entered more than 60000 ms after that request.
        if (mReqTime>0) {
            Long time = System.currentTimeMillis()- mReqTime;
            if (time > 60000L) {
                onClicknRefresh();
            }
        }
    }

    private void initView() {
        mListView = (XListView) $(R.id.listview);
        mLayoutNotData = $r(R.id.live_no_data);
        mDefNotData = $r(R.id.live_no_data_default);
        mFouceNotData = $r(R.id.live_no_data_focus);
        $c(R.id.find_group);
        mListView.setPullRefreshEnable(true);
        // Load-more starts disabled. It is only turned on when a response brings a full page of 15
        // or more items.
        mListView.setPullLoadEnable(false, true);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                doLiveList(false);
            }

            @Override
            public void onLoadMore() {
                doLiveList(true);
            }

            @Override
            public void onPullRefreshTime() {
                mListView.setRefreshTime(HelperChatMsg.parseTime(mLastRefreshTime));
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem > 0 keeps an unscrolled list from paging at once. For example,
                // with 20 items, the first visible at 10 and 9 visible, 10 + 9 + 1 = 20 ≥ 20
                // starts load-more.
                if (!isLoading && firstVisibleItem > 0) {
                    if ((firstVisibleItem + visibleItemCount + 1) >= totalItemCount) {
                        mListView.startLoadMore();
                        return;
                    }
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSEventTraceEngine.onItemClickEnter(view, i, this);
                // List positions include header rows, so the header count is subtracted to get the
                // index in mData. When no model is found, nothing is started.
                ModelLive model = ListUtil.get(mData, i - mListView.getHeaderViewsCount());
                if (model != null) {
                    mCxt.startActivity(new Intent(mCxt.getApplicationContext(), GroupDetail.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("id", model.bizId).putExtra("liveId", model.id));
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        mData = new ArrayList<>();
        mAdapter = new PushLiveAdapter(mCxt, PushLiveAdapter.LIVE_TYPE, mData);
        mListView.setAdapter(mAdapter);
        getLocData();
        doLiveList(false);
    }

    /**
     * 加载本地数据
     */
    private void getLocData() {
        // The cache is keyed by the list URL and this item's id. It holds the first page saved by
        // the last successful refresh.
        String josn = CacheDataUtil.getCacheData(Urls.Live.LIST_V2, "" + mId);
        if (StringUtil.isNotBlank(josn)) {
            mReqLive.parse(josn);
            if (mReqLive.hasData()) {
                mData.clear();
                mData.addAll(mReqLive.data);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private long mReqTime = 0;

    /**
     * 聊脸列表推送分类请求
     **/
    private void doLiveList(final boolean isLoadMore) {
        if (!isLoading) {
            isLoading = true;
            // The full loading view is used only before any data exists. Otherwise the current
            // list stays visible while loading.
            if (mFirstTime && !mReqLive.hasData()) {
                showLoading();
            } else {
                showLoadingDone();
            }
            // A refresh always asks for page 1. A load-more asks for the page after pageNo, so
            // pageNo 2 requests page 3 and becomes 3 on success.
            int cur = 1;
            if (isLoadMore) {
                cur = pageNo + 1;
            }
            long firstQueryTime = 0;
            if (isLoadMore) {
                firstQueryTime = mFirstQueryTime;
            }
            // The callbacks read their result from the same mReqLive object passed as the last
            // argument.
            LiveNetHelper.doLiveList(mId, mType, "7", "0", cur, firstQueryTime, new NetCallbackAdapter() {
                @Override
                public void onGetSucc() {
                    if (mReqLive.hasData()) {
                        if (!isLoadMore) {
                            mData.clear();
                            pageNo = 1;
                        } else {
                            pageNo++;
                        }
                        mData.addAll(mReqLive.data);
                        // A page of 15 or more items is taken to mean more may follow. A shorter
                        // page turns load-more off.
                        if (mReqLive.data.size() >= 15) {
                            mListView.setPullLoadEnable(true, false);
                        } else {
                            mListView.setPullLoadEnable(false, true);
                        }
                        mAdapter.notifyDataSetChanged();
                        // Raises the parent's shared last query time to the newest type update
                        // time and sets the parent's updated flag.
                        if (mReqLive.getTypeLastUpdateTime() > mParent.mLastQueryTime) {
                            mParent.mLastQueryTime = mReqLive.getTypeLastUpdateTime();
                            mParent.mTypeUpdated = true;
                        }
                        // Only refreshes set the first query time and write page one to the cache
                        // that getLocData reads at startup.
                        if (!isLoadMore) {
                            mFirstQueryTime = mReqLive.mFirstQueryTime;
                            mReqLive.cacheData("" + mId);
                        }
                        mReqTime = System.currentTimeMillis();
                    } else if (!isLoadMore) {
                        mData.clear();
                        pageNo = 1;
                        mAdapter.notifyDataSetChanged();
                    }
                    if (mData != null && mData.size() > 0) {
                        hideLayoutNotData();
                    } else {
                        showLayoutNotData();
                    }
                }

                @Override
                public void onComplete() {
                    // Clearing the flag here lets the next refresh, load-more or re-entry start a
                    // request.
                    isLoading = false;
                    showLoadingDone();
                    if (!isLoadMore) {
                        mListView.stopRefresh();
                    }
                }
            }, mReqLive);
        }
    }

    /**
     * 隐藏不存在的布局
     **/
    private void hideLayoutNotData() {
        if (mLayoutNotData != null) {
            mLayoutNotData.setVisibility(View.GONE);
        }
    }

    /**
     * 显示不存在的布局
     **/
    private void showLayoutNotData() {
        if (mLayoutNotData != null) {
            mLayoutNotData.setVisibility(View.VISIBLE);
            // mDefNotData and mFouceNotData are looked up in initView and swapped according to the
            // type.
            if (mType == mFouceType) {
                mDefNotData.setVisibility(View.GONE);
                mFouceNotData.setVisibility(View.VISIBLE);
            } else {
                mDefNotData.setVisibility(View.VISIBLE);
                mFouceNotData.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.find_group:
                // Walks six view levels up from this item to reach the hosting Live screen. It
                // then asks that screen to switch via toLiveCode(1).
                ViewParent viewParent = getParent().getParent().getParent().getParent().getParent().getParent();
                Log.e("getpatent == " + viewParent.getClass().getSimpleName());
                if (viewParent != null && viewParent instanceof Live) {
                    Live live = (Live) viewParent;
                    if (live.pageItems != null) {
                        live.toLiveCode(1);
                    }
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void clear() {
    }


    /**
     * 更新推送列表中liveModel的信息
     *
     * @param modelLive
     * @param isDelet   true 删除此model false 更新此model
     */
    public void updataLocModelLive(ModelLive modelLive, boolean isDelet) {
        if (modelLive != null) {
            // Entries are matched by id, and only the first match is changed. The break also stops
            // the loop right after a removal, so indexes shifted by remove are never visited.
            for (int i = 0; mData != null && i < mData.size(); i++) {
                ModelLive model = mData.get(i);
                if (model.id == modelLive.id) {
                    if (isDelet) {
                        mData.remove(i);
                    } else {
                        mData.set(i, modelLive);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
