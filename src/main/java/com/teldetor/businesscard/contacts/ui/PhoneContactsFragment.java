/*
 * Shows the phone contacts returned by the contacts presenter in a ListView built in code rather
 * than inflated from a layout.
 */
package com.teldetor.businesscard.contacts.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.contacts.bean.PhoneContactBean;
import com.teldetor.businesscard.contacts.presenter.MyContactsPresenter;
import com.teldetor.businesscard.contacts.presenter.impl.MyContactsPresenterImpl;
import com.teldetor.businesscard.contacts.ui.adapter.PhoneContactAdapter;

import java.util.ArrayList;
import java.util.List;

public class PhoneContactsFragment extends BaseFragment {
    private MyContactsPresenter presenter;
    private PhoneContactAdapter mAdapter;
    private ListView lvPhoneContact;
    private List<PhoneContactBean> mData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The activity supplies the context, so this needs the fragment attached, which holds
        // during onCreateView.
        lvPhoneContact =new ListView(getActivity());
        mData=new ArrayList<>();
        presenter=new MyContactsPresenterImpl();
        // The presenter's list replaces the empty list made just above, so the adapter is bound to
        // the same list object the presenter returns.
        mData = presenter.getPhoneContacts();
        mAdapter=new PhoneContactAdapter(getActivity(),mData,0);
        lvPhoneContact.setAdapter(mAdapter);
        return lvPhoneContact;
    }
}
