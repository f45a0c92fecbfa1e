/*
 * Lists recommended people in a paged, cached list whose loading is handled by ListFragment, with
 * a search entry above the list. onCreateView inflates the layout and keeps the search view, and
 * initListView then attaches the row and search click handlers. getDataFactory supplies the
 * request that ReqPeople parses into UserBean rows.
 */
package com.teldetor.businesscard.contacts.ui;

import android.content.Intent;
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
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.common.datafactory.DataFactory;
import com.teldetor.businesscard.common.datafactory.PageDataFactory;
import com.teldetor.businesscard.common.ui.ListFragment;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.contacts.provider.req.ReqPeople;
import com.teldetor.businesscard.contacts.ui.adapter.PeopleContactListAdapter;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeopleContactsListFragment extends ListFragment<UserBean> {
    PeopleContactListAdapter mAdapter;
    View searchView;

    public static PeopleContactsListFragment newInstance() {
        return new PeopleContactsListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_people_contact_list, container, false);
        // Kept for initListView, which sets its click listener; it would be null if initListView
        // ran before this method.
        searchView = view.findViewById(R.id.search_view);
        return view;
    }

    @Override
    protected BaseAdapter getAdapter(List<UserBean> data) {
        mAdapter = new PeopleContactListAdapter(getActivity(), data);
        return mAdapter;
    }

    @Override
    protected void initListView(@NonNull ListView listView) {
        super.initListView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are offset by one from the data, e.g. position 3 opens
                // getData().get(2); position 0 or a position past the end of the data does
                // nothing.
                if (ListUtil.isNotEmpty(getData())) {
                    if (position - 1 >= 0 && getData().size() > position - 1) {
                        UserBean ub = getData().get(position - 1);
                        CardDetailsActivity.intoCardDetail(getActivity(), ub.getUserid(), null);
                    }
                }
            }
        });
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search opens ContactsSearchActivity, the class nested in AddMemberToGroup.
                startActivity(new Intent(getActivity(), AddMemberToGroup.ContactsSearchActivity.class));
            }
        });
    }

    @Override
    protected DataFactory<List<UserBean>> getDataFactory() {
        // Caching is enabled and the parameter map stays empty, so the request sends no extra
        // parameters of its own.
        PageDataFactory<List<UserBean>> pdf = new PageDataFactory<List<UserBean>>();
        ReqPeople reqPeople = new ReqPeople();
        Map<String, String> m = new HashMap<>();
        pdf.setCachable(true);
        pdf.setRequest("https://m.cardapp.example/api/zm/contact/recommend", m, reqPeople);
        return pdf;
    }

    @Override
    protected int getContainerId() {
        // Id of the container that ListFragment places the list into.
        return R.id.container_list;
    }
}
