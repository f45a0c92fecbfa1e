/*
 * Shows a paged list of recommended contacts under two header rows: a search entry and a header
 * with demand and supply shortcuts. At start it shows any cached first page, then always asks the
 * server. Every page is fetched by getData through the one shared ReqPeople object, and the
 * isLoading flag keeps only one request in flight. mStartIndex carries the paging offset from each
 * response into the next request. Pages are appended to mData, the same list the adapter draws
 * from. The first page is written back to the cache.
 */
package com.teldetor.businesscard.discovery.people;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallbackAdapter;
import com.teldetor.base.net.NetworkUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.common.Search;
import com.teldetor.businesscard.group.ui.ContactsDemandPeople;
import com.teldetor.businesscard.group.ui.ContactsScreening;
import com.teldetor.businesscard.group.ui.ContactsSupplyPeople;
import com.teldetor.businesscard.account.pcenter.ui.OtherCenter;
import com.teldetor.businesscard.util.CacheDataUtil;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.xmpp.ModelChatInfo;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeopleList extends PageItem implements View.OnClickListener {
    private boolean isChat;
    private XListView mListView;
    private List<ModelChatInfo> mData;
    /**
     * The endpoint URL also serves as the cache key that initView reads and the first-page write
     * is expected to use.
     */
    private static final String API_URL = Constant.url_base + "api/zm/contact/recommend";
    /**
     * One request object is reused for every page, so after each response its data and startIndex
     * describe only the latest page.
     */
    private ReqPeople mReq;
    private PeopleListAdapter mAdapter;
    /**
     * Set at the start of getData and cleared in onComplete, so scroll-triggered loads cannot
     * start a second request while one is running.
     */
    private boolean isLoading = false;
    /**
     * Paging offset sent as "startIndex". A value of 0 means the first page, which replaces the
     * list and is cached. After each response it is replaced by the server's startIndex.
     */
    private int mStartIndex = 0;

    public void setIsChat(boolean isChat) {
        this.isChat = isChat;
    }

    public PeopleList(Activity cxt) {
        super(cxt, R.layout.people_list);
        initView();
    }

    private void initView() {
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        // Must run before the cache handling below, because initListView creates mData and
        // mAdapter, which that code fills and refreshes.
        initListView();

        mReq = new ReqPeople();
        // Cached JSON of the first page. When it is present it is parsed into mReq so the list
        // shows content before the network answers.
        String json = CacheDataUtil.getCacheData(API_URL);
        if (StringUtil.isNotBlank(json)) {
            mReq.parse(json);
        }

        // With cached rows the list appears at once. Without them the loading overlay stays up
        // until the request finishes.
        if (mReq.getData() != null && !mReq.getData().isEmpty()) {
            mData.addAll(mReq.getData());
            mAdapter.notifyDataSetChanged();
        } else {
            findViewById(R.id.fl_loading).setVisibility(View.VISIBLE);
        }
        // Runs even on a cache hit. Because mStartIndex is still 0, the response clears mData and
        // replaces the cached rows with fresh ones.
        getData();
        // Resets the stored screening selection to its defaults each time this page is built: "全部"
        // for the parent, blank for the child, parent index 1, child index -1.
        PreferencesUtils.putString(mCxt,"mParentName", "全部");
        PreferencesUtils.putString(mCxt,"mChildName", "");
        PreferencesUtils.putString(mCxt,"mParentId", "");
        PreferencesUtils.putString(mCxt,"mChildId", "");
        PreferencesUtils.putInt(mCxt,"mParentIndex", 1);
        PreferencesUtils.putInt(mCxt,"mChildIndex", -1);
    }

    @Override
    public void onClicknRefresh() {
        super.onClicknRefresh();
        // Retries with the current mStartIndex, so a failed later page is requested again rather
        // than restarting from 0.
        getData();
    }

    private void initListView() {

        View searchHeader = View.inflate(mCxt, R.layout.search_item, null);
        TextView tv = (TextView) searchHeader.findViewById(R.id.tv_text);
        tv.setText("请输入人脉姓名");
        searchHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mCxt.startActivity(new Intent(mCxt, Search.class).putExtra("type", 1));
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        searchHeader.setBackgroundResource(R.drawable.bg_search1);

        View header = LayoutInflater.from(mCxt).inflate(R.layout.people_list_header, null);
        header.findViewById(R.id.ll_demand).setOnClickListener(this);
        header.findViewById(R.id.ll_supply).setOnClickListener(this);

        mData = new ArrayList<ModelChatInfo>();
        mListView = (XListView) findViewById(R.id.lv_new);
        mListView.addHeaderView(searchHeader);
        mListView.addHeaderView(header);
        // Pull-to-refresh is off. Load-more stays disabled until a page with data arrives in
        // onGetSucc.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false, true);
        mListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Reached through the startLoadMore call in the scroll listener below, and also
                // through the list's own load-more trigger.
                getData();
            }

            @Override
            public void onPullRefreshTime() {

            }
        });

        mAdapter = new PeopleListAdapter(mCxt, mData, true);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Positions include the two header views. For example, position 2 maps to mData
                // index 0, and taps on positions 0 or 1 are ignored.
                if ((position - mListView.getHeaderViewsCount()) >= 0) {
                    ModelChatInfo model = mData.get(position - mListView.getHeaderViewsCount());
                    OtherCenter.intoOtherCenter(mCxt, model.userid, model.name);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Starts loading when the last visible row is within one of the end. For example,
                // first 5 plus visible 10 plus 1 gives 16, which meets a total of 16. Skipped
                // while at the top, while loading, or when the network check fails.
                if (firstVisibleItem > 0) {
                    if (firstVisibleItem + visibleItemCount + 1 >= totalItemCount) {
                        if (!isLoading && NetworkUtil.isNetworkValidate(mCxt)) {
                            mListView.startLoadMore();
                        }
                    }
                }
            }
        });
    }

    /**
     * Time the current request began. The error path uses it to keep the loading view visible for
     * a minimum time.
     */
    long mStartTime;

    private void getData() {
        if (!isLoading) {
            isLoading = true;
            showLoading();
            mStartTime = System.currentTimeMillis();
            Map<String, String> map = new HashMap<String, String>();
            // Common parameters are filled first, then the user id and the paging offset are
            // added.
            NetHelper.parseParam(map);
            map.put("userId", Constant.getUid());
            map.put("startIndex", "" + mStartIndex);
            // mReq is handed to the request, and the callbacks below read the parsed page from it.
            NetAsynTask.connectByGet(API_URL, map, new NetCallbackAdapter() {

                @Override
                public void onGetSucc() {
                    if (mReq.hasData()) {
                        // On the first page the response is cached and the existing rows,
                        // including any shown from cache, are dropped before appending.
                        if (mStartIndex == 0) {
                            mReq.cacheData();
                            mData.clear();
                        }
                        mData.addAll(mReq.getData());
                        mAdapter.notifyDataSetChanged();
                    }
                    // Taken from the response even when it held no rows, so the next load uses
                    // whatever offset the server returned.
                    mStartIndex = mReq.startIndex;
                    if (mReq.hasData()) {
                        mListView.setPullLoadEnable(true);
                    }
                }

                @Override
                public void onGetError() {
                    onRefreshErrorView();
                }

                @Override
                public void onGetFaild() {
                    onRefreshErrorView();
                }

                @Override
                public void onComplete() {
                    mListView.stopLoadMore();
                    mListView.stopRefresh();
                    isLoading = false;
                    showLoadingDone();
                }

                // Delays the warning so the loading view shows for at least 1000 ms. For example,
                // if the request started at t and failed at t+300, the warning is posted after 700
                // ms. Either way load-more is disabled.
                private void onRefreshErrorView() {
                    showLoading();
                    long mNowTime = System.currentTimeMillis();
                    // keep the loading view visible for at least one second
                    if (mNowTime - mStartTime < 1000) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mListView.setPullLoadEnable(false, true);
                                showWarn();
                                ToastUtil.showMessage("网络已断开,请检查你的网络");
                            }
                        }, 1000 - mNowTime + mStartTime);
                    } else {
                        mListView.setPullLoadEnable(false, true);
                        showWarn();
                        ToastUtil.showMessage("网络已断开,请检查你的网络");
                    }
                }
            }, mReq);
        }
    }

    @Override
    public void onGetIn() {
        // Keeps the soft keyboard hidden whenever this page is entered.
        mCxt.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        super.onGetIn();
    }

    @Override
    public void clear() {

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_left:
                mCxt.finish();
                break;
            case R.id.tv_right:
                // Opens the screening page with an empty city name.
                mCxt.startActivity(new Intent(mCxt, ContactsScreening.class).putExtra("cityname", ""));
                break;
            case R.id.ll_demand:
                mCxt.startActivity(new Intent(mCxt, ContactsDemandPeople.class));
                break;
            case R.id.ll_supply:
                mCxt.startActivity(new Intent(mCxt, ContactsSupplyPeople.class));
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 更新状态
     */
    public void updateState(String userId) {
        // userId must not be null, since equals is called on it. Only the first row with that id
        // is flipped between 0 and 1. The list is redrawn even when no row matches.
        for (int i = 0; i < mData.size(); i++) {
            if (userId.equals(mData.get(i).userid)) {
                if (mData.get(i).attention == 0) {
                    mData.get(i).attention = 1;

                } else {
                    mData.get(i).attention = 0;
                }
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
