/*
 * Lists the watch entries of one circle and opens the live detail screen for a tapped entry.
 * newInstance stores the circle and follower ids as arguments, and onCreate reads them with
 * empty-string defaults. The ListFragment overrides supply the adapter, the click handling and a
 * paged request keyed by circleId.
 */
package com.teldetor.businesscard.zmeyes.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.teldetor.businesscard.common.datafactory.DataFactory;
import com.teldetor.businesscard.common.datafactory.PageDataFactory;
import com.teldetor.businesscard.common.ui.ListFragment;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.businesscard.zmeyes.bean.ZMEyesWatchBean;
import com.teldetor.businesscard.zmeyes.provider.req.ReqZMEyesWatchList;
import com.teldetor.businesscard.zmeyes.ui.adapter.ZMEyesWatchAdapter;

import java.util.HashMap;
import java.util.List;

public class ZMEyesWatchListFragment extends ListFragment<ZMEyesWatchBean> {

    private String circleId;
    private String followerId;

    public static ZMEyesWatchListFragment newInstance(String circleId, String followerId){
        ZMEyesWatchListFragment zmEyesVideoListFragment = new ZMEyesWatchListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_circle_id", circleId);
        bundle.putString("extra_follower", followerId);

        zmEyesVideoListFragment.setArguments(bundle);

        return zmEyesVideoListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Falls back to "" when a key is absent or holds null, so later calls get empty strings
        // rather than null.
        circleId = arguments.getString("extra_circle_id", "");
        followerId = arguments.getString("extra_follower", "");
    }

    @Override
    protected BaseAdapter getAdapter(List<ZMEyesWatchBean> list) {
        return new ZMEyesWatchAdapter(getContext(), list);
    }

    @Override
    protected void initListView(@NonNull ListView lv) {
        super.initListView(lv);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item's id, with the circle and follower ids, opens
                // LiveDetailActivity. The last argument is passed as null.
                ZMEyesWatchBean data = (ZMEyesWatchBean) parent.getAdapter().getItem(position);

                LiveDetailActivity.start(getContext(), circleId, data.getId(), followerId, null);
            }
        });
    }

    @Override
    protected DataFactory<List<ZMEyesWatchBean>> getDataFactory() {
        // A factory is always returned here. Paging settings are left to the base class because
        // getHttpParams is not overridden.
        PageDataFactory<List<ZMEyesWatchBean>> dataFactory = new PageDataFactory<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("circleId", circleId);
        ReqZMEyesWatchList reqZMEyesWatchList = new ReqZMEyesWatchList();
        dataFactory.setRequest("https://m.service.example/api/zm/live/eye/list", map, reqZMEyesWatchList);

        return dataFactory;
    }
}
