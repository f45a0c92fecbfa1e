/*
 * Shows the groups the current user belongs to, paging them from the local MyGroupDao rather than
 * auto-loading over HTTP, with a footer that shows a group count. After activity creation it
 * registers a broadcast receiver for member, join, leave, delete and edit actions, plus an RxBus
 * subscription for profile edits; both patch or reload getData() and call notifyDataSetChanged.
 * The receiver is unregistered in onDestroy, so it is registered only once, in onActivityCreated.
 * An empty view offers a button that starts group creation.
 */
package com.teldetor.businesscard.group.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.datafactory.DataFactory;
import com.teldetor.businesscard.common.datafactory.IncrementalDataFactory;
import com.teldetor.businesscard.common.ui.ListFragment;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.MyGroupDao;
import com.teldetor.businesscard.group.main.provider.impl.MyGroupDaoImpl;
import com.teldetor.businesscard.group.provider.req.ReqGroupList;
import com.teldetor.businesscard.group.ui.adapter.GroupListAdapter;
import com.teldetor.businesscard.widget.LabelTextView;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyGroupFragment extends ListFragment<GroupBean> {

    private LabelTextView mViewFooter;

    /**
     * Created in onCreate and used by the paging factory, the footer count and the broadcast
     * reloads, so it must exist before the list loads.
     */
    private MyGroupDao mGroupDao;

    public static MyGroupFragment newInstance() {
        MyGroupFragment fragment = new MyGroupFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGroupDao = new MyGroupDaoImpl();
    }

    @Override
    protected void initListView(@NonNull ListView listView) {
        super.initListView(listView);
        mViewFooter = new LabelTextView(getContext());
        // The footer spans the full width at a fixed height of 42dp.
        mViewFooter.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(42)));
        mViewFooter.setGravity(Gravity.CENTER);
        mViewFooter.setTextSize(14);
        mViewFooter.setTextColor(0xFF666666);
        mViewFooter.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.default_bg_color));
        mViewFooter.setSuffix("个社群");
        listView.addFooterView(mViewFooter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The empty view is inflated against getView(), so this must run after the fragment's view
        // exists.
        setEmptyView(createEmptyView());
        IntentFilter filter = new IntentFilter();
        filter.addAction("intent_filter_delete_member");//成员退群
        filter.addAction("intent_filter_join_circle");//加入群事件
        filter.addAction("intent_filter_leave_circle");//成员离开群
        filter.addAction("intent_filter_delete_circle");//删除群
        filter.addAction("intent_filter_edit_circle");//更新头像
        // Registered on the activity; onDestroy unregisters it through the same activity, so
        // registration and removal stay paired.
        getActivity().registerReceiver(mReceiver, filter);
        registerEvent();
    }

    private View createEmptyView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_my_group_empty, (ViewGroup) getView(), false);
        view.findViewById(R.id.create_group).setOnClickListener(this);
        return view;
    }

    @Override
    protected List<GroupBean> onLoadComplete(@Nullable List<GroupBean> list) {
        // The footer uses the DAO's count of all stored groups rather than the size of the page
        // just loaded, so it stays correct while only part of the list is shown.
        showFooter(mGroupDao.countMyGroups());
        return super.onLoadComplete(list);
    }

    private void showFooter(int count) {
        ViewUtil.setNumberOrHide(mViewFooter, count);
    }

    /**
     * Pages are read from the local DAO by offset and limit; loading one page after another is
     * left to IncrementalDataFactory.
     */
    private class MyGroupDataFactory extends IncrementalDataFactory<List<GroupBean>> {

        @Override
        protected List<GroupBean> load(int offset, int limit) {
            return mGroupDao.findMyGroups(offset, limit);
        }

    }

    @Override
    protected BaseAdapter getAdapter(List<GroupBean> list) {
        return new GroupListAdapter(getContext(), list).showUserRole(true).showMonitor(true);
    }

    @Override
    protected HttpParams getHttpParams() {
        HttpParams httpParams = new HttpParams();
        // Automatic loading is turned off for this list.
        httpParams.autoLoad = false;
        return httpParams;
    }

    @Override
    protected DataFactory<List<GroupBean>> getDataFactory() {
        MyGroupDataFactory dataFactory = new MyGroupDataFactory();
        Map<String, String> params = new HashMap<>();
        params.put("circleTypeId", "");
        params.put("listType", "my");
        // ReqGroupList(true) parses the response of the "my" group list request; circleTypeId is
        // sent empty.
        dataFactory.setRequest("https://m.example/api/circle/list/", params, new ReqGroupList(true));
        dataFactory.setLastQueryTimeKey(GroupBean.class, null);
        return dataFactory;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.create_group://创建社群
                GroupTypeActivity.startAccountType(getActivity());
                break;
        }
    }

    /**
     * Linear scan of the loaded list; groupId must be non-null and getData() non-null, which both
     * callers ensure with their blank and empty checks before calling.
     */
    private GroupBean findGroupById(String groupId) {
        for (int i = 0; i < getData().size(); i++) {
            GroupBean group = getData().get(i);
            if (groupId.equals(group.id)) {
                return group;
            }
        }
        return null;
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the delete and leave actions read this "id" extra; the edit action uses
            // "extra_id" instead.
            String id = intent.getStringExtra("id");
            if ("intent_filter_delete_circle".equals(intent.getAction())
                    || "intent_filter_leave_circle".equals(intent.getAction())) {
                if (StringUtil.isNotBlank(id)) {
                    // Removing inside the for-each is only possible because the loop breaks right
                    // after; continuing would make the iterator throw
                    // ConcurrentModificationException.
                    for (GroupBean group : getData()) {
                        if (id.equals(group.id)) {
                            getData().remove(group);
                            notifyDataSetChanged();
                            // After a local removal the footer still uses the DAO count, not the
                            // list size.
                            showFooter(mGroupDao.countMyGroups());
                            break;//终止循环
                        }
                    }
                }
            } else if ("intent_filter_delete_member".equals(intent.getAction())) {
                // A member change reloads every stored group, but only when both the DAO result
                // and the current list are non-empty, so an empty screen is left as is.
                List<GroupBean> groups = mGroupDao.findMyGroups();
                if (groups != null && !groups.isEmpty() && getData() != null && !getData().isEmpty()) {
                    getData().clear();
                    getData().addAll(groups);
                    notifyDataSetChanged();
                    showFooter(getData().size());
                }
            } else if ("intent_filter_join_circle".equals(intent.getAction())) {
                // Unlike the member case, a join reloads even an empty list, so a first joined
                // group appears; the footer then shows the new list size, e.g. 5 groups loaded
                // gives 5.
                List<GroupBean> groups = mGroupDao.findMyGroups();
                if (groups != null && getData() != null) {
                    getData().clear();
                    getData().addAll(groups);
                    notifyDataSetChanged();
                    showFooter(getData().size());
                }
            } else if ("intent_filter_edit_circle".equals(intent.getAction())) {
                String extraId = intent.getStringExtra("extra_id");
                // With nothing loaded or no id there is no row to update, so the logo change is
                // dropped.
                if (ListUtil.isEmpty(getData()) || StringUtil.isBlank(extraId)) {
                    return;
                }
                String image = intent.getStringExtra("image");
                GroupBean group = findGroupById(extraId);
                if (group != null) {
                    group.logo = image;
                    notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * 添加更新的监听事件
     */
    private void registerEvent() {
        RxBus.getDefault()//
                .toEvent()//
                .bind(getActivity())//
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(Event event) throws Exception {
                        if (event != null) {
                            // Only group profile edits are handled; the event's "key_group" value
                            // supplies the id, name and intro to copy into the matching row.
                            if (event.code.equals("com.teldetor.businesscard.group.edit")) {
                                GroupProfileBean groupProfile = (GroupProfileBean) event.get("key_group");
                                if (groupProfile != null) {
                                    if (ListUtil.isEmpty(getData()) || StringUtil.isBlank(groupProfile.id)) {
                                        return;
                                    }
                                    GroupBean group = findGroupById(groupProfile.id);
                                    if (group != null) {
                                        // The name and intro come from groupProfile.basic, which
                                        // must be non-null whenever the group is found in the
                                        // list.
                                        group.name = groupProfile.basic.name;
                                        group.intro = groupProfile.basic.intro;
                                        notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
    }

}
