/*
 * Checks contact groups end to end: GroupManage creates a group, AddMemberToGroup adds ticked
 * contacts to it, and MngGroupMember with MngGroupToOther moves members out or removes them. Every
 * step is checked both on the fake server's group map (GROUP_OF) and in the local database row of
 * the contact. Setup wipes the group state left by earlier tests, collects two contacts, and loads
 * the contacts tab so they reach the local database. Only then does it open GroupManage. newGroup
 * leaves its started intent unconsumed, so the next getNextStartedActivity call is what picks it
 * up.
 */
package com.teldetor.businesscard.contacts.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.teldetor.base.net.NetCallback;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.contacts.bean.ContactGroupDetailBean;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.ContactsApi;
import server.Store;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * K8: add contacts to a group (AddMemberToGroup, opened by GroupManage), move them to another
 * group (MngGroupMember, MngGroupToOther) and take them out again.
 */
public class AddMemberToGroupTest extends AppTest {

    private GroupManage manage;
    private Store.User me;
    /**
     * Only the user id of this contact is kept, since the checks compare it with group map entries
     * and local rows.
     */
    private String li;

    @Before
    public void logInWithTwoContacts() throws Exception {
        logIn("13800000001");
        me = Store.userByName("13800000001");
        li = Store.userByName("13800000002").id;
        // what an earlier test in this JVM left
        ContactsApi.groups(me).clear();
        // Clears the server's groups, this user's member-to-group map and every local group row,
        // so each test starts with no groups.
        ContactsApi.GROUP_OF.remove(me.id);
        DBUtil.getDb().deleteAll(ContactGroupDetailBean.class);
        collect("13800000002");
        collect("13800000003");
        // my contacts come into the local db as the contacts tab loads them
        PeopleCollection people = Robolectric.buildActivity(PeopleCollection.class).setup().get();
        final ContactsPeopleFragment list = (ContactsPeopleFragment) people.getSupportFragmentManager()
                .findFragmentByTag(ContactsPeopleFragment.class.getSimpleName());
        // The group screens read contacts from the local database, so the page must have loaded
        // them before GroupManage opens.
        await(() -> list.getData().size() >= 3);
        manage = Robolectric.buildActivity(GroupManage.class).setup().get();
    }

    @Test
    public void aContactIsAddedMovedAndTakenOut() throws Exception {
        final String customers = newGroup("客户");
        AddMemberToGroup add = Robolectric.buildActivity(AddMemberToGroup.class,
                shadowOf(manage).getNextStartedActivity()).setup().get();
        // Exactly the two contacts collected in setup are offered for adding.
        assertEquals(2, add.data.size());
        tick((ListView) add.findViewById(R.id.mListView), add.data, li);
        tap(add.findViewById(R.id.mLayou_addMemberToGroup));
        // The server map and the local database row are updated separately, so each one is awaited
        // before the editor is expected to close.
        await(() -> customers.equals(ContactsApi.GROUP_OF.get(me.id).get(li)));
        await(() -> customers.equals(local(li).getGroupId()));
        await(add::isFinishing);

        final String colleagues = newGroup("同事");
        // Discards the intent newGroup left behind. The member list here is built from a hand-made
        // intent for the first group instead.
        shadowOf(manage).getNextStartedActivity();
        MngGroupMember members = Robolectric.buildActivity(MngGroupMember.class, new Intent()
                .putExtra(MngGroupMember.extra_id, customers)
                .putExtra(MngGroupMember.extra_name, "客户")).setup().get();
        assertEquals(1, members.data.size());
        tick((ListView) members.findViewById(R.id.mListView), members.data, li);
        tap(members.findViewById(R.id.mLayoutMove));
        MngGroupToOther other = Robolectric.buildActivity(MngGroupToOther.class,
                shadowOf(members).getNextStartedActivity()).setup().get();
        ListView groups = (ListView) other.findViewById(R.id.mListView);
        // With two groups existing, only one target is offered, which shows that the members'
        // current group is left out.
        assertEquals(1, groups.getAdapter().getCount());
        tapRow(groups, 0);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnQD));
        await(() -> colleagues.equals(ContactsApi.GROUP_OF.get(me.id).get(li)));
        await(() -> colleagues.equals(local(li).getGroupId()));

        members = Robolectric.buildActivity(MngGroupMember.class, new Intent()
                .putExtra(MngGroupMember.extra_id, colleagues)).setup().get();
        tick((ListView) members.findViewById(R.id.mListView), members.data, li);
        tap(members.findViewById(R.id.mLayoutDel));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnQD));
        // "0" is the group id for a contact in no group, both on the server and in the local row.
        await(() -> "0".equals(ContactsApi.GROUP_OF.get(me.id).get(li)));
        await(() -> "0".equals(local(li).getGroupId()));
    }

    @Test
    public void nothingTickedIsNotSent() throws Exception {
        newGroup("客户");
        AddMemberToGroup add = Robolectric.buildActivity(AddMemberToGroup.class,
                shadowOf(manage).getNextStartedActivity()).setup().get();
        tap(add.findViewById(R.id.mLayou_addMemberToGroup));
        assertEquals("请选择要添加的联系人", ShadowToast.getTextOfLatestToast());
        assertTrue(ContactsApi.GROUP_OF.get(me.id) == null || ContactsApi.GROUP_OF.get(me.id).isEmpty());
    }

    @Test
    public void theGroupsSearchKeepsOnlyTheContactsNamedByTheText() throws Exception {
        final String customers = newGroup("客户");
        final String wang = Store.userByName("13800000003").id;
        AddMemberToGroup add = Robolectric.buildActivity(AddMemberToGroup.class,
                shadowOf(manage).getNextStartedActivity()).setup().get();
        tick((ListView) add.findViewById(R.id.mListView), add.data, li);
        tick((ListView) add.findViewById(R.id.mListView), add.data, wang);
        tap(add.findViewById(R.id.mLayou_addMemberToGroup));
        await(() -> customers.equals(local(li).getGroupId()) && customers.equals(local(wang).getGroupId()));

        MngGroupMember members = Robolectric.buildActivity(MngGroupMember.class, new Intent()
                .putExtra(MngGroupMember.extra_id, customers)).setup().get();
        assertEquals(2, members.data.size());
        ((EditText) members.findViewById(R.id.mEt_select)).setText("李");
        // Setting the text filters the list right away, so the count drops from 2 to 1 with no
        // wait. The one row left is the contact whose name contains the typed character.
        assertEquals(1, members.data.size());
        assertEquals(li, members.data.get(0).getUserid());
    }

    /** Creates a group in GroupManage; returns its id once the server has it. */
    private String newGroup(String name) throws Exception {
        tap(manage.findViewById(R.id.mLayout_AddGroup));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mEdit)).setText(name);
        tap(dialog.findViewById(R.id.btnQD));
        // The screen opens the next activity only after the server has created the group, and the
        // intent carries the new group's id.
        await(() -> shadowOf(manage).peekNextStartedActivity() != null);
        return shadowOf(manage).peekNextStartedActivity().getStringExtra("extra_id");
    }

    private static void tick(ListView list, List<UserBean> data, String userId) {
        // Taps every row whose user id matches, using the data index as the row position in the
        // list.
        for (int i = 0; i < data.size(); i++) {
            if (userId.equals(data.get(i).getUserid())) {
                tapRow(list, i);
            }
        }
    }

    private static UserBean local(String userId) {
        // Reads the contact's local row by user id, so the tests can see the group id stored on
        // the device.
        return DBUtil.getDb().findById(userId, UserBean.class);
    }

    private static void collect(String mobile) throws Exception {
        // Waits only for completion, whatever the outcome; setup later checks that the contacts
        // really arrived.
        final boolean[] done = new boolean[1];
        NetHelper.doShouCang(Store.userByName(mobile).id, "1", "1", new NetCallback() {
            @Override
            public void onGetSucc() {
            }

            @Override
            public void onGetFaild() {
            }

            @Override
            public void onGetError() {
            }

            @Override
            public void onComplete() {
                done[0] = true;
            }
        });
        await(() -> done[0]);
    }
}
