/*
 * Shows one of the signed-in user's project lists from shangji/user-shangji-list in a
 * pull-to-refresh XListView of 15-row pages; getListType picks which list. init shows the cached
 * first page and starts a refresh, or, with no cache, shows the loading view and fetches page 1.
 * Every fetch goes through getDataFromServer: isLoading drops overlapping calls, the shared mReq
 * parses each reply, and the page is merged into mData for the adapter. Page 1 replies are cached
 * under the key that init reads.
 */
package com.teldetor.businesscard.pcenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.discovery.business.BusinessDetail;
import com.teldetor.businesscard.discovery.business.BusinessListAdapter;
import com.teldetor.businesscard.discovery.business.ModelBusiness;
import com.teldetor.businesscard.discovery.business.ReqBusiness;
import com.teldetor.businesscard.util.CacheDataUtil;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 我收藏的项目 (商机): the signed-in user's starred projects, 15 a page, the cached first page shown
 * first; a row opens BusinessDetail.
 */
public class MyCenterBNCollectItem extends SimpleActivity {
    /** The user's project list, as activity/user-activity-list is for activities. */
    public static final String URL_LIST = Constant.url_base_api + "shangji/user-shangji-list";

    View mLayoutNoResult;
    XListView mListView;
    /**
     * True from the start of a request until onComplete. Refresh and load-more calls made in the
     * meantime are dropped, not queued.
     */
    boolean isLoading = false;
    boolean hasMore = false;
    /**
     * Last page number loaded. Load-more asks for currNum + 1 and advances this only once that
     * page returns rows.
     */
    int currNum = 1;
    Date mDate;
    BusinessListAdapter mAdapter;
    /**
     * The adapter is built on this very list, so it is cleared and filled in place, never
     * replaced.
     */
    List<ModelBusiness> mData;
    /**
     * A single parser shared by the cache read and every request; onGetSucc reads the returned
     * page from it.
     */
    final ReqBusiness mReq = new ReqBusiness();

    /** The "type" sent and the cache key: 3 the starred projects. */
    protected String getListType() {
        return "3";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_collected_activity);
        init();
    }

    private void init() {
        findViewById(R.id.mBtnLeft).setOnClickListener(this);
        findViewById(R.id.mBtnFind).setVisibility(View.GONE);
        mListView = (XListView) findViewById(R.id.list);
        mLayoutNoResult = findViewById(R.id.mLayoutNoResult);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false, true);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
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
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts the list's header rows, so with one header the first project is
                // at position 1 and index 0. Clicks on a header or the footer fall outside the
                // bounds and are ignored.
                int index = position - mListView.getHeaderViewsCount();
                if (index >= 0 && index < mData.size()) {
                    startActivity(new Intent(getApplicationContext(), BusinessDetail.class)
                            .putExtra("id", mData.get(index).id));
                }
            }
        });

        mData = new ArrayList<ModelBusiness>();
        mAdapter = new BusinessListAdapter(this, mData, mListView);
        // The key is "type" plus the list type, e.g. "type3" here, which is the same key onGetSucc
        // caches page 1 under.
        String cacheData = CacheDataUtil.getCacheData(URL_LIST, "type" + getListType());
        if (StringUtil.isNotBlank(cacheData)) {
            mReq.parse(cacheData);
        }
        // Cached rows appear at once while a refresh runs. Without them the loading view stays up
        // until the first fetch completes.
        if (mReq.getData() != null && !mReq.getData().isEmpty()) {
            showLoadingDone();
            mData.addAll(mReq.getData());
            mListView.startRefresh();
        } else {
            showLoading();
            getDataFromServer(false, 1);
        }
        mListView.setAdapter(mAdapter);
    }

    /**
     * isMore false replaces the list with page num, and isMore true appends page num. The callers
     * pass 1 and currNum + 1.
     */
    private void getDataFromServer(final boolean isMore, final int num) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", Constant.getUid());
        map.put("type", getListType());
        map.put("pageNo", num + "");
        map.put("pageSize", "15");
        NetHelper.parseParam(map);
        mDate = new Date();
        mListView.setRefreshTime(DateUtil.parseDate(mDate));
        NetAsynTask.connectByGet(URL_LIST, map, new NetCallbackAdapter() {
            @Override
            public void onGetSucc() {
                List<ModelBusiness> page = mReq.getData();
                // Example: on a load-more with currNum 2, a 15-row page makes currNum 3 and keeps
                // load-more on, while a 9-row page turns load-more off as the last page.
                if (page != null && page.size() > 0) {
                    if (isMore) {
                        currNum++;
                    } else {
                        mData.clear();
                        currNum = 1;
                    }
                    mData.addAll(page);
                    mAdapter.notifyDataSetChanged();
                    hasMore = page.size() == 15;
                    mListView.setPullLoadEnable(hasMore, true);
                    mLayoutNoResult.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                } else if (!isMore) {
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                    hasMore = false;
                    mListView.setPullLoadEnable(false, true);
                }
                if (mData.isEmpty()) {
                    mLayoutNoResult.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
                // Only page 1 is cached, so the next visit opens on the newest first page.
                if (num == 1) {
                    mReq.cacheData("type" + getListType());
                }
            }

            @Override
            public void onComplete() {
                // Clearing the flag here lets the next pull or load-more through. The list's
                // indicators stop and the loading view closes.
                isLoading = false;
                mListView.stopLoadMore();
                mListView.stopRefresh();
                showLoadingDone();
            }
        }, mReq);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mBtnLeft) {
            finish();
        }
        super.onClick(v);
    }
}
