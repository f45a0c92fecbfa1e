package com.teldetor.businesscard.contacts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.SimpleActivity;
import com.teldetor.mobilecard.R;

/**
 * The address book: my contacts (人脉, ContactRMFragment) and my groups (社群,
 * ContactGroupFragment), switched by the two buttons on top. Opened to start a chat
 * (CREATE_NEW_CHAT), a tap on a person or group opens the chat instead of the card.
 */
public class ContactsMain extends SimpleActivity implements View.OnClickListener {

    /** Intent extra and fragment argument: the screen picks someone to chat with. */
    public static final String CREATE_NEW_CHAT = "create_new_chat";

    private static final String TAG_PEOPLE = "contacts_people";
    private static final String TAG_GROUPS = "contacts_groups";

    private TextView mBtnPeople;
    private TextView mBtnGroups;
    private boolean isChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_main);
        isChat = getIntent().getBooleanExtra(CREATE_NEW_CHAT, false);
        mBtnPeople = (TextView) findViewById(R.id.mBtnContactsPeople);
        mBtnGroups = (TextView) findViewById(R.id.mBtnContactsGroups);
        mBtnPeople.setOnClickListener(this);
        mBtnGroups.setOnClickListener(this);
        findViewById(R.id.mBtnContactsBack).setOnClickListener(this);
        show(TAG_PEOPLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mBtnContactsPeople) {
            show(TAG_PEOPLE);
        } else if (id == R.id.mBtnContactsGroups) {
            show(TAG_GROUPS);
        } else if (id == R.id.mBtnContactsBack) {
            finish();
        }
    }

    /** Shows the tab's fragment (made once) and hides the other one. */
    private void show(String tag) {
        mBtnPeople.setSelected(TAG_PEOPLE.equals(tag));
        mBtnGroups.setSelected(TAG_GROUPS.equals(tag));
        Fragment shown = getSupportFragmentManager().findFragmentByTag(tag);
        String otherTag = TAG_PEOPLE.equals(tag) ? TAG_GROUPS : TAG_PEOPLE;
        Fragment other = getSupportFragmentManager().findFragmentByTag(otherTag);
        android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (other != null) {
            ft.hide(other);
        }
        if (shown == null) {
            shown = TAG_PEOPLE.equals(tag) ? ContactRMFragment.newInstance(isChat)
                    : ContactGroupFragment.newInstance(isChat);
            ft.add(R.id.mLayoutContactsContent, shown, tag);
        } else {
            ft.show(shown);
        }
        ft.commitAllowingStateLoss();
    }
}
