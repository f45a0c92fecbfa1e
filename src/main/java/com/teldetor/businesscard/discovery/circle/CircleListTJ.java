/*
 * Shows a paged list of circles fetched from the server, seeding it from cached JSON so rows
 * appear before the network answers. Construction builds the view, parses any cached response into
 * the shared request model, then either shows that cache and starts a refresh or shows a loading
 * state and fetches page 1. Pull-to-refresh, scrolling near the end and a "DELETE" broadcast all
 * go through getDataFromServer, which the isLoading flag limits to one request at a time. Results
 * are copied into the adapter's list, and first-page responses are written back to the cache.
 */
package com.teldetor.businesscard.discovery.circle;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.group.GroupDetail;
import com.teldetor.businesscard.util.CacheDataUtil;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 名  称：圈子命片夹
 * 描  述：圈子界面List页面
 */
public class CircleListTJ extends PageItem {

    /**
     * Used both as the request URL and as the key for the cached JSON.
     */
    private static final String API_URL  = Constant.url_base_api + "circle/list";

    XListView mListView;
    CircleAdapter mAdapter;

    /**
     * The same list instance is handed to the adapter, so it is changed in place and then
     * notifyDataSetChanged is called.
     */
    List<ModelCircle> data;

    /**
     * Last scroll state reported; 0 is the idle state, and the delayed runnable reads it.
     */
    int scroll;

    /**
     * Last page merged into data; it only advances on a non-empty load-more result.
     */
    int currNum  = 1;
    boolean isFromRefresh = false;
    boolean isLoading = false;
    boolean hasMore = true;

    private boolean isChat;
    private Date mDate;
    /**
     * Passed to the network call and read in onGetSucc, so getData holds only the latest page, not
     * the whole list.
     */
    ReqModelCircle mReq = new ReqModelCircle();

    public CircleListTJ(Activity context) {
        super(context, R.layout.circle_list_recommand);

        initView();
    }

    public void setIsChat(boolean isChat) {
        this.isChat = isChat;
    }

    private void initView() {
        mListView = (XListView) this.findViewById(R.id.list);
        mListView.setPullRefreshEnable(true);
        // Load-more stays off until a full page of 15 arrives.
        mListView.setPullLoadEnable(false, true);
        mListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                mDate = new Date();
                isFromRefresh = true;
                getDataFromServer(false, 1);
            }

            @Override
            public void onLoadMore() {
                getDataFromServer(true, currNum + 1);
            }

            @Override
            public void onPullRefreshTime() {
                mListView.setRefreshTime(DateUtil.parseDate(mDate));
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                scroll = scrollState;
                // Image loading is paused during any non-idle scroll state.
                if (scroll != 0)
                    mAdapter.isStopLoadImg(true);
                // Debounce: each state change cancels the pending runnable and reposts it, so
                // images resume 300 ms after the last change if still idle.
                if (run != null)
                    mHandler.removeCallbacks(run);
                mHandler.postDelayed(run, 300);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Triggers near the end but never at the top. With first 5, visible 10 and total
                // 16, 5 + 10 + 1 = 16 >= 16 starts a load.
                if (firstVisibleItem > 0 && (firstVisibleItem + visibleItemCount) + 1 >= totalItemCount && !isLoading
                        && hasMore) {
                    mListView.startLoadMore();
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // position - 1 maps the row to a data index, treating position 0 as the list
                // header; the null check skips rows with no model.
                ModelCircle model = ListUtil.get(data, position - 1);
                if (model != null) {
                    Intent intent = new Intent(mCxt, GroupDetail.class);
                    intent.putExtra("id", model.getId());
                    mCxt.startActivity(intent);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        // 当没数据时显示旧数据,有数据时则刷新
        String json = CacheDataUtil.getCacheData(API_URL);
        if (StringUtil.isNotBlank(json)) {
            mReq.parse(json);
        }
        data = new ArrayList<ModelCircle>();
        // With cached items the list shows them at once and refreshes in the background; otherwise
        // it waits on a first-page fetch.
        if (mReq.getData() != null && !mReq.getData().isEmpty()) {
            // 如果有数据，显示缓存，开启刷新
            showLoadingDone();
            mListView.startRefresh();
            data.addAll(mReq.getData());
        } else {
            showLoading();
            getDataFromServer(false, 1);
        }

        mAdapter = new CircleAdapter(mCxt, data, true);
        mListView.setAdapter(mAdapter);
        /*
         * 注册删除广播
         */
        mCxt.registerReceiver(myBroadCast, new IntentFilter(MAINACTION));
    }

    /**
     * isLoadMore appends the page, otherwise the list is replaced; a call while a request is in
     * flight is ignored.
     */
    private void getDataFromServer(final boolean isLoadMore, final int papeNum) {
        if (!isLoading) {
            isLoading = true;
            Map<String, String> map = new HashMap<String, String>();
            map.put("userId", Constant.getUid());
            map.put("listType", "find");
            map.put("pageNo", papeNum + "");
            map.put("pageSize", 15 + "");
            NetHelper.parseParam(map);
            mDate = new Date();
            mListView.setRefreshTime(DateUtil.parseDate(mDate));
            NetAsynTask.connectByGet(API_URL, map, new NetCallback() {
                @Override
                public void onComplete() {
                    // Runs for every outcome, resetting the flags and stopping both list
                    // indicators.
                    isFromRefresh = false;
                    isLoading = false;
                    mListView.stopLoadMore();
                    mListView.stopRefresh();
                    showLoadingDone();
                }

                @Override
                public void onGetSucc() {
                    if (mReq.getData() != null && mReq.getData().size() > 0) {
                        if (isLoadMore) {
                            currNum++;
                            data.addAll(mReq.getData());
                        } else {
                            // A refresh replaces the list and resets paging to page 1.
                            data.clear();// 清空现有的数据 刷新数据
                            data.addAll(mReq.getData());
                            mAdapter.setDataSearch();
                            currNum = 1;
                        }
                        // A short page means the last page. With 12 items, hasMore becomes false.
                        // With exactly 15 it stays on, and an empty next page lands in the else
                        // branch.
                        if (mReq.getData().size() < 15) {
                            hasMore = false;
                            mListView.setPullLoadEnable(false, true);
                        } else {
                            hasMore = true;
                            mListView.setPullLoadEnable(true, false);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        hasMore = false;
                        mListView.setPullLoadEnable(false, true);
                        // "No results" only shows when nothing is displayed, so an empty later
                        // page keeps the existing rows.
                        if (data == null || data.size() == 0) {
                            showWarn("无结果");
                        }
                    }
                    //缓存
                    if (papeNum == 1) {
                        // Only first-page responses are cached, so the cache never holds appended
                        // pages.
                        mReq.cacheData();
                    }
                }

                @Override
                public void onGetFaild() {
                    // On failure the list is left unchanged; onComplete still clears isLoading so
                    // the user can retry.
                    ToastUtil.showMessage("网络已断开,请检查你的网络");
                }

                @Override
                public void onGetError() {
                    ToastUtil.showMessage("网络已断开,请检查你的网络");
                }
            }, mReq);
        }
    }

    Runnable run = new Runnable() {
        @Override
        public void run() {
            // Resumes image loading only if the list is still idle when the delay ends.
            if (scroll == 0) {
                mAdapter.isStopLoadImg(false);
            }
        }
    };

    @Override
    public void clear() {
        // Pairs with the registration in initView.
        if (myBroadCast != null)
            mCxt.unregisterReceiver(myBroadCast);
    }

    @Override
    public void onGetOut() {
        super.onGetOut();
    }

    // 收到删除广播时刷新数据
    public static final String MAINACTION            = "DELETE";
    BroadcastReceiver          myBroadCast           = new BroadcastReceiver() {
                                                         @Override
                                                         public void onReceive(Context context, Intent intent) {
                                                             String action = intent.getAction();
                                                             // A matching broadcast reloads page 1, replacing the
                                                             // list so deleted items disappear.
                                                             if (MAINACTION.equals(action))
                                                                 delete();
                                                         }

                                                         private void delete() {
                                                             getDataFromServer(false, 1);
                                                         }
                                                     };
}
