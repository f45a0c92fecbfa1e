/*
 * Paged list of sign-in records for one circle, optionally narrowed to a date. The arguments set
 * by newInstance are read in initListView. getDataFactory builds the request and picks one of two
 * endpoints by flag, and getResutlData marks which rows start a new date before passing the page
 * to the base list. The list reloads when an UPDATE_REFRESH event arrives on the RxBus or when
 * refreshByDate changes the query, and tapping a row opens that record's detail screen.
 */
package com.teldetor.businesscard.signin.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.datafactory.DataFactory;
import com.teldetor.businesscard.common.datafactory.PageDataFactory;
import com.teldetor.businesscard.common.ui.ListFragment;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.signin.adapter.SignInActivityAdapter;
import com.teldetor.businesscard.signin.bean.SignInActivityDetailBean;
import com.teldetor.businesscard.signin.provider.req.ReqActivity;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description  查询(编辑)签到活动信息
 *              if(flag == 4096){查询签到活动信息}
 */

public class SignInActListFragment extends ListFragment<SignInActivityDetailBean> {

    View emView;
    private SignInActivityAdapter mAdapter;
    /**
     * Mode supplied by the caller: 4096 selects the day-info endpoint and any other value selects
     * the user list, and the adapter receives the same value.
     */
    int flag;
    /**
     * Keeps the URL and the parameter map between requests; refreshByDate edits this same map.
     */
    PageDataFactory<List<SignInActivityDetailBean>> pageDataFactory = new PageDataFactory<>();

    String circleId;
    String date;

    /**
     * Event code that makes this list reload.
     */
    public static final String UPDATE_REFRESH = "com.teldetor.businesscard.signin.ui.SignInActListFragment_update";

    public static SignInActListFragment newInstance(int flag, String circleId, String date) {
        Bundle bundle = new Bundle();
        bundle.putString("circleId", circleId);
        bundle.putString("date", date);
        SignInActListFragment fragment = new SignInActListFragment();
        bundle.putInt("flag", flag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        emView = LayoutInflater.from(getContext()).inflate(R.layout.sign_empty_view, null);
        setEmptyView(emView);
        // Only flag 4097 hides the iv_no_line image in the empty view; every other flag shows it.
        if (flag == 4097 && emView != null) {
            emView.findViewById(R.id.iv_no_line).setVisibility(View.GONE);
        } else {
            emView.findViewById(R.id.iv_no_line).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListView(@NonNull ListView listView) {
        super.initListView(listView);
        flag = getArguments().getInt("flag");
        circleId = getArguments().getString("circleId");
        date = getArguments().getString("date");
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getData() is indexed at position - 1, so list row 1 maps to the first record,
                // and -1 is passed as the last detail argument.
                SignInDetailActivity.goSignInDetail(getActivity(), getData().get(position - 1).getSignedId(), circleId,-1);
            }
        });
        updateEvent();
    }

    private void updateEvent() {
        // bindLifecycle ties the subscription to this fragment's lifecycle; null events and events
        // with other codes are ignored.
        RxBus.getDefault().toEvent().bindLifecycle(this).subscribe(new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                if (event != null) {
                    if (event.code.equals(UPDATE_REFRESH)) {
                        requestData();
                    }
                }
            }
        });
    }

    @Override protected BaseAdapter getAdapter(List<SignInActivityDetailBean> data) {
        mAdapter = new SignInActivityAdapter(getActivity(), data);
        mAdapter.setFlag(flag);
        return mAdapter;
    }

    @Override
    protected DataFactory<List<SignInActivityDetailBean>> getDataFactory() {
        ReqActivity activity = new ReqActivity(flag);
        HashMap<String, String> params = new HashMap<>();
        params.put("circleId", circleId);
        // A blank date is left out, so the request then carries only circleId.
        if (StringUtil.isNotBlank(date)) {
            params.put("date", date);
        }
        String urlById = "https://m.example/restful/singnedProxyService/getSignedDayInfo";
        String userList = "https://m.example/restful/singnedProxyService/getUserSignedInfoList";
        // For example, flag 4096 requests getSignedDayInfo, while 4097 or 0 request
        // getUserSignedInfoList.
        String url = flag == 4096 ? urlById : userList;
        pageDataFactory.setRequest(url, params, activity);
        return pageDataFactory;
    }

    public void refreshByDate(String circleId, String date) {
        // Edits the factory's existing parameter map in place and reuses the endpoint chosen in
        // getDataFactory; a blank date leaves any earlier date value in the map.
        Map<String, String> params = pageDataFactory.getParams();
        params.put("circleId", circleId);
        if (StringUtil.isNotBlank(date)) {
            params.put("date", date);
        }
        requestData();
    }

    @Override
    public void getResutlData(List<SignInActivityDetailBean> data) {
        if(ListUtil.isNotEmpty(data)) {
            // A row shows its date header only when its date differs from the row above it: dates
            // A, A, B give true, false, true. Only neighbouring rows are compared, so the order of
            // the data decides the headers.
            for (int i = 0; i < data.size(); i++) {
                if (i == 0) {
                    data.get(0).setShowDate(true);
                } else {
                    if (data.get(i).getDate().equals(data.get(i - 1).getDate())) {
                        data.get(i).setShowDate(false);
                    } else {
                        data.get(i).setShowDate(true);
                    }
                }
            }
        }
        // The flags are set before the base class gets the data, so the adapter sees them.
        super.getResutlData(data);
    }
}
