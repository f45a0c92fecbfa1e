/*
 * Shows a paged list of sign-in plans for one circle, loaded through a PageDataFactory built from
 * the circle id passed in the arguments. After each load, onLoadComplete checks whether the newest
 * plan is still current. On a refresh where it is not, it prepends a synthetic "create new" entry.
 * The fragment also listens on the shared RxBus and reloads when an event with code UP_DATE
 * arrives, so other screens can force a refresh. getDataFactory fills circleId and req, which
 * onLoadComplete reads later, so it has to run before any load completes.
 */
package com.teldetor.businesscard.signin.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.common.datafactory.DataFactory;
import com.teldetor.businesscard.common.datafactory.PageDataFactory;
import com.teldetor.businesscard.common.ui.ListFragment;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.signin.adapter.ManageSignInAdapter;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;
import com.teldetor.businesscard.signin.provider.req.ReqSigin;
import com.teldetor.mobilecard.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManageSignInFragment extends ListFragment<SignInPlanBean> {

    ManageSignInAdapter mAdapter;
    /**
     * Event code matched in upDate(): any sender posting an Event with exactly this code makes the
     * list call requestData.
     */
    public final static String UP_DATE = "com.teldetor.businesscard.signin.ui.ManageSignInFragment";
    private PageDataFactory<List<SignInPlanBean>> pageDataFactory;
    String circleId;
    /**
     * True when there is no current plan to show. It is recomputed from the first item on every
     * load.
     */
    boolean isAddCreate = true;
    ReqSigin req;

    /**
     * The circle id is stored under "circleId", the key getDataFactory reads back, so the fragment
     * should be created through this method.
     */
    public static ManageSignInFragment newInstance(String circleId) {

        Bundle args = new Bundle();
        args.putString("circleId", circleId);
        ManageSignInFragment fragment = new ManageSignInFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContainerId() {
        return com.jaeger.library.R.id.container;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_signin_view, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        upDate();

    }

    private void upDate() {

        // The subscription is tied to the fragment's lifecycle by bindLifecycle, and events are
        // handled on the main thread because reloading drives the list UI.
        RxBus.getDefault().toEvent().bindLifecycle(this).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                // Null events and events with any other code are ignored.
                if (event != null) {
                    if (event.code.equals(UP_DATE)) {
                        requestData();
                    }
                }
            }
        });

    }

    @Override
    protected BaseAdapter getAdapter(List<SignInPlanBean> data) {
        mAdapter = new ManageSignInAdapter(getActivity(), data);
        return mAdapter;
    }

    @Override
    protected void initListView(@NonNull ListView listView) {
        super.initListView(listView);
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    protected DataFactory<List<SignInPlanBean>> getDataFactory() {
        // Each call builds a new factory and replaces the field, so onLoadComplete's isRefresh
        // check always reads the most recently built factory.
        pageDataFactory = new PageDataFactory<>();
        // getArguments is dereferenced directly, so the arguments must be set, as newInstance
        // does.
        circleId = getArguments().getString("circleId");
        req = new ReqSigin(circleId);
        Map<String, String> params = new HashMap<String, String>();
        params.put("circleId", circleId);
        // circleId goes both into the params map and into ReqSigin. req is also kept so
        // onLoadComplete can copy its getNeedQrCode value onto the create-new entry.
        pageDataFactory.setRequest("https://m.example/restful/singnedProxyService/getGroupPlanList", params, req);
        return pageDataFactory;
    }


    @Override
    protected List<SignInPlanBean> onLoadComplete(@Nullable List<SignInPlanBean> data) {
        // Works on a copy so that a null result is handled as an empty list.
        ArrayList<SignInPlanBean> list = new ArrayList<SignInPlanBean>();
        if (data != null) {
            list.addAll(data);
        }

        // Only the first item decides: [current, expired] gives false, [expired, ...] gives true,
        // and an empty list gives true.
        if (ListUtil.isNotEmpty(list)) {
            if (!list.get(0).isOutDate()) {
                isAddCreate = false;
            } else {
                isAddCreate = true;
            }
        } else {
            isAddCreate = true;
        }


        // On refresh, offer a "create new" entry at the top when no current plan is active
        if (pageDataFactory.isRefresh() && isAddCreate) {
            SignInPlanBean bean = new SignInPlanBean();
            bean.setCreateNew(true);
            bean.setCircleId(circleId);
            bean.setNeedQrCode(req.getNeedQrCode());
            list.add(0, bean);

        }

        // The merged list is written back into the caller's list so it also contains the prepended
        // entry. When data is null, only the returned list carries it.
        if (data != null) {
            data.clear();
            data.addAll(list);
        }

        return list;
    }
}
