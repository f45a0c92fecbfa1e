/*
 * Lists discovered business projects filtered by industry and amount range, fifteen per page, in a
 * pull-to-refresh list. The industry picker returns its choice through onActivityResult and the
 * amount dialog sets mAmountType directly. Either change, like a pull-down, calls getData for page
 * 1, while pulling up asks for the page after currNum. Every request carries the current filter
 * fields. mRequestSeq lets only the newest request's reply change the list and clear isLoading.
 */
package com.teldetor.businesscard.discovery.business;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.SimpleActivity;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目筛选: industry (FilterByBusiness, request code 0) and amount ("money" gives the starting
 * label), then the matching projects of the discovery list, 15 a page; a row opens BusinessDetail.
 */
public class BusinessScreening extends SimpleActivity implements View.OnClickListener {
    private static final String API_URL = Constant.url_base_api + "shangji/discover";
    /**
     * The order here is the server's amountType order shifted by one, so inserting or reordering
     * entries changes what every later range sends.
     */
    private static final String[] AMOUNTS = {"全部", "不限", "0-3万", "3-5万", "5-10万", "10-20万", "20-50万",
            "50-100万", "100-200万", "200-300万", "300万以上"};

    TextView mTxtIndustry, mTxtMoney;
    View mNoResult;
    XListView mListView;
    BusinessListAdapter mAdapter;
    List<ModelBusiness> mData = new ArrayList<ModelBusiness>();
    /**
     * Industry selection as the picker last reported it; the ids can come back null, and getData
     * turns that into empty parameters.
     */
    String mParentName = "全部", mChildName = "", mParentId = "", mChildId = "";
    int mParentIndex = 0, mChildIndex = -1;
    /**
     * amountType sent to the server; "" is 全部, otherwise the index of the range (0 不限 … 9).
     */
    String mAmountType = "";
    /**
     * Last page merged into mData; only a non-empty load-more reply advances it, so an empty page
     * is asked for again on the next pull-up.
     */
    int currNum = 1;
    boolean isLoading = false;
    /**
     * Incremented by every getData call that gets past the guard; each callback compares its
     * captured copy with it to drop replies from superseded requests.
     */
    int mRequestSeq = 0;
    /**
     * Start time of the last request, shown as the list's refresh time on pull-down.
     */
    private Date mDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_screening);
        mTxtIndustry = (TextView) findViewById(R.id.tv_industry);
        mTxtMoney = (TextView) findViewById(R.id.tv_money);
        mNoResult = findViewById(R.id.mLayoutNoResult);
        String money = getIntent().getStringExtra("money");
        // A blank extra shows 全部; any other text is shown as given, even when it matches no range
        // and no amount filter is sent.
        mTxtMoney.setText(StringUtil.isBlank(money) ? AMOUNTS[0] : money);
        // Starts at 1 so 全部 and an absent or unknown extra leave mAmountType empty; a match at
        // index i sends i - 1, e.g. "5-10万" at index 4 becomes "3".
        for (int i = 1; i < AMOUNTS.length; i++) {
            if (AMOUNTS[i].equals(money)) {
                mAmountType = (i - 1) + "";
            }
        }
        showIndustry();
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.layout_industry).setOnClickListener(this);
        findViewById(R.id.layout_money).setOnClickListener(this);
        mListView = (XListView) findViewById(R.id.lv_list);
        mAdapter = new BusinessListAdapter(this, mData, mListView);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshEnable(true);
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
                // The list may carry header rows, so the position is shifted by their count and
                // bounds-checked before indexing mData.
                int index = position - mListView.getHeaderViewsCount();
                if (index >= 0 && index < mData.size()) {
                    startActivity(new Intent(getApplicationContext(), BusinessDetail.class).putExtra("id", mData.get(index).id));
                }
            }
        });
        // First page-1 load with the initial industry and any amount taken from the extra.
        showLoading();
        getData(false, 1);
    }

    private void showIndustry() {
        mTxtIndustry.setText(StringUtil.isNotBlank(mChildName) ? mParentName + " " + mChildName : mParentName);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.layout_industry) {
            Intent intent = new Intent(this, FilterByBusiness.class);
            intent.putExtra("mParentName", mParentName);
            intent.putExtra("mChildName", mChildName);
            intent.putExtra("mParentId", mParentId);
            intent.putExtra("mChildId", mChildId);
            intent.putExtra("mParentIndex", mParentIndex);
            intent.putExtra("mChildIndex", mChildIndex);
            startActivityForResult(intent, 0);
        } else if (id == R.id.layout_money) {
            new AlertDialog.Builder(this).setItems(AMOUNTS, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Index 0 clears the amount filter; other indexes use the same i - 1 mapping
                    // as onCreate, and the page-1 request replaces the list.
                    mAmountType = which == 0 ? "" : (which - 1) + "";
                    mTxtMoney.setText(AMOUNTS[which]);
                    getData(false, 1);
                }
            }).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the industry picker's confirmed result is taken; a back press or any other result
        // leaves the filter and the list unchanged.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            mParentName = data.getStringExtra("mParentName");
            mChildName = data.getStringExtra("mChildName");
            mParentId = data.getStringExtra("mParentId");
            mChildId = data.getStringExtra("mChildId");
            // Missing positions fall back to the same values the fields start with.
            mParentIndex = data.getIntExtra("mParentIndex", 0);
            mChildIndex = data.getIntExtra("mChildIndex", -1);
            showIndustry();
            getData(false, 1);
        }
    }

    private void getData(final boolean isLoadMore, final int pageNo) {
        // Only a load-more is dropped while another request runs. A refresh or filter change still
        // goes out and, by bumping mRequestSeq, makes the running request's reply be ignored.
        if (isLoading && isLoadMore) {
            return;
        }
        isLoading = true;
        // Example: a filter change during the page-1 load gives seq 1 and then 2. The reply for 1
        // returns early in both onGetSucc and onComplete, so isLoading stays true until request 2
        // completes.
        final int seq = ++mRequestSeq;
        final ReqBusiness req = new ReqBusiness();
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", Constant.getUid());
        map.put("pageNo", pageNo + "");
        map.put("pageSize", "15");
        map.put("keyword", "");
        map.put("firstCategoryId", mParentId == null ? "" : mParentId);
        map.put("categoryId", mChildId == null ? "" : mChildId);
        map.put("amountType", mAmountType);
        NetHelper.parseParam(map);
        mDate = new Date();
        NetAsynTask.connectByGet(API_URL, map, new NetCallback() {
            @Override
            public void onGetSucc() {
                if (seq != mRequestSeq) {
                    return;
                }
                List<ModelBusiness> page = req.getData();
                // A refresh clears before adding, so a null page leaves an empty list and shows
                // the no-result view.
                if (!isLoadMore) {
                    mData.clear();
                    currNum = 1;
                } else if (page != null && !page.isEmpty()) {
                    currNum = pageNo;
                }
                if (page != null) {
                    mData.addAll(page);
                }
                // A full page of 15 enables pull-up loading; the second argument is always the
                // opposite of the first.
                mListView.setPullLoadEnable(page != null && page.size() >= 15, page == null || page.size() < 15);
                mNoResult.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onGetFaild() {
                ToastUtil.showMessage("网络已断开,请检查你的网络");
            }

            @Override
            public void onGetError() {
                ToastUtil.showMessage("网络已断开,请检查你的网络");
            }

            // Both list indicators and the loading view are stopped here, whichever result came
            // back, but only for the newest request.
            @Override
            public void onComplete() {
                if (seq != mRequestSeq) {
                    return;
                }
                isLoading = false;
                mListView.stopLoadMore();
                mListView.stopRefresh();
                showLoadingDone();
            }
        }, req);
    }
}
