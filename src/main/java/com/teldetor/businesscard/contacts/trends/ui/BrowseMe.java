/*
 * Shows the list of people who viewed the user's card, paging through the dynamic-list endpoint
 * with type 1. onStart loads page 1 once, and pull-to-refresh, the refresh hook and load-more all
 * go through getData. getData lets only one request run at a time, using isLoading. Results arrive
 * in the shared ReqCardDynamic mReq. onGetSucc replaces or appends them into data, marks the first
 * unReadMsg entries unread and updates the adapter, and onComplete clears the loading state.
 */
package com.teldetor.businesscard.contacts.trends.ui;

import android.os.Bundle;
import android.os.Handler;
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
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.contacts.trends.bean.ModelCardDynamic;
import com.teldetor.businesscard.contacts.trends.provider.req.ReqCardDynamic;
import com.teldetor.businesscard.contacts.trends.ui.adapter.BrowseMeAdapter;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrowseMe extends TrendsBaseActivity {

    private static final String API_URL = Constant.url_base + "api/zm/card/dynamic-list";

    private List<ModelCardDynamic> data;
    private XListView mList;
    private ReqCardDynamic mReq;
    private BrowseMeAdapter mAdapter;
    private TextView title_right;
    private boolean isFirstTime; // 是否第一次启动
    private String userId; // 用户id

    boolean isFromRefresh = false;
    int scroll;
    /**
     * Last page merged into data. Load-more asks for currNum + 1, and only a non-empty reply
     * advances it.
     */
    int currNum = 1;
    private Date mDate;
    /**
     * Stamp shared with mReq at creation; onGetSucc compares the two before using mReq.data.
     */
    long time;

    Handler mHandler = new Handler();
    boolean isLoading = false;//标识数据是否正在请求
    boolean hasMore = true ;
    boolean isBySort = false; //是否根据排序来刷新（默认时间）
    /**
     * How many of the newest entries setFlag marks unread. It is taken from the launching intent
     * and reset to 0 on pull refresh.
     */
    private int unReadMsg = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trends_browseme);
        // 数据初始化
        isFirstTime = true;
        // The int addition happens first, then string concatenation. An extra of 5 gives "5", and
        // a missing extra gives "0", which leaves the default title.
        String count = 0 + getIntent().getIntExtra("count", 0) + "";
        unReadMsg = getIntent().getIntExtra("unReadMsg", 0);

        Button title_left = (Button) findViewById(R.id.title_left);
        TextView sjl = (TextView) findViewById(R.id.sjl_title);
        if(!StringUtil.isBlank(count)&&!count.equals("0")){
            sjl.setText("浏览过我名片的人("+count+")");
        }


        userId = Constant.getUid();

        title_left.setOnClickListener(this);

        data = new ArrayList<ModelCardDynamic>();

        initXlist();
        time = System.currentTimeMillis();
        mReq = new ReqCardDynamic(time, 1);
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
        // Guards the first load, so coming back to the screen does not refetch page 1.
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

    /**
     * 获取数据
     */
    private void getDBAndServerData() {
        // 从服务器获取数据
        getData(false, 1);
    }

    /**
     * 初始化列表
     */
    private void initXlist() {
        mList = (XListView) findViewById(R.id.lv_content);
        mAdapter = new BrowseMeAdapter(this, data);
        mList.setAdapter(mAdapter);

        mList.setPullRefreshEnable(true);
        // Load-more stays off until a full page arrives in onGetSucc.
        mList.setPullLoadEnable(false,true);
        mList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                mDate = new Date();
                isFromRefresh = true;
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count header rows too, so the header count is subtracted before
                // indexing data; a null result opens nothing.
                ModelCardDynamic cd = ListUtil.get(data, position - mList.getHeaderViewsCount());
                if (cd != null) {
                    CardDetailsActivity.intoCardDetail(BrowseMe.this, cd.getId(),null);
                }
            }
        });
    }

    private void getData(boolean isMore, int pageNo) {
        getData(isMore, pageNo, false);
    }

    /**
     * 获取服务器数据
     * isMore == true 为翻页加载，否则重新加载第一页
     */
    private void getData(final boolean isMore, int pageNo, final boolean isRefresh) {
        // Drops the call while another is in flight. isLoading is cleared only in onComplete, so
        // no new load starts until the running one completes.
        if (isLoading) {
            return;
        } else {
            isLoading = true;
        }
        Map<String, String> params = new HashMap<String, String>();
        // 请求参数附加
        NetHelper.parseParam(params);
        // 接口参数
        params.put("userId", userId);
        params.put("type", "1");
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");

        mDate = new Date();
        mList.setRefreshTime(DateUtil.parseDate(mDate));
        NetAsynTask.connectByGet(API_URL, params, new NetCallback() {
            @Override
            public void onGetSucc() {
                // Ignores the reply unless mReq still carries the stamp taken in onCreate.
                if (time != mReq.time)return;
                if (mReq.data != null && mReq.data.size() > 0) {
                    if (isMore) {
                        //追加数据，并刷新列表
                        currNum++;
                        data.addAll(mReq.data);

                    } else {
                        //清空之前的数据
                        data.clear();
                        data.addAll(mReq.data);
                        currNum = 1;
                    }

                    // A short page means the end. With pageSize 10, a reply of 7 items turns
                    // load-more off, while exactly 10 keeps it on.
                    if (mReq.data.size() < pageSize) {
                        mList.setPullLoadEnable(false, true);
                    } else {
                        mList.setPullLoadEnable(true);
                    }
                    setFlag();
                    mAdapter.notifyDataSet(data);
                } else {

                    // An empty reply ends paging. On a first-page load it also clears the list,
                    // while an empty load-more keeps what is shown.
                    mList.setPullLoadEnable(false,true);
                    if (!isMore) {
                        data.clear();
                        currNum = 1;
                        mAdapter.notifyDataSet(data);
                    }
                    if(data==null||data.size()<=0)showWarn("暂无浏览我名片的人");
                    BrowseMe.this.hasMore = false;
                }
                // Only first-page replies are passed to cacheData; appended pages are not.
                if (!isMore) mReq.cacheData("1");
            }

            @Override
            public void onGetFaild() {
                if(!isDestroy)ToastUtil.showMessage("加载失败，请稍候..");

                // The warning view shows only when nothing is listed, so existing rows stay
                // visible after a failed load.
                if (data == null || data.size() <= 0) {
                    mList.setPullLoadEnable(false,true);
                    showWarn();
                }
            }

            @Override
            public void onGetError() {
                if(!isDestroy)ToastUtil.showMessage("加载失败，请检查您的网络设置..");

                if (data == null || data.size() <= 0) {
                    mList.setPullLoadEnable(false,true);
                    showWarn();
                }
            }

            @Override
            public void onComplete() {
                // Resets the loading flag and stops both list indicators, letting the next getData
                // call through.
                isFromRefresh = false;
                isLoading = false;
                mList.stopLoadMore();
                mList.stopRefresh();
                showLoadingDone();
            }

        }, mReq);
    }

    // 将前 unReadMsg 条记录标记为未读
    private void setFlag() {
        // Marks entries 0 to unReadMsg - 1, capped by the list size. unReadMsg 3 with 2 rows flags
        // both rows, and 0 flags none.
        for (int i = 0 ; i<unReadMsg && i < data.size(); i++) {
            if (data != null && data.get(i) != null) {
                data.get(i).flag = "1";
            }
        }
    }

    @Override
    public void myNotifyDataSetChanged(int postion, String attention) {
        // Updates the attention text of the row at postion in place and redraws, without
        // refetching. An index outside data throws IndexOutOfBoundsException.
        data.get(postion).setAttention(attention);
        mAdapter.notifyDataSetChanged();;

        chengeSCBrackground(attention);
    }

}
