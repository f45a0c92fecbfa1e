/*
 * Shows one circle type's groups from the circle list API in a pull-to-refresh list, fifteen per
 * page. The type ids and the title come from the launching intent. getDataFromServer builds each
 * request from them and merges the reply into data, which the CircleAdapter shows. Pulling down or
 * a delete broadcast reloads page 1, pulling up asks for currNum + 1, and isLoading keeps requests
 * to one at a time. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.teldetor.businesscard.discovery.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.util.DateUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.SimpleActivity;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社群分类列表: the groups of one type ("childId" under "parentId"), titled with "name", 15 a
 * page; a row opens the group's home. A DELETE broadcast (a group gone) reloads page 1.
 */
public class CircleTypeList extends SimpleActivity {

    private static final String API_URL = Constant.url_base_api + "circle/list/";

    XListView mListView;
    CircleAdapter mAdapter;
    List<ModelCircle> data = new ArrayList<ModelCircle>();
    /**
     * One request object is reused for every page; onGetSucc reads its getData after each reply.
     */
    ReqModelCircle mReq = new ReqModelCircle();
    String childId;
    String parentId;
    /**
     * Last page shown; load more asks for currNum + 1.
     */
    int currNum = 1;
    /**
     * Stays set for the whole request, including a reload started by the delete broadcast, so that
     * reload is dropped while a page is still loading.
     */
    boolean isLoading = false;
    private Date mDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_type_list);
        // Either extra may be missing; a null or empty childId is sent as type "0" and a null
        // parentId as an empty string.
        childId = getIntent().getStringExtra("childId");
        parentId = getIntent().getStringExtra("parentId");
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("name"));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (XListView) findViewById(R.id.list);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false, true);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getDataFromServer(true, 1);
            }

            @Override
            public void onLoadMore() {
                getDataFromServer(false, currNum + 1);
            }

            @Override
            public void onPullRefreshTime() {
                mListView.setRefreshTime(DateUtil.parseDate(mDate));
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows sit one past their data index (the list header).
                ModelCircle model = ListUtil.get(data, position - 1);
                if (model != null) {
                    GroupDetailActivity.start(CircleTypeList.this, model.getId());
                }
            }
        });
        mAdapter = new CircleAdapter(this, data, false);
        mListView.setAdapter(mAdapter);
        // Paired with unregisterReceiver in onDestroy; onReceive checks the same action again
        // before reloading.
        registerReceiver(mDeleteReceiver, new IntentFilter(CircleListTJ.MAINACTION));
        showLoading();
        getDataFromServer(true, 1);
    }

    /**
     * Page pageNo of the type's groups: a refresh replaces the list, otherwise the page is added.
     * Ignored while a request runs.
     */
    void getDataFromServer(final boolean isRefresh, final int pageNo) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", Constant.getUid());
        map.put("listType", "find");
        map.put("type", childId == null || childId.length() == 0 ? "0" : childId);
        map.put("parentType", parentId == null ? "" : parentId);
        map.put("pageNo", pageNo + "");
        map.put("pageSize", "15");
        NetHelper.parseParam(map);
        mDate = new Date();
        NetAsynTask.connectByGet(API_URL, map, new NetCallback() {
            @Override
            public void onComplete() {
                // Clears isLoading and stops both list indicators whichever result came back, so
                // the next pull or broadcast can start a request.
                isLoading = false;
                mListView.stopLoadMore();
                mListView.stopRefresh();
                showLoadingDone();
            }

            @Override
            public void onGetSucc() {
                List<ModelCircle> page = mReq.getData();
                if (isRefresh) {
                    data.clear();
                    currNum = 1;
                } else if (ListUtil.isNotEmpty(page)) {
                    currNum = pageNo;
                }
                if (page != null) {
                    data.addAll(page);
                }
                // A full page of 15 means there may be more.
                mListView.setPullLoadEnable(page != null && page.size() >= 15, page == null || page.size() < 15);
                mAdapter.notifyDataSetChanged();
                // The warning shows only when the merged list is empty, which after a refresh
                // means the type has no groups.
                if (data.isEmpty()) {
                    showWarn("无结果");
                }
            }

            @Override
            public void onGetFaild() {
                ToastUtil.showMessage("网络已断开,请检查你的网络");
            }

            @Override
            public void onGetError() {
                ToastUtil.showMessage("网络已断开,请检查你的网络");
            }
        }, mReq);
    }

    BroadcastReceiver mDeleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (CircleListTJ.MAINACTION.equals(intent.getAction())) {
                // The reload is posted through mHandler rather than run inside onReceive; it goes
                // through the same isLoading guard as a pull-down.
                mHandler.post(new ReloadFirstPage(CircleTypeList.this));
            }
        }
    };

    @Override
    public void onDestroy() {
        // Unregistered before the superclass teardown so broadcasts stop reaching this activity
        // once it is destroyed.
        unregisterReceiver(mDeleteReceiver);
        super.onDestroy();
    }

    /**
     * Static class holding the activity explicitly; running it is the same as a pull-down refresh.
     */
    private static class ReloadFirstPage implements Runnable {

        final CircleTypeList activity;

        ReloadFirstPage(CircleTypeList circletypelist) {
            this.activity = circletypelist;
        }

        @Override
        public void run() {
            // Reloads the outer list from page 1, passing true as the first flag.
            this.activity.getDataFromServer(true, 1);
        }
    }
}
