/*
 * Shows the relay rules of one circle in a paged list and keeps that list in step with broadcasts
 * sent from other screens. The circle id arrives through newInstance's arguments, is required in
 * onCreate and then feeds the paged request built in getDataFactory. Once the activity exists, one
 * receiver listens for three actions. Add and delete carry a RelayRuleBean under "ModelRelayRules"
 * and patch the loaded list in place through upDate, while the plain update action reloads the
 * list from the server; the receiver is unregistered in onDestroy.
 */
package com.teldetor.businesscard.live.rules.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.teldetor.businesscard.common.datafactory.DataFactory;
import com.teldetor.businesscard.common.datafactory.PageDataFactory;
import com.teldetor.businesscard.common.ui.ListFragment;
import com.teldetor.businesscard.live.rules.bean.RelayRuleBean;
import com.teldetor.businesscard.live.rules.provider.req.RuleListReq;
import com.teldetor.businesscard.live.rules.ui.adapter.ReplayRuleAdapter;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 转播规则 listView fragment
 */
public class ReplayRuleFragment extends ListFragment<RelayRuleBean> {
    //设置转播规则
    public static         String               INTERFILTER_ACTION_UPDATE                 = "interfilter_action_update";
    //设置转播规则删除
    public static         String               INTERFILTER_ACTION_UPDATE_DELETE          = "interfilter_action_update_delete";
    //设置转播规则添加
    public static         String               INTERFILTER_ACTION_UPDATE_ADD             = "interfilter_action_update_add";
    public static final   int                  UPDATE_CODE                               = 0x0100;
                /**
                 * Replaced by a new adapter each time getAdapter is called.
                 */
                ReplayRuleAdapter mAdapter;
                ListFragment.HttpParams params;
    //广播收发接受器
    RuleListReceiver registerReceiver;
    /**
     * Read from the arguments in onCreate and non-null from then on; used as the request parameter
     * for the rule list.
     */
    String circleId;


    /**
     * The fragment must be built here so that onCreate finds the circle id in its arguments
     * bundle.
     */
    public static ReplayRuleFragment newInstance(String circleId) {
        ReplayRuleFragment fragment = new ReplayRuleFragment();
        Bundle args = new Bundle();
        args.putString("circleId", circleId);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null id stops creation with a NullPointerException, so no list request is ever sent
        // without a circle.
        circleId = getArguments().getString("circleId");
        if (circleId == null)
        {
            throw new NullPointerException("circleId 不能为空");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Set before the base view is created, so the list shows rule_empty_view when the circle
        // has no rules.
        setEmptyView(inflater.inflate(R.layout.rule_empty_view, container, false));
        return super.onCreateView(inflater, container, savedInstanceState);

    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The receiver is created once and kept in a field, so the same instance that is
        // registered here is the one unregistered in onDestroy.
        if (registerReceiver == null) {
            registerReceiver = new RuleListReceiver();

        }
        getListView().setDividerHeight(0);
        getListView().setSelector(R.drawable.list_item_click);
        // One receiver is registered with three separate filters; onReceive tells the cases apart
        // by checking the intent action.
        getActivity().registerReceiver(registerReceiver, new IntentFilter(INTERFILTER_ACTION_UPDATE_DELETE));
        getActivity().registerReceiver(registerReceiver, new IntentFilter(INTERFILTER_ACTION_UPDATE_ADD));
        getActivity().registerReceiver(registerReceiver, new IntentFilter(INTERFILTER_ACTION_UPDATE));
    }

    @Override
    protected BaseAdapter getAdapter(List<RelayRuleBean> data) {
        mAdapter = new ReplayRuleAdapter(getActivity(), data, R.layout.item_rule_view);
        mAdapter.setActivity(getActivity());
        return mAdapter;
    }

    @Override
    protected DataFactory<List<RelayRuleBean>> getDataFactory() {
        // The circle id is sent twice, as the "circleId" entry of the parameter map and inside the
        // RuleListReq.
        PageDataFactory<List<RelayRuleBean>> factory = new PageDataFactory<>();
        Map<String, String> params = new HashMap<>();
        params.put("circleId", circleId);
        factory.setRequest("https://m.cardapp.example/api/relay/list", params, new RuleListReq(circleId));
        return factory;
    }

    /**
     * Adding inserts the bean at index 0 so it appears at the top; removing finds the bean with
     * contains and indexOf, so the bean's equality decides the match. For example, deleting a bean
     * that is not in the list changes nothing, but the adapter is still notified. A null bean
     * returns before any change.
     */
    public void upDate(RelayRuleBean bean, boolean add) {
        if (bean == null) {
            return;
        }
        if (add) {
            getData().add(0, bean);
        } else {
            if (getData().contains(bean)) {
                final int i = getData().indexOf(bean);
                List<RelayRuleBean> replayRules = getData();
                replayRules.remove(i);
            }
        }

        // Runs after both the add and the remove branch so the list view redraws from the changed
        // data.
        notifyDataSetChanged();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in onActivityCreated.
        getActivity().unregisterReceiver(registerReceiver);
    }
    /**
     * 接收转播规则的删除、添加和刷新广播
     */
    class RuleListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action is checked separately; a broadcast matches at most one of the three, and
            // a missing bean extra is ignored.
            if (intent.getAction().equals(INTERFILTER_ACTION_UPDATE_DELETE)) {
                RelayRuleBean modelRelayRules = (RelayRuleBean) intent.getSerializableExtra("ModelRelayRules");
                if (modelRelayRules != null) {
                    upDate(modelRelayRules, false);
                }
            }

            if (intent.getAction().equals(INTERFILTER_ACTION_UPDATE_ADD)) {
                RelayRuleBean modelRelayRules = (RelayRuleBean) intent.getSerializableExtra("ModelRelayRules");
                if (modelRelayRules != null) {
                    upDate(modelRelayRules, true);
                }

            }
            // The plain update action carries no bean, so the whole list is requested again
            // instead of patched.
            if (intent.getAction().equals(INTERFILTER_ACTION_UPDATE)) {
                requestData();
            }

        }
    }

}
