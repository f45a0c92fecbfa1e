/*
 * Searches the VIP members of one circle by keyword and lists them 15 per page. Each search first
 * sends a GET request that fills a ReqVipMembers with user ids and one relation bean per id. A
 * second lookup through ChatInfoUtil then fetches user profiles for those ids. transformRels
 * copies each user's name and head image onto the relation beans, keeping the id order of the
 * request. Pull-to-refresh repeats the search from page one, and load-more asks for the next page.
 * Tapping a row opens its url in the in-app browser.
 */
package com.teldetor.businesscard.group.vip.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.utils.ChatInfoUtil;
import com.teldetor.businesscard.group.bean.UserCircleRelBean;
import com.teldetor.businesscard.group.vip.provider.req.ReqVipMembers;
import com.teldetor.businesscard.im.utils.HelperChatMsg;
import com.teldetor.businesscard.search.widget.SearchView;
import com.teldetor.businesscard.widget.adapter.CommonAdapter;
import com.teldetor.businesscard.widget.adapter.ViewHolder;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipSearch extends SimpleActivity {
    private XListView mListView;
    private CommonAdapter<UserCircleRelBean> mAdapter;
    private List<UserCircleRelBean> mMembers = new ArrayList<>();
    private SearchView mViewSearch;

    /**
     * Shown as the last refresh time while pulling; it is reset each time a request completes.
     */
    private long mLastRefreshTime = System.currentTimeMillis();
    /**
     * The last page that was actually shown; it only changes after profiles load, so a failed
     * load-more requests the same page again.
     */
    private int mPageNo = 1;

    private ChatInfoUtil mUtil;

    private String mCircleId;
    private LinearLayout mLayoutNoResult;
    private String mQueryIdsUrl;
    /**
     * Points at the newest search's request object.
     */
    private ReqVipMembers req;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        mCircleId = getIntent().getStringExtra("circleId");
        mQueryIdsUrl = Constant.url_base + getResources().getString(R.string.vip_member_search);
        mUtil = new ChatInfoUtil(this);
        initViews();
        initAdapter();
    }

    private void initAdapter() {
        mAdapter = new CommonAdapter<UserCircleRelBean>(this, mMembers, R.layout.item_vip_member_list) {

            @Override
            protected void convert(int position, ViewHolder holder, UserCircleRelBean bean) {
                holder.setImage(R.id.image_member_icon, bean.image);
                holder.setText(R.id.text_name, bean.name);
                holder.setText(R.id.text_time, bean.description);
            }
        };
        mListView.setAdapter(mAdapter);
    }

    private void initViews() {
        mViewSearch = (SearchView) $(R.id.view_search);
        mViewSearch.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                Utils.hideSoftInput(mCon);
                finish();
            }
        });
        mViewSearch.setOnSearchListener(new SearchView.OnSearchListener() {
            @Override
            public void onSearch(String key) {
                search(false);
            }

            @Override
            public void onClear() {

            }
        });

        mLayoutNoResult = (LinearLayout) $(R.id.mLayoutNoResult);

        mListView = (XListView) $(R.id.list);
        mListView.setPullRefreshEnable(true);
        // Load-more stays off until a first page comes back full.
        mListView.setPullLoadEnable(false, true);
        mListView.setHeaderDividersEnabled(true);
        mListView.setFooterDividersEnabled(true);
        mListView.setDividerHeight(1);
        mListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                search(false);
            }

            @Override
            public void onLoadMore() {
                search(true);
            }

            @Override
            public void onPullRefreshTime() {
                mListView.setRefreshTime(HelperChatMsg
                        .parseTime(mLastRefreshTime));
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                // The list reports positions that include header rows, so they are shifted to
                // index into mMembers. A null bean, as on a footer tap, opens nothing.
                int position = p2 - mListView.getHeaderViewsCount();
                UserCircleRelBean bean = ListUtil.get(mMembers, position);
                if (bean != null)
                    startActivity(new Intent(VipSearch.this, OutWeb.class).putExtra("extra_url", bean.url).putExtra("isshowshare", false));
            }
        });
    }

    private void search(final boolean isLoadMore) {
        String key = mViewSearch.getText();
        // Blank keywords stop the search with a toast and send no request.
        if (StringUtil.isBlank(key)) {
            ToastUtil.showMessage("搜索条件不能为空");
            return;
        }
        int pageNo = 1;
        if (isLoadMore) {
            // A fresh search always asks for page 1; load-more asks for the page after the last
            // one shown.
            pageNo = mPageNo + 1;
        }

        Map<String, String> params = new HashMap<>();
        params.put("circleId", mCircleId);
        params.put("keyword", key);
        params.put("pageNo", pageNo + "");
        params.put("pageSize", "15");
        // A fresh request object per search. The callbacks read their own local copy.
        final ReqVipMembers currentReq = new ReqVipMembers();
        req = currentReq;
        NetAsynTask.connectByGet(mQueryIdsUrl, params, new NetCallbackAdapter() {

            @Override
            public void onGetSucc() {
                super.onGetSucc();
                if (currentReq.hasData()) {
                    // Passes this network callback along, so profile errors and completion reach
                    // the same handlers that stop the list's loading indicators.
                    UserBriefCallback briefCallback = new UserBriefCallback(this, isLoadMore);
                    briefCallback.req = currentReq;
                    mUtil.getByIds(StringUtil.join(currentReq.userIds, ","), briefCallback);
                } else {
                    // An empty load-more keeps the rows already shown and only turns off further
                    // loading. An empty fresh search clears the list and shows the no-result view.
                    if (!isLoadMore) {
                        mMembers.clear();
                        mAdapter.notifyDataSetChanged();
                        mLayoutNoResult.setVisibility(View.VISIBLE);
                    }
                    mListView.setPullLoadEnable(false, true);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                mLastRefreshTime = System.currentTimeMillis();
                if (isLoadMore) {
                    mListView.stopLoadMore();
                } else {
                    mListView.stopRefresh();
                }
            }
        }, currentReq, "VipSearch");
    }

    /**
     * Appends to mMembers rather than replacing it, so a fresh search must clear the list first.
     * Ids missing from either map are skipped; for ids [a, b, c] with no profile for b, rows a and
     * c are added in that order.
     */
    private void transformRels(Map<String, UserBean> users, ReqVipMembers req) {

        List<UserCircleRelBean> tempList = new ArrayList<>(users.size());
        UserBean user;
        String id;
        UserCircleRelBean relBean;
        List<String> userIds = req.userIds;
        for (int i = 0; i < userIds.size(); i++) {
            id = userIds.get(i);
            relBean = req.result.get(id);
            user = users.get(id);
            if (user == null || relBean == null) continue;
            relBean.name = user.name;
            relBean.circleId = mCircleId;
            relBean.image = user.headimg;
            tempList.add(relBean);
        }

        mMembers.addAll(tempList);
    }

    /**
     * Second stage of a search: receives the profiles for the ids of its own request and updates
     * the page counter and the list.
     */
    private class UserBriefCallback implements ChatInfoUtil.OnGetUserInfoSuccess {

        boolean isLoadMore;
        NetCallback netCallback;
        ReqVipMembers req;

        UserBriefCallback(NetCallback netCallback, boolean isLoadMore) {
            this.isLoadMore = isLoadMore;
            this.netCallback = netCallback;
        }

        @Override
        public void onSuccess(Map<String, UserBean> users, boolean fromNet) {
            // A fresh search replaces the list and resets paging to page 1; a successful load-more
            // moves the counter to the page just fetched, e.g. from 1 to 2.
            if (!isLoadMore) {
                mMembers.clear();
                mPageNo = 1;
                mLayoutNoResult.setVisibility(View.GONE);
            } else {
                mPageNo++;
            }
            transformRels(users, req);
            mAdapter.notifyDataSetChanged();
            // Compares the raw relation count of this page with the page size of 15. A full page
            // of 15 keeps load-more on, while 7 results turn it off.
            if (req.result.size() < 15) {
                mListView.setPullLoadEnable(false, true);
            } else {
                mListView.setPullLoadEnable(true, false);
            }
        }

        /**
         * Failures of the profile lookup go to the network callback's error handlers, just like
         * failures of the search request.
         */
        @Override
        public void onError() {
            netCallback.onGetError();
        }

        @Override
        public void onFaild() {
            netCallback.onGetFaild();
        }

        @Override
        public void onComplete() {
            netCallback.onComplete();
        }
    }

}
