/*
 * Lists the activities published by the user whose id comes in the intent, in a paged XListView.
 * The first load and pull-to-refresh go through initDatafor, which always fetches page 1 and
 * replaces the list. Load-more, started from the footer or by scrolling near the end, goes through
 * initData(true), which fetches page mCurrNum+1 and appends it. Both methods share isLoading, so
 * only one request runs at a time. A short or empty page turns load-more off. Tapping a row opens
 * ActivityDetail for that row's activity_id.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.account.pcenter.provider.req.ReqActivity;
import com.teldetor.businesscard.account.pcenter.ui.adapter.DynamicActivityAdapter;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.group.bean.InteractBean;
import com.teldetor.businesscard.zmactivity.ui.ActivityDetail;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicActivity extends SimpleActivity implements View.OnClickListener{

    /**
     * Number of the last page merged into mData. Load-more asks for mCurrNum+1 and increments it
     * only when a non-empty page arrives, so a failed page is asked for again next time. Any
     * page-1 success sets it back to 1.
     */
    int mCurrNum = 1;
    int mFirst = 1;
    private XListView mListView;
    private List<InteractBean> mData;
    private DynamicActivityAdapter mAdapter;

    boolean isFromRefresh = false;
    /**
     * Shared by initData and initDatafor. It is set before a request and cleared only in that
     * request's onComplete, so a refresh and a load-more never overlap.
     */
    boolean isLoading = false;
    /**
     * Read by the scroll listener to stop automatic load-more after a short page or a failed
     * page-1 load.
     */
    boolean hasMore = true;
    Handler handler = new Handler();
    boolean isLoadmore = true;
    private TextView mBtnRight;
    private View mLoading;
    private Date mDate;
    TextView mTitle;
    String title;
    String num;
    String userid;
    String biaoshi;
    TextView mCircleNum;
    TextView mEditSearch;//输入框
    View mLayoutSearchll;//输入框父布局
    
    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pcenter_dynamic_activity_list);
        init();
    }

    private void init() {
        // The "num" extra is optional: the count label is filled in only when it is present.
        userid=getIntent().getStringExtra("id");//当前用户id
        title=getIntent().getStringExtra("title");
        num=getIntent().getStringExtra("num");
        Button mBtnLeft=(Button) findViewById(R.id.mBtnLeft);
        mBtnLeft.setOnClickListener(this);
        mCircleNum = (TextView)findViewById(R.id.circle_num);
        if(num!=null){
            mCircleNum.setVisibility(View.VISIBLE);
            mCircleNum.setText("("+num+")");
        }
        mTitle = (TextView)findViewById(R.id.textView1);
        mTitle.setText(title);
        mBtnLeft.setOnClickListener(this);
        mData = new ArrayList<InteractBean>();
        // Starts the first page load. Its callbacks run later and use mListView and mAdapter,
        // which are set up on the following lines.
        initDatafor();
        mListView = (XListView) this.findViewById(R.id.lv_list);
        mAdapter = new DynamicActivityAdapter(mData, this.mCon);
        mListView.setAdapter(mAdapter);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            	initDatafor();
            }

            @Override
            public void onPullRefreshTime() {
            }

            @Override
            public void onLoadMore() {
                // Load-more always goes through initData with true, so it requests the page after
                // mCurrNum.
                DynamicActivity.this.initData(true);
            }
        });
        this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ((DynamicActivity.this.mData == null) || (DynamicActivity.this.mData.size() <= 0)) {
                    return;
                }
                // The list's header row sits at position 0, so position 1 maps to mData index 0.
                // Taps on the header, or on footer rows past the data, fall out of range and are
                // ignored.
                int index = position - 1;
                if ((index < 0) || (index >= DynamicActivity.this.mData.size())) {
                    return;
                }
                startActivity(new Intent(getApplicationContext(), ActivityDetail.class).putExtra("id", mData.get(index).activity_id));
            }
        });
        this.mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires once the user has scrolled and the last visible row is within one row of
                // the end. For example, firstVisibleItem 15, visibleItemCount 6 and totalItemCount
                // 22 give 15+6+1=22, which is at least 22, so load-more starts. The early return
                // stops repeated scroll events from retriggering it while a request is running or
                // after the last page.
                if ((firstVisibleItem > 0) && ((firstVisibleItem + visibleItemCount + 1) >= totalItemCount)) {
                    if ((DynamicActivity.this.isLoading) || (!DynamicActivity.this.hasMore)) {
                        return;
                    }
                    mListView.startLoadMore();
                }
            }
        });
    }

    /**
     * Fetches page mCurrNum+1 when isLoadmore is true, otherwise page 1. Returns without doing
     * anything while another request is in flight.
     */
    private void initData(final boolean isLoadmore) {
        if (this.isLoading) {
            return;
        }
        this.isLoading = true;
        Map<String, String> params = new HashMap<String, String>();
        NetHelper.parseParam(params);
        params.put("userId",userid ); // GET参数
        params.put("token", Constant.getUToken());
        if (isLoadmore) {
            // After the first page mCurrNum is 1, so this asks for pageNo 2.
            params.put("pageNo", "" + (this.mCurrNum + 1));
        } else {
            params.put("pageNo", "1");
        }
        params.put("pageSize", Constant.PAGE_SIZE + "");
        final ReqActivity req = new ReqActivity();
        NetAsynTask.connectByGet(Constant.url_base_api + "activity/user-publsh-activity", params, new NetCallback() {
            @Override
            public void onComplete() {
                // Runs whatever the outcome. It releases the shared loading flag and stops both
                // the refresh and load-more indicators.
                DynamicActivity.this.isLoading = false;
                DynamicActivity.this.mListView.stopLoadMore();
                DynamicActivity.this.mListView.stopRefresh();
                DynamicActivity.this.mListView.setRefreshTime(DateUtil.parseDate(new Date()));
                DynamicActivity.this.showLoadingDone();
            }

            @Override
            public void onGetError() {
                // Shows the warning only when no rows are on screen. A failed load-more therefore
                // keeps the rows already shown.
                if ((DynamicActivity.this.mData == null) || (DynamicActivity.this.mData.size() <= 0)) {
                    DynamicActivity.this.showWarn("获取失败");
                }
            }

            @Override
            public void onGetFaild() {
                if ((DynamicActivity.this.mData == null) || (DynamicActivity.this.mData.size() <= 0)) {
                    DynamicActivity.this.showWarn("获取失败");
                }
            }

            @Override
            public void onGetSucc() {
                if ((req.getData() != null) && (((List) req.getData()).size() > 0)) {
                    // A page shorter than PAGE_SIZE is treated as the last one. For example, with
                    // PAGE_SIZE 10, a page of 7 turns load-more off and clears hasMore. The toast
                    // shows only for load-more, not for page 1.
                    if (((List) req.getData()).size() < Constant.PAGE_SIZE) {
                        DynamicActivity.this.mListView.setPullLoadEnable(false, true);
                        DynamicActivity.this.hasMore = false;
                        if (isLoadmore) {
                            ToastUtil.showMessage("没有更多内容");
                        }
                    }
                    if (isLoadmore) {
                        DynamicActivity.this.mData.addAll((Collection) req.getData());
                        DynamicActivity.this.mCurrNum++;
                    } else {
                        // A page-1 result replaces the whole list rather than appending to it.
                        DynamicActivity.this.mData.clear();
                        DynamicActivity.this.mData.addAll((Collection) req.getData());
                        DynamicActivity.this.mCurrNum = 1;
                    }
                    DynamicActivity.this.mAdapter.notifyDataSetChanged();
                } else {
                    // An empty page turns pull-load off but leaves hasMore and the existing rows
                    // as they were.
                    DynamicActivity.this.mListView.setPullLoadEnable(false, true);
                }
            }
        }, req);
    }

    /**
     * Page-1 loader used for the first load and for pull-to-refresh. Unlike initData, a full page
     * sets hasMore back to true and re-enables load-more, so scrolling can page again after a
     * refresh.
     */
    private void initDatafor() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        Constant.getUid();
        Map<String, String> params = new HashMap<String, String>();
        NetHelper.parseParam(params);
        params.put("userId", userid);
        params.put("token", Constant.getUToken());
        params.put("pageNo", "1");
        params.put("pageSize", Constant.PAGE_SIZE + "");
        final ReqActivity req = new ReqActivity();
        NetAsynTask.connectByGet(Constant.url_base_api + "activity/user-publsh-activity", params, new NetCallback() {

            @Override
            public void onComplete() {
                DynamicActivity.this.isLoading = false;
                DynamicActivity.this.mListView.stopLoadMore();
                DynamicActivity.this.mListView.stopRefresh();
                DynamicActivity.this.mListView.setRefreshTime(DateUtil.parseDate(new Date()));
                DynamicActivity.this.showLoadingDone();
            }

            @Override
            public void onGetError() {
                // A failed page-1 load stops paging completely but keeps any rows already in
                // mData.
                hasMore = false;
                DynamicActivity.this.mListView.setPullLoadEnable(false, true);
            }

            @Override
            public void onGetFaild() {
                hasMore = false;
                mListView.setPullLoadEnable(false, true);
            }

            @Override
            public void onGetSucc() {
                if ((req.getData() != null) && (((List) req.getData()).size() > 0)) {
                    // A page shorter than PAGE_SIZE turns load-more off. A full page turns it back
                    // on and sets hasMore, which may have been cleared by an earlier short page.
                    if (((List) req.getData()).size() < Constant.PAGE_SIZE) {
                        DynamicActivity.this.mListView.setPullLoadEnable(false, true);
                    } else {
                        mListView.setPullLoadEnable(true, true);
                        hasMore = true;
                    }
                    DynamicActivity.this.mData.clear();
                    DynamicActivity.this.mData.addAll((Collection) req.getData());
                    // The next load-more after this asks for page 2.
                    DynamicActivity.this.mCurrNum = 1;
                    DynamicActivity.this.mAdapter.notifyDataSetChanged();
                } else {
                    mListView.setPullLoadEnable(false, true);
                }
            }
        }, req);
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first. Only the back button is handled here, and it
        // closes the screen.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.mBtnLeft:
                finish();
                break;
        }
    }
}
