/*
 * Displays a list of users that is replaced from outside through refreshData, with taps and long
 * presses handled by two listener objects. onCreateView builds the ListView and binds an initially
 * empty list to a ContactsPeopleAdapter. onActivityCreated creates the listeners and gives the
 * long-click one the presenter stored by setPresenter, so setPresenter has to be called before
 * that point. refreshData writes to both listeners, so it has to run after onActivityCreated.
 */
package com.teldetor.businesscard.contacts.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.contacts.presenter.MyContactsPresenter;
import com.teldetor.businesscard.contacts.ui.adapter.ContactsPeopleAdapter;
import com.teldetor.businesscard.contacts.ui.listener.OnContactClickListener;
import com.teldetor.businesscard.contacts.ui.listener.OnContactLongClickListener;

import java.util.ArrayList;
import java.util.List;

public class SearchContactsFragment extends BaseFragment {
    private ListView lv;
    private MyContactsPresenter presenter;
    private OnContactClickListener onContactClickListener;
    private OnContactLongClickListener onContactLongClickListener;
    private List<UserBean> userBeenList;

    private ContactsPeopleAdapter mAdapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        lv=new ListView(getActivity());
        userBeenList=new ArrayList<>();
        // The adapter keeps this exact list, which is why refreshData edits it in place instead of
        // assigning a new one.
        mAdapter=new ContactsPeopleAdapter(getActivity(),userBeenList);
        lv.setAdapter(mAdapter);
        return lv;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        onContactClickListener = new OnContactClickListener(getActivity());
        onContactLongClickListener = new OnContactLongClickListener(getActivity());

        // Only the long-click listener receives the presenter, read once here from whatever
        // setPresenter stored earlier.
        onContactLongClickListener.setPresenter(presenter);
        lv.setOnItemClickListener(onContactClickListener);
        lv.setOnItemLongClickListener(onContactLongClickListener);
    }

    /**
     * Clears and refills the adapter's own list, so an empty input leaves an empty list. The
     * listeners get the caller's list rather than the adapter's copy, and the adapter is then
     * notified so the rows redraw.
     */
    public void refreshData(List<UserBean> userBeanList){
        userBeenList.clear();
        if(ListUtil.isNotEmpty(userBeanList)){
            userBeenList.addAll(userBeanList);
        }
        onContactClickListener.setmData(userBeanList);
        onContactLongClickListener.setmData(userBeanList);
        mAdapter.notifyDataSetChanged();
    }

    public void setPresenter(MyContactsPresenter presenter) {
        this.presenter = presenter;
    }

}
