/*
 * A page (PageItem) that lists sign-up entries for the event whose id is in
 * MyActictyDynamic.mActId, loading 15 at a time and marking unread entries. init shows any cached
 * first page and always requests page currNum. mReq's parse fills the join and laud counters and
 * computes each item's read flag from currNum and mData. onGetSucc uses those counters to update
 * the host's titles and badge, sends a broadcast, and appends the page. The host Activity must be
 * a MyActictyDynamic, since it is cast to that type on each successful response.
 */
package com.teldetor.businesscard.zmactivity.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.base.widget.xlistview.XListView.IXListViewListener;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.provider.req.CacheRequest;
import com.teldetor.businesscard.common.utils.CacheDataUtil;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.widget.PageItem;
import com.teldetor.businesscard.zmactivity.bean.ActivityDynamicBean;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报名动态
 */
public class MyApplyedDynamic extends PageItem{

    XListView mListView;
    MyDynamicActivityAdapter mAdapter;
    Activity mCon;
    List<ActivityDynamicBean> mData;

    /**
     * Set false on completion but read nowhere in this class.
     */
    boolean isFromRefresh = false;
    boolean isLoading = false;
    /**
     * True only when the last non-empty page had exactly 15 items. It gates automatic load-more.
     */
    boolean hasMore = false;
    /**
     * Next page to request, not the last one loaded. It advances only when a page returns items,
     * and parse reads it to offset read flags.
     */
    int currNum = 1;
    /**
     * Count of unread join entries from the last response. The first newJoinNum items of the list
     * are marked unread.
     */
    int newJoinNum;
    /**
     * The totals below are overwritten on every parse, including the cached parse in init.
     */
    int joinNum;
    int laudNum;
    int newLaudNum;

    protected MyApplyedDynamic(Activity mCon) {
        super(mCon, R.layout.my_dynamic);
        this.mCon = mCon;
        init();
    }

    private void init() {

        mListView = (XListView) findViewById(R.id.list);
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false, true);
        mListView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {

            }
            @Override
            public void onLoadMore() {
                getDataFromServer();
            }
            @Override
            public void onPullRefreshTime() {

            }
        });
        mListView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2,
                                 int arg3) {
                if (arg1 > 0 && (arg1 + arg2 + 1) >= arg3 && !isLoading && hasMore) { //加载更多
                    mListView.startLoadMore();
                }
            }
        });

        // The cache key here is the bare URL, matching the untagged cacheData call for page 1.
        String data = CacheDataUtil.getCacheData(MyActictyDynamic.URL_LIST);
        if(StringUtil.isNotBlank(data)) {
            mReq.parse(data);
        }

        mData = new ArrayList<ActivityDynamicBean>();
        mAdapter = new MyDynamicActivityAdapter(mData, mCon, 1);

        if(mReq.getData()!=null && !mReq.getData().isEmpty()) {
            showLoadingDone();
            // The fetch is started before the cached items are added to mData.
            getDataFromServer();
            mData.addAll(mReq.getData());
            mAdapter.notifyDataSetChanged();
        }else {
            getDataFromServer();
        }
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onGetIn() {
        // Entering the page calls the adapter's setAllRead before the base handling.
        mAdapter.setAllRead();
        super.onGetIn();
    }

    private void getDataFromServer() {
        // Drops overlapping requests. isLoading is cleared only in onComplete.
        if(isLoading) return;
        showLoading();
        isLoading = true;
        Map<String, String> params = new HashMap<String, String>();
        NetHelper.parseParam(params);
        params.put("userId", Constant.getUid());
        params.put("actId", MyActictyDynamic.mActId);
        params.put("type", "1");
        // currNum is sent as is, since it already points to the next page.
        params.put("pageNo", currNum + "");
        params.put("pageSize", "15");
        NetAsynTask.connectByGet(MyActictyDynamic.URL_LIST, params, new NetCallbackAdapter() {

            @Override
            public void onGetSucc() {
                ((MyActictyDynamic)mCon).setTitle(1, joinNum);
                ((MyActictyDynamic)mCon).setTitle(2, laudNum);
                ((MyActictyDynamic)mCon).changeRedCircleState(MyActictyDynamic.mCount - newJoinNum);
                // Page 1 replaces the list and updates the cached copy. Later pages only append.
                if(currNum == 1) {
                    mReq.cacheData();
                    mData.clear();
                }
                if(mReq.getData() != null && mReq.getData().size() > 0){
                    // The broadcast's num uses the same mCount - newJoinNum value sent to the
                    // host's badge, and is sent only when the page has items.
                    Intent i = new Intent("activity_add");
                    i.putExtra("Tag", "circle_count");
                    i.putExtra("position", MyActictyDynamic.position);
                    i.putExtra("num", MyActictyDynamic.mCount  - newJoinNum);
                    mCon.sendBroadcast(i);
                    // Advancing here makes the next load-more ask for the following page. An empty
                    // page leaves currNum unchanged.
                    currNum++;
                    mData.addAll(mReq.getData());
                    mAdapter.notifyDataSetChanged();
                    // Example: 15 items keeps load-more on; 7 turns it off.
                    hasMore = mReq.getData().size() == 15;
                    mListView.setPullLoadEnable(hasMore, true);
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter.notifyDataSetChanged();
                }
                else if(mReq.getData() == null || mReq.getData().size() < 1){ //加载到底
                    //没有更多数据
                    if(mData!=null && mData.size()>1) {
                        ToastUtil.showMessage("没有更多内容");
                    }
                    hasMore= false;
                    mListView.setPullLoadEnable(hasMore, true);
                }
                // Visibility is set from the whole accumulated list, not from this page alone.
                if(mData == null || mData.size() < 1){ //没有数据
                    findViewById(R.id.mLayoutNoResult).setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }else {
                    mListView.setVisibility(View.VISIBLE);
                    findViewById(R.id.mLayoutNoResult).setVisibility(View.GONE);
                }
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

    final CacheRequest<List<ActivityDynamicBean>> mReq = new CacheRequest<List<ActivityDynamicBean>>() {

        @Override
        public int parse(String str) {
            JSONObject json;
            try {
                json = new JSONObject(str);
                // A missing "code" defaults to 1, so it counts as a failure.
                if(json.optInt("code", 1) != 0) {
                    return FAILURE;
                }
                t = new ArrayList<ActivityDynamicBean>();
                JSONArray list = json.optJSONArray("results");
                newJoinNum = json.optInt("newJoinNum");
                joinNum = json.optInt("joinNum");
                laudNum = json.optInt("laudNum");
                newLaudNum = json.optInt("newLaudNum");
                if(list != null && list.length() > 0) {
                    // parse sees currNum and mData before onGetSucc changes them. Example: page 2
                    // with 15 loaded and newJoinNum 17 gives offsets 15 and 16 as unread, and the
                    // rest read.
                    int offset = currNum == 1 ? 0 : mData.size();
                    for(int i = 0; i < list.length(); i++){
                        JSONObject item = (JSONObject)list.get(i);
                        ActivityDynamicBean b = new ActivityDynamicBean();
                        // The index counts across pages. Example: with newJoinNum 3, list items
                        // 0–2 get isClick false and the rest true.
                        b.isClick = offset + i >= newJoinNum;
                        b.id = item.optString("id");
                        b.content = item.optString("content");
                        b.state = item.optInt("state");
                        b.creator = item.optString("creator");
                        b.createTime = item.optString("createTime");
                        b.updateTime = item.optString("updateTime");
                        b.memo = item.optString("memo");
                        JSONArray array_values = item.optJSONArray("values");
                        // values stays unassigned when the array is missing or empty. Each element
                        // becomes a map with four string keys, and absent fields become empty
                        // strings through optString.
                        if(array_values != null && array_values.length() > 0){
                            b.values = new ArrayList<HashMap<String,String>>();
                            for(int j = 0; j < array_values.length(); j++) {
                                HashMap<String, String> m = new HashMap<String, String>();
                                JSONObject i_values = (JSONObject)array_values.get(j);
                                m.put("name", i_values.optString("name"));
                                m.put("type", i_values.optString("type"));
                                m.put("values", i_values.optString("values"));
                                m.put("columnId", i_values.optString("columnId"));
                                b.values.add(m);
                            }
                        }
                        t.add(b);
                    }
                }
                return SUCCESS;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return FAILURE;
        }
    };

    @Override
    public void clear() {

    }

    public void updateData(int position, String memo) {
        // position indexes mData directly, so an out-of-range value throws. The adapter is not
        // notified here.
        mData.get(position).memo = memo;
    }
}
