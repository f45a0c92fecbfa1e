/*
 * Shows a paged, cacheable list of groups of one of two kinds, chosen by the type passed to
 * newInstance. The type read in onCreate decides the header search hint and also which endpoint
 * and filter parameter the page data factory requests. The header search box is not editable;
 * tapping it opens GroupSearchActivity with the same type. An event-bus subscription registered in
 * onCreate patches the name and intro of an already loaded item when a group-edit event arrives,
 * then refreshes the list.
 */
package com.teldetor.businesscard.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.datafactory.DataFactory;
import com.teldetor.businesscard.common.datafactory.PageDataFactory;
import com.teldetor.businesscard.common.ui.ListFragment;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.provider.req.ReqGroupList;
import com.teldetor.businesscard.group.ui.adapter.GroupListAdapter;
import com.teldetor.businesscard.search.widget.SearchView;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社群发现页-精选社群
 */
public class GroupListFragment extends ListFragment<GroupBean> {

    public static final int TYPE_LIST = 1; //请求的种类，精选社群
    public static final int TYPE_RECOMMEND = 2; //热门掌门号

    /**
     * Defaults to TYPE_LIST but is overwritten in onCreate from the fragment arguments, which
     * newInstance sets.
     */
    private int mType = TYPE_LIST;

    public static GroupListFragment newInstance(@IntRange(from = 1, to = 2) int type) {
        Bundle args = new Bundle();
        args.putInt("extra_type", type);
        GroupListFragment fragment = new GroupListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment arguments are restored along with the fragment, so the type survives
        // recreation.
        mType = getArguments().getInt("extra_type");
        registerEvent();
    }

    @Override
    protected void initListView(@NonNull ListView listView) {
        super.initListView(listView);
        SearchView searchView = new SearchView(getContext());
        if (mType == TYPE_LIST) {
            searchView.setHint("输入社群名称或群号");
        }
        else if (mType == TYPE_RECOMMEND) {
            searchView.setHint("输入掌门号名称或群号");
        }
        // Editing is disabled so the box acts only as a button into the search screen, which
        // receives mType under the same extra key this fragment reads.
        searchView.setEditEnabled(false);
        searchView.setButtonType(0);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), GroupSearchActivity.class).putExtra("extra_type", mType));
            }
        });
        listView.addHeaderView(searchView);
    }

    @Override
    protected BaseAdapter getAdapter(List<GroupBean> list) {
        return new GroupListAdapter(getContext(), list);
    }

    @Override
    protected HttpParams getHttpParams() {
        HttpParams params = new HttpParams();
        // Only autoLoad differs from the default parameters.
        params.autoLoad = false;
        return params;
    }

    @Override
    protected DataFactory<List<GroupBean>> getDataFactory() {
        PageDataFactory<List<GroupBean>> factory = new PageDataFactory<>();
        // Type 1 requests the circle list filtered with listType=find, and type 2 requests the
        // channel list with state=2; both are parsed by ReqGroupList.
        String url = null;
        Map<String, String> map = new HashMap<>();
        if (mType == TYPE_LIST) {
            url = "https://app.example/api/circle/list/";
            map.put("listType", "find");
        }
        else if (mType == TYPE_RECOMMEND) {
            url = "https://app.example/api/live/channel/list/";
            map.put("state", "2");
        }
        factory.setRequest(url, map, new ReqGroupList());
        factory.setCachable(true);
        return factory;
    }


    private void registerEvent() {
        RxBus.getDefault().toEvent().bind(getActivity()).subscribe(new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                // Only group-edit events are handled; every other code is ignored.
                if (event != null && event.code.equals("com.teldetor.businesscard.group.edit")) {
                    GroupProfileBean group = (GroupProfileBean) event.get("key_group");
                    if (group == null) {
                        return;
                    }
                    // There is nothing to patch when no items are loaded or when the edited group
                    // has no id.
                    if (ListUtil.isEmpty(getData()) || StringUtil.isBlank(group.id)) {
                        return;
                    }
                    // A linear scan by id updates only the first match, refreshes the list once
                    // and then stops.
                    for (int i = 0; i < getData().size(); i++) {
                        GroupBean temp = getData().get(i);
                        if (temp.id.equals(group.id)) {
                            temp.name = group.basic.name;
                            temp.intro = group.basic.intro;
                            notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        });
    }

}
