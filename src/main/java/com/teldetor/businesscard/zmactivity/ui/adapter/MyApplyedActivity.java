/*
 * Shows a paged, pull-to-refresh list of the events the current user signed up for, using an
 * XListView fed by MyApplyedCollectedActivityAdapter. init fills the list from a cached first page
 * when one exists; otherwise it shows a loading view and fetches page 1. getDataFromServer sends
 * paged GET requests with mReq as the parser. onGetSucc then replaces the list for page 1 or
 * appends for later pages, and onComplete clears the isLoading guard. The activity and the adapter
 * share the same mData list, so changes made here appear once notifyDataSetChanged is called.
 * Scroll callbacks pause image loading while the list moves.
 */
package com.teldetor.businesscard.zmactivity.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.base.widget.xlistview.XListView.IXListViewListener;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.provider.req.CacheRequest;
import com.teldetor.businesscard.common.utils.CacheDataUtil;
import com.teldetor.businesscard.zmactivity.bean.MyActivityBean;
import com.teldetor.businesscard.zmactivity.ui.ActivityFind;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我报名的活动
 */
public class MyApplyedActivity extends SimpleActivity{

    /**
     * Used both as the request URL and, with the "type2" tag, as the cache key for the first page.
     */
    public static final String URL_LIST = Constant.url_base_api + "activity/user-activity-list";

    XListView mListView;
    MyApplyedCollectedActivityAdapter mAdapter;
    View mLayoutNoResult;
    List<MyActivityBean> mData;

    /**
     * Time of the latest request; onPullRefreshTime shows it as the list's refresh time.
     */
    Date mDate;
    /**
     * Last scroll state seen. The delayed Runnable reads it to decide whether scrolling has
     * stopped.
     */
    int scroll;
    boolean isFromRefresh = false;
    boolean isLoading = false;
    /**
     * True only after a non-empty page returned exactly the page size of 15 items. It gates
     * automatic load-more in onScroll.
     */
    boolean hasMore = false;
    /**
     * Last page number merged into mData. Load-more requests currNum + 1, and the value only
     * advances once that page returns items.
     */
    int currNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_applayed_activity);
        init();
    }

    private void init() {

        findViewById(R.id.mBtnLeft).setOnClickListener(this);
        mListView = (XListView) findViewById(R.id.list);
        mLayoutNoResult = findViewById(R.id.mLayoutNoResult);

        findViewById(R.id.mBtnFind).setVisibility(View.GONE);
        findViewById(R.id.mBtnFind).setOnClickListener(this);

        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false, true);
        mListView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                mDate = new Date();
                isFromRefresh = true;
                // A refresh always asks for page 1 with isMore false, so a successful result
                // replaces the whole list.
                getDataFromServer(false, 1);
            }
            @Override
            public void onLoadMore() {
                // If the request brings back nothing, currNum stays put, and the next load-more
                // asks for the same page again.
                getDataFromServer(true, currNum + 1);
            }

            @Override
            public void onPullRefreshTime() {
                mListView.setRefreshTime(DateUtil.parseDate(mDate));
            }
        });
        mListView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                scroll = scrollState;
                // Any non-idle state pauses image loading at once. Resuming waits for the delayed
                // Runnable.
                if (scroll!= OnScrollListener.SCROLL_STATE_IDLE) {
                    mAdapter.isStopLoadImg(true);
                }
                if(run!=null){
                    // Removing the pending Runnable before posting means only the last state
                    // change within 300 ms acts. A quick fling followed by idle therefore resumes
                    // loading once.
                    mHandler.removeCallbacks(run);
                }
                mHandler.postDelayed(run, 300);
            }
            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2,
                                 int arg3) {
                // Fires when the last row is close to visible. Example: first visible 10, 5
                // visible, 16 total gives 10+5+1=16>=16, so load-more starts. Requiring first > 0
                // keeps it from firing while the list sits at its top.
                if (arg1 > 0 && (arg1 + arg2 + 1) >= arg3 && !isLoading && hasMore) { //加载更多
                    mListView.startLoadMore();
                }
            }
        });

        // Reads the same "type2" entry that onGetSucc writes for page 1, so a restart shows the
        // last first page before the network answers.
        String data = CacheDataUtil.getCacheData(URL_LIST, "type2");
        if(StringUtil.isNotBlank(data)) {
            mReq.parse(data);
        }

        mData = new ArrayList<MyActivityBean>();
        mAdapter = new MyApplyedCollectedActivityAdapter(mData, mCon, false);

        // With cached items, the loading view is skipped and startRefresh is called instead of a
        // direct fetch. Without them, page 1 is requested under a loading view.
        if(mReq.getData()!=null && !mReq.getData().isEmpty()) {
            showLoadingDone();
            mListView.startRefresh();
            mData.addAll(mReq.getData());
        }else {
            showLoading();
            getDataFromServer(false, 1);
        }

        mListView.setAdapter(mAdapter);
    }

    private void getDataFromServer(final boolean isMore, final int num) {
        // Drops any request made while one is in flight. isLoading is cleared only in onComplete,
        // so a refresh during load-more is ignored.
        if(isLoading)   return;
        isLoading = true;

        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNo", "" +num);
        // The 15 here must match the full-page check in onGetSucc, or hasMore will be wrong.
        params.put("pageSize", "15");
        params.put("targetUserId", Constant.getUid());
        params.put("type", "2");
        mDate = new Date();
        mListView.setRefreshTime(DateUtil.parseDate(mDate));
        NetAsynTask.connectByGet(URL_LIST, params, new NetCallbackAdapter() {

            @Override
            public void onGetSucc() {
                // mReq.getData() holds only the page just parsed, not the whole list.
                if(mReq.getData()!=null && mReq.getData().size()>0) { //读取到数据   显示ListView
                    if(isMore) {
                        currNum++;
                        mData.addAll(mReq.getData());
                    }else {
                        mData.clear();
                        mData.addAll(mReq.getData());
                        // After a refresh, paging restarts from page 1 whatever was loaded before.
                        currNum = 1;
                    }
                    mAdapter.notifyDataSetChanged();
                    // Example: 15 items means more may exist; 9 items means this was the last
                    // page, and load-more is turned off.
                    hasMore = mReq.getData().size() == 15;
                    mListView.setPullLoadEnable(hasMore, true);
                    mLayoutNoResult.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    // Sorting after appending reorders all loaded pages together by
                    // MyActivityBean's own ordering, which Collections.sort requires to be
                    // Comparable.
                    Collections.sort(mData);
                    mAdapter.notifyDataSetChanged();
                }else {
                    hasMore= false;
                    mListView.setPullLoadEnable(false, true);
                    // An empty load-more page keeps the items already shown. An empty refresh
                    // clears them, which leads to the no-result view.
                    if(!isMore) {
                        mData.clear();
                        currNum = 1;
                        mAdapter.notifyDataSetChanged();
                    }
                    if(mData == null || mData.size() < 1){ //没有任何数据
                        mLayoutNoResult.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                }
                if(num == 1) //第一页才做缓存
                    mReq.cacheData("type2");
            }

            @Override
            public void onComplete() {
                isFromRefresh = false;
                isLoading = false;
                mListView.stopLoadMore();
                mListView.stopRefresh();
                showLoadingDone();
            }
        }, mReq);
    }

    final CacheRequest<List<MyActivityBean>> mReq = new CacheRequest<List<MyActivityBean>>() {

        @Override
        public int parse(String str) {
            JSONObject json;
            try {
                json = new JSONObject(str);
                // A missing "code" defaults to 1, so a body without it counts as a failure.
                if(json.optInt("code", 1) != 0) {
                    return FAILURE;
                }
                // t is replaced before the loop, so an empty or missing "results" still yields an
                // empty list with SUCCESS.
                t = new ArrayList<MyActivityBean>();
                JSONArray list = json.optJSONArray("results");
                if(list != null && list.length() > 0) {
                    for(int i = 0; i < list.length(); i++){
                        JSONObject item = (JSONObject)list.get(i);
                        MyActivityBean b = new MyActivityBean();
                        b.id = item.optString("id");
                        b.address = item.optString("address");
                        b.time = item.optString("time");
                        b.subject = item.optString("subject");
                        b.staticUrl = item.optString("staticUrl");
                        b.editUrl = item.optString("editUrl");
                        b.focusPic = item.optString("focusPic");
                        b.type = item.optInt("type");
                        b.peopleNumber = item.optInt("peopleNumber");
                        b.newCount = item.optInt("newCount");
                        b.status = item.optInt("status");
                        b.push = item.optInt("push");
                        t.add(b);
                    }
                }
                // SUCCESS is returned only when code is 0 and the body parsed. Non-zero code and
                // JSONException both return FAILURE.
                return SUCCESS;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return FAILURE;
        }
    };

    // 停止滚动后恢复加载图片
    Runnable run=new Runnable(){
        @Override
        public void run() {
            // Only resumes image loading if the list is still idle 300 ms after the last state
            // change.
            if (scroll== OnScrollListener.SCROLL_STATE_IDLE) {
                mAdapter.isStopLoadImg(false);
            }
        }};

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBtnLeft:
                finish();
                break;
            case R.id.mBtnFind:
                finish();
                // The current screen is finished first, then ActivityFind is started with
                // FLAG_ACTIVITY_CLEAR_TOP.
                startActivity(new Intent(getApplicationContext(), ActivityFind.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            default:
                break;
        }
        // The click is still passed to SimpleActivity after the cases here.
        super.onClick(v);
    }
}
