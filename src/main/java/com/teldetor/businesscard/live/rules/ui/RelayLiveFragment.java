/*
 * Lists the live items relayed into one circle and opens the detail screen for a tapped item. The
 * circle id travels in the arguments and is read in onViewCreated, which also keeps the host
 * activity for launching. onLoadComplete keeps the latest loaded list, so the click listener can
 * map a row position back to its bean. After opening the detail screen, the host activity is
 * finished.
 */
package com.teldetor.businesscard.live.rules.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.common.datafactory.DataFactory;
import com.teldetor.businesscard.common.datafactory.PageDataFactory;
import com.teldetor.businesscard.common.ui.ListFragment;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.businesscard.live.provider.req.ReqLiveList;
import com.teldetor.businesscard.live.ui.adapter.PushLiveAdapter;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelayLiveFragment extends ListFragment<LiveBean> {

    private String mCircleId;
    private Activity mContext;
    private List<LiveBean> mLiveBeen;

    public static RelayLiveFragment newInstance(String mCircleId) {
        RelayLiveFragment liveFragment = new RelayLiveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("circleId", mCircleId);
        liveFragment.setArguments(bundle);
        return liveFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        // getDataFactory reads mCircleId, so it must not run before this assignment.
        mCircleId = getArguments().getString("circleId");
        setEmptyView(R.drawable.bg_nothing, "暂无群转播内容");
    }

    @Override
    protected BaseAdapter getAdapter(List list) {
        PushLiveAdapter liveAdapter = new PushLiveAdapter(getActivity(), list);
        // Hides the relay-type label on this list's rows.
        liveAdapter.setShowRelayType(false);
        return liveAdapter;
    }

    @Override
    protected DataFactory<List<LiveBean>> getDataFactory() {
        PageDataFactory<List<LiveBean>> pageDataFactory = new PageDataFactory<>();
        Map<String, String> map = new HashMap<>();
        map.put("circleId", mCircleId);
        map.put("dataType", "1");
        pageDataFactory.setRequest("https://m.relayapp.example/api/relay/circle-relay-live-list", map, new ReqLiveList());
        return pageDataFactory;
    }

    @Override
    protected List onLoadComplete(@Nullable List data) {
        // Holds exactly what this load delivered, which may be null. The click handler reads from
        // it, so taps map onto the most recent load.
        mLiveBeen = data;
        return super.onLoadComplete(data);
    }

    @Override
    protected void initListView(@NonNull ListView mListView) {
        super.initListView(mListView);
        mListView.setDividerHeight(0);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by one for the list header
                LiveBean liveBean = ListUtil.get(mLiveBeen, position - 1);
                // For example, the first item row is position 1 and reads index 0; only a bean
                // that is found opens the detail screen.
                if (liveBean != null) {
                    LiveDetailActivity.start(mContext, liveBean.bizId, liveBean.id, null, liveBean.videoSize);
                    // Finishing the host closes the relay screen, so going back from the detail
                    // screen does not return here.
                    mContext.finish();
                }
            }
        });
    }
}
