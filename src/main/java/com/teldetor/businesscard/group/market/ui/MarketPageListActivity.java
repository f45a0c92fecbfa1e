/*
 * Shows the market pages of one group in a pull-to-refresh list. onCreate reads the group id from
 * the start intent, binds a MarketListPresenterImpl to this activity as its view, and requests a
 * refreshing load. The presenter answers through getMarketListData with a list of MarketBean, and
 * through getMarketListDataFinish to stop the matching indicator. mBeans is the one list shared
 * with MarketListAdapter, so each change to it ends with notifyDataSetChanged. A refresh event on
 * RxBus and the deleteMarket callback both reload with isRefresh true.
 */
package com.teldetor.businesscard.group.market.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.market.bean.MarketBean;
import com.teldetor.businesscard.group.market.presenter.impl.MarketListPresenterImpl;
import com.teldetor.businesscard.group.market.ui.adapter.MarketListAdapter;
import com.teldetor.businesscard.group.market.ui.view.MarketPageListView;
import com.teldetor.library.recycler.widget.RefreshLayout;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class MarketPageListActivity extends BaseActivity implements MarketPageListView {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.refresrhLayout)
    RefreshLayout mRefresrhLayout;
    @BindView(R.id.layout_empty)
    LinearLayout mLayoutEmpty;
    @BindView(R.id.layout_add)
    TextView mLayoutAdd;

    /**
     * Created and bound in onCreate before any request; every load goes through it with mGroupId.
     */
    public MarketListPresenterImpl mPresenter;
    /**
     * Read from the extra_circle_id extra, which is null if the intent lacks it; passed unchanged
     * to the adapter, to each presenter call and to AddMarketActivity.
     */
    private String mGroupId;
    /**
     * The same instance is handed to the adapter, so it is only cleared or appended in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<MarketBean> mBeans;
    private MarketListAdapter mAdapter;

    /**
     * Stores the group id under the same extra_circle_id key that onCreate reads back.
     */
    public static void start(Context context, String id) {
        context.startActivity(new Intent(context, MarketPageListActivity.class).putExtra("extra_circle_id", id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_page_list);
        mGroupId = getIntent().getStringExtra("extra_circle_id");
        mPresenter = new MarketListPresenterImpl();
        mPresenter.bindView(this);
        // initView runs before the first request so mBeans and mAdapter exist when the presenter's
        // callback arrives.
        initView();
        mPresenter.getMarketListData(mGroupId, true);
        addEvent();
    }

    private void initView() {
        mBeans = new ArrayList<>();
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MarketListAdapter(this, mBeans, mGroupId);
        mRecyclerview.setAdapter(mAdapter);
        // Pull-down passes true to replace the list; reaching the bottom passes false to append.
        mRefresrhLayout.setRefreshListener(new RefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                mPresenter.getMarketListData(mGroupId, true);
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                mPresenter.getMarketListData(mGroupId, false);
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mBeans directly, which lines up with the adapter because both
                // use the same list.
                OutWeb.start(MarketPageListActivity.this, mBeans.get(position).getDetailsUrl());
            }
        });
    }

    private void addEvent() {
        RxBus.getDefault().toEvent()
                .bindLifecycle(this)
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(Event event) throws Exception {
                        // Only the refresh code is handled, and only when its data is true;
                        // event.data is cast to Boolean, so senders must put a non-null Boolean
                        // there.
                        if ("com.teldetor.businesscard.group.market.consts.activity.refresh".equals(event.code)) {
                            if ((Boolean) event.data) {
                                mPresenter.getMarketListData(mGroupId, true);
                            }
                        }
                    }
                });
    }

    @OnClick({R.id.layout_add, R.id.left_button, R.id.right_button, R.id.layout_add_too})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both add views open AddMarketActivity for this group with an empty third argument.
            case R.id.layout_add:
            case R.id.layout_add_too:
                AddMarketActivity.start(this, mGroupId, "");
                break;
            case R.id.left_button:
                onBackPressed();
                break;
            case R.id.right_button:
                OutWeb.start(MarketPageListActivity.this, "https://m.portal.example/spa/h5-custom/#/help/landingPage", false);
                break;
        }
    }

    @Override
    public void getMarketListData(List<MarketBean> bean, boolean isRefresh) {
        // With 10 items shown, a refresh returning no items clears the list, shows the empty
        // layout and hides the add button; a refresh returning 3 leaves 3; a load-more returning 3
        // leaves 13.
        if (isRefresh && ListUtil.isEmpty(bean)) {
            mBeans.clear();
            mLayoutEmpty.setVisibility(View.VISIBLE);
            mLayoutAdd.setVisibility(View.GONE);
        } else {
            if (isRefresh && ListUtil.isNotEmpty(bean)) {
                mBeans.clear();
                mBeans.addAll(bean);
                mLayoutEmpty.setVisibility(View.GONE);
                mLayoutAdd.setVisibility(View.VISIBLE);
            } else {
                // Load-more appends even an empty page and keeps the empty layout hidden.
                mBeans.addAll(bean);
                mLayoutEmpty.setVisibility(View.GONE);
                mLayoutAdd.setVisibility(View.VISIBLE);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getMarketListDataFinish(boolean isRefresh) {
        // isRefresh must match the request's flag so the indicator that was started is the one
        // stopped.
        if (isRefresh) {
            mRefresrhLayout.finishRefresh();
        } else {
            mRefresrhLayout.finishLoadmore();
        }
    }

    @Override
    public void deleteMarket() {
        // Reloads with isRefresh true so mBeans is replaced rather than appended after a delete.
        mPresenter.getMarketListData(mGroupId, true);
    }
}
