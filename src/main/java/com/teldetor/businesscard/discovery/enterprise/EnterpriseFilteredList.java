/*
 * Shows companies from the shared discover-list endpoint, one GET page at a time, in mData, which
 * the adapter draws. A pull-down reloads page 1 and a pull-up asks for currNum + 1. Each request
 * runs while isLoading is set, and onComplete clears it and stops both spinners. Each successful
 * page either replaces or extends mData. It then sets whether load-more stays on and swaps the
 * list for the no-result view when nothing is left. Tapping a row opens its itemUrl in OutWeb.
 */
package com.teldetor.businesscard.discovery.enterprise;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.SimpleActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.contacts.ModelContactsEnterprise;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 企业机构筛选结果: the companies of the industry chosen in EnterpriseFilter ("mParentId",
 * "mChildId"), from the same list as the discovery page, 15 a page; a row opens the company's
 * page.
 */
public class EnterpriseFilteredList extends SimpleActivity {
    private static final String API_URL = Constant.url_base_api + "instance/discover-list";

    XListView mListView;
    View mNoResult;
    EnterpriseListAdapter mAdapter;
    List<ModelContactsEnterprise> mData = new ArrayList<ModelContactsEnterprise>();
    ReqEnterpriseList mReq = new ReqEnterpriseList();
    String mParentId, mChildId;
    /**
     * Last page number that has been shown. It is 1 after any refresh and moves forward only when
     * a load-more brings rows back.
     */
    int currNum = 1;
    /**
     * Set before each request and cleared only in onComplete. While it is true, getData returns at
     * once, so a pull during a load is dropped and mReq is never shared by two requests.
     */
    boolean isLoading = false;
    /**
     * Send time of the latest request, shown by the list as its last refresh time.
     */
    private Date mDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enterprise_filtered_list);
        mParentId = getIntent().getStringExtra("mParentId");
        mChildId = getIntent().getStringExtra("mChildId");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mNoResult = findViewById(R.id.mLayoutNoResult);
        mListView = (XListView) findViewById(R.id.lv_list);
        mAdapter = new EnterpriseListAdapter(this, true);
        mAdapter.setDate(mData);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshEnable(true);
        // Load-more starts off; onGetSucc turns it on only after a full page of 15 rows arrives.
        mListView.setPullLoadEnable(false, true);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getData(false, 1);
            }

            @Override
            public void onLoadMore() {
                getData(true, currNum + 1);
            }

            @Override
            public void onPullRefreshTime() {
                mListView.setRefreshTime(DateUtil.parseDate(mDate));
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // XListView counts its header views in position, so the data index is shifted by
                // them. With one header, position 1 is mData index 0. The bounds check also skips
                // footer rows, and rows with a blank itemUrl do nothing.
                int index = position - mListView.getHeaderViewsCount();
                if (index >= 0 && index < mData.size() && StringUtil.isNotBlank(mData.get(index).itemUrl)) {
                    OutWeb.start(EnterpriseFilteredList.this, mData.get(index).itemUrl);
                }
            }
        });
        showLoading();
        getData(false, 1);
    }

    /**
     * The industry goes as cataId, the name the other screening lists give it; an empty child id
     * stands for 全部.
     */
    private void getData(final boolean isLoadMore, final int pageNo) {
        // A second call while a request is in flight is ignored. Its gesture's spinner is still
        // stopped by the running request's onComplete.
        if (isLoading) {
            return;
        }
        isLoading = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", Constant.getUid());
        params.put("keywords", "");
        params.put("type", "0");
        // A null child id is sent as an empty cataId.
        params.put("cataId", mChildId == null ? "" : mChildId);
        params.put("pageNo", pageNo + "");
        params.put("pageSize", "15");
        NetHelper.parseParam(params);
        mDate = new Date();
        NetAsynTask.connectByGet(API_URL, params, new NetCallback() {
            @Override
            public void onGetSucc() {
                // mReq is the request object passed to connectByGet, and getData gives the rows of
                // the page that just arrived.
                List<ModelContactsEnterprise> page = mReq.getData();
                // A refresh replaces the rows. A load-more advances currNum only when rows came
                // back, so an empty page is asked for again next time: with currNum 2, an empty
                // page 3 leaves it at 2.
                if (!isLoadMore) {
                    mData.clear();
                    currNum = 1;
                } else if (page != null && !page.isEmpty()) {
                    currNum = pageNo;
                }
                if (page != null) {
                    mData.addAll(page);
                }
                // A full page suggests more may follow: 15 rows turns load-more on, while 7 rows
                // or a null page turns it off.
                mListView.setPullLoadEnable(page != null && page.size() >= 15, page == null || page.size() < 15);
                // The list and the no-result view are always opposite, and both follow whether
                // mData is empty after this page.
                mNoResult.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
                mListView.setVisibility(mData.isEmpty() ? View.GONE : View.VISIBLE);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onGetFaild() {
                // On failure a toast is shown and the current rows and currNum stay as they were.
                ToastUtil.showMessage("网络已断开,请检查你的网络");
            }

            @Override
            public void onGetError() {
                ToastUtil.showMessage("网络已断开,请检查你的网络");
            }

            @Override
            public void onComplete() {
                // Clears the guard so the next pull can load. Both spinners are stopped because
                // the code does not track which gesture started the request.
                isLoading = false;
                mListView.stopLoadMore();
                mListView.stopRefresh();
                showLoadingDone();
            }
        }, mReq);
    }
}
