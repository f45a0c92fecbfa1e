/*
 * Shows the people who liked the user's card (dynamic type 4) in a pull-to-refresh list whose rows
 * open card details. On the first onStart it shows any page cached under key "4" and then requests
 * page 1; pull-down reloads page 1 and pull-up asks for the page after currNum. The fetches share
 * data, mReq, currNum and isLoading, and isLoading blocks a new fetch until onComplete clears it.
 * After each successful load, the first unReadMsg entries of the list are flagged as new.
 */
package com.teldetor.businesscard.contacts.trends.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.CacheDataUtil;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.contacts.trends.bean.ModelCardDynamic;
import com.teldetor.businesscard.contacts.trends.provider.req.ReqCardDynamic;
import com.teldetor.businesscard.contacts.trends.ui.adapter.LaudMeAdapter;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 赞过我名片的人
 *
 */
public class LaudMe extends TrendsBaseActivity {

    private XListView mList;
    private List<ModelCardDynamic> data;
    private ReqCardDynamic mReq;
    private LaudMeAdapter mAdapter;
    private Date mDate;
    int scroll;
    /**
     * Timestamp given to mReq in onCreate; onGetSucc ignores results whose request time differs
     * from it.
     */
    long time;
    boolean isFromRefresh = false;
    private boolean isFirstTime;// 加载数据
    /**
     * Last page merged into data; pull-up requests currNum + 1, and currNum only grows when that
     * page has items.
     */
    int currNum = 1;
    Handler mHandler = new Handler();
    private String userId;
    /**
     * 标记是否正在加载
     */
    boolean isLoading = false;
    /**
     * 标记是否有更多
     */
    boolean hasMore = true;
    /**
     * String form of the intent's count extra; initXlist puts it in the title unless it is blank
     * or "0", so 7 gives 赞过我名片的人(7).
     */
    private String count = "";
    private TextView sjl_title;// 头部的名字
    boolean isBySort = false;

    private static final String API_URL = Constant.url_base
            + "api/zm/card/dynamic-list";
    private int unReadMsg = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trends_laudme);
        isFirstTime = true;
        // count must be set before initXlist runs, because initXlist reads it for the title.
        count = "" + getIntent().getIntExtra("count", 0);

        unReadMsg = getIntent().getIntExtra("unReadMsg", 0);

        Button title_left;

        title_left = (Button) findViewById(R.id.title_left);
        sjl_title = (TextView) findViewById(R.id.sjl_title);

        data = new ArrayList<ModelCardDynamic>();
        initXlist();
        userId = Constant.getUid();

        title_left.setOnClickListener(this);
        time = System.currentTimeMillis();
        // One request object, type 4 to match the type parameter and cache key, is shared by the
        // cache read and every fetch.
        mReq = new ReqCardDynamic(time, 4);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the first onStart loads, so coming back from card details does not append the cache
        // again.
        if (isFirstTime) {
            getDBAndServerData();
            isFirstTime = false;
        }
    }

    @Override
    public void onClicknRefresh() {
        getDBAndServerData();
        super.onClicknRefresh();
    }

    private void getDBAndServerData() {
        // The page cached under "4" is shown before page 1 is requested; page 1 then replaces it,
        // because a first-page result clears data.
        String cacheData = CacheDataUtil.getCacheData(API_URL, "4");
        if (StringUtil.isNotBlank(cacheData)) {
            mReq.parse(cacheData);
        }
        if (mReq.hasData()) {
            data.addAll(mReq.data);
            mAdapter.notifyDataSetChanged();
            showLoadingDone();
        }
        getData(false, 1);
    }

    private void initXlist() {
        mList = (XListView) findViewById(R.id.lv_content);
        LayoutInflater mInflater = LayoutInflater.from(this);
        if (!StringUtil.isBlank(count) && !count.equals("0")) {
            sjl_title.setText("赞过我名片的人" + "(" + count + ")");
        }

        mAdapter = new LaudMeAdapter(this, data);
        mList.setAdapter(mAdapter);
        mList.setPullRefreshEnable(true);
        // Pull-up starts disabled and is turned on only after a full page arrives.
        mList.setPullLoadEnable(false, true);
        mList.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                mDate = new Date();
                isFromRefresh = true;
                // A refresh drops the unread count, so nothing is marked new after it.
                unReadMsg = 0;
                getData(false, 1);
            }

            @Override
            public void onLoadMore() {
                getData(true, currNum + 1);
            }

            @Override
            public void onPullRefreshTime() {
                mList.setRefreshTime(DateUtil.parseDate(mDate));
            }
        });
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 点击头部或底部时没有对应的数据
                ModelCardDynamic md = ListUtil.get(data, position - 1);
                // Position 1 maps to data index 0, skipping the one header row; a null entry opens
                // nothing.
                if (md != null) {
                    CardDetailsActivity.intoCardDetail(LaudMe.this,
                            md.getId(), null);
                }

            }
        });
    }

    private void getData(boolean isLoadMore, int pageNo) {
        getData(isLoadMore, pageNo, false);
    }

    /**
     * Sends the paged GET (userId, type 4, pageNo, pageSize). A first page replaces data and
     * resets currNum to 1, and a later page is appended and advances currNum. Calls made while a
     * fetch is pending return at once.
     */
    private void getData(final boolean isLoadMore, final int pageNo,
                         boolean isSortByPoint) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        Map<String, String> maps = new HashMap<String, String>();
        NetHelper.parseParam(maps);
        maps.put("userId", userId);
        maps.put("type", "4");
        maps.put("pageNo", pageNo + "");
        maps.put("pageSize", pageSize + "");

        mDate = new Date();
        mList.setRefreshTime(DateUtil.parseDate(mDate));
        NetAsynTask.connectByGet(API_URL, maps, new NetCallback() {

            @Override
            public void onGetSucc() {
                // Applied only while mReq.time equals the timestamp from onCreate.
                if (time != mReq.time) {
                    return;
                }
                if (mReq.data != null && mReq.data.size() > 0) {
                    mList.setPullLoadEnable(true);
                    if (isLoadMore) {
                        currNum += 1;
                        data.addAll(mReq.data);
                    } else {
                        data.clear();
                        data.addAll(mReq.data);
                        currNum = 1;
                    }
                    // A short page ends paging. If pageSize were 20, a page of 12 items disables
                    // pull-up and a page of 20 keeps it enabled.
                    if (mReq.data.size() < pageSize) {
                        mList.setPullLoadEnable(false, true);
                    } else {
                        mList.setPullLoadEnable(true);
                    }
                    setFlag();
                    mAdapter.notifyDataSet(data);
                } else {
                    mList.setPullLoadEnable(false, true);
                    // An empty page disables pull-up, empties the list on page 1, and shows the
                    // warning only if nothing remains.
                    hasMore = false;
                    if (!isLoadMore) {
                        data.clear();
                        mAdapter.notifyDataSet(data);
                    }
                    if (data == null || data.size() <= 0) {
                        showWarn("暂无赞过我名片的人");
                    }
                }
                // Only first-page results are cached under "4", matching what getDBAndServerData
                // reads.
                if (!isLoadMore) {
                    mReq.cacheData("4");
                }
            }

            @Override
            public void onGetFaild() {
                // Nothing is shown for a destroyed screen; the warning replaces the list only when
                // it is empty.
                if (!isDestroy) {
                    ToastUtil.showMessage("加载失败，请稍候..");
                    if (data == null || data.size() <= 0) {
                        mList.setPullLoadEnable(false, true);
                        showWarn();
                    }
                }
            }

            @Override
            public void onGetError() {
                if (!isDestroy) {
                    ToastUtil.showMessage("加载失败，请检查您的网络设置..");
                    if (data == null || data.size() <= 0) {
                        mList.setPullLoadEnable(false, true);
                        showWarn();
                    }
                }
            }

            @Override
            public void onComplete() {
                // Runs after every fetch, so isLoading is released and both list indicators stop
                // whatever the outcome.
                isFromRefresh = false;
                isLoading = false;
                mList.stopLoadMore();
                mList.stopRefresh();
                showLoadingDone();
                if (mReq.data != null) {
                    mReq.data.size();
                }
            }
        }, mReq);
    }

    // 设置新消息标志
    private void setFlag() {
        // Sets flag "1" on the first unReadMsg entries, bounded by list size: with unReadMsg 3 and
        // 5 entries, items 0 to 2 are flagged.
        for (int i = 0; i < unReadMsg && i < data.size(); i++) {
            if (data != null && data.get(i) != null) {
                data.get(i).flag = "1";
            }
        }
    }

    @Override
    public void myNotifyDataSetChanged(int position, String attention) {
        // The adapter passes a row position within data and a new attention value; the entry is
        // updated, the list redrawn, and the value passed to chengeSCBrackground.
        data.get(position).setAttention(attention);
        mAdapter.notifyDataSetChanged();
        chengeSCBrackground(attention);
    }

}
