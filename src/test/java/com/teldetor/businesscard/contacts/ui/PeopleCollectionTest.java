/*
 * Tests of the contacts screen PeopleCollection: my contacts and their pinyin header, groups and
 * the local search, removal by long press, and the discovery tab's collect-and-exchange flow. Each
 * test logs in, and most first make a seeded account a contact through collect, which uses the
 * app's own network call. openMyContacts builds the activity and waits for the contacts fragment
 * to have data, storing the activity in the shared screen field. Results are checked against the
 * in-memory server (ContactsApi, Store) and the local database.
 */
package com.teldetor.businesscard.contacts.ui;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.base.net.NetCallback;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.contacts.bean.ContactGroupDetailBean;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.ContactsApi;
import server.Store;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * K1: browse my contacts (PeopleCollection tab 0, MyContactsFragment).
 */
public class PeopleCollectionTest extends AppTest {

    @Before
    public void logIn() throws Exception {
        // signed in once Login moves on to Home (a state left by an earlier test does not count)
        logIn("13800000001");
        // Asserted here so that a failed login is reported before any screen is opened.
        assertTrue(UserUtil.isLogin());
    }

    @Test
    public void aCollectedCardShowsInMyContacts() throws Exception {
        // Collecting first gives the contacts list something to show, which openMyContacts waits
        // for.
        collect("13800000002");
        ContactsPeopleFragment people = openMyContacts();
        // A pinyin header row, then the person
        List<UserBean> data = people.getData();
        // Two entries means one header plus one contact. Any leftover contact would make it three
        // or more. The header's pinyin index is compared case-insensitively.
        assertEquals(2, data.size());
        assertTrue("l".equalsIgnoreCase(data.get(0).getPinyinIndex()));
        assertEquals("李华", data.get(1).getName());
        assertEquals("华信科技", data.get(1).getCompany());
    }

    /** K1: a group made in 分组管理 is listed when 我的人脉 next opens; the local search finds a Chinese name. */
    @Test
    public void myGroupsShowOnOpeningAndTheLocalSearchFindsAName() throws Exception {
        collect("13800000002");
        // The group is created before the contacts screen opens, so that screen's first load must
        // already include it.
        final GroupManage manage = Robolectric.buildActivity(GroupManage.class).setup().get();
        tap(manage.findViewById(R.id.mLayout_AddGroup));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mEdit)).setText("客户");
        tap(dialog.findViewById(R.id.btnQD));
        // A started activity marks that the creation was answered.
        await(() -> shadowOf(manage).peekNextStartedActivity() != null);

        openMyContacts();
        final ListView groups = (ListView) screen.findViewById(R.id.lv_group);
        // The group list is filled asynchronously, so the test waits for a non-null adapter with
        // at least one row.
        await(() -> groups.getAdapter() != null && groups.getAdapter().getCount() > 0);
        assertEquals("客户", ((ContactGroupDetailBean) groups.getAdapter().getItem(0)).getName());

        EditText edit = screen.findViewById(R.id.lay_searchView).findViewById(R.id.edit);
        edit.setText("李华");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search results live in a fragment tagged with SearchContactsFragment's simple name,
        // and that fragment's root view is the ListView.
        ListView found = (ListView) screen.getSupportFragmentManager()
                .findFragmentByTag(SearchContactsFragment.class.getSimpleName()).getView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lv_search_container).getVisibility());
        assertEquals("李华", ((UserBean) found.getAdapter().getItem(0)).getName());
    }

    /** K2: long press a contact, 删除, confirm: the collection is cancelled at the server. */
    @Test
    public void aContactRemovedByLongPressLeavesMyContacts() throws Exception {
        collect("13800000002");
        ContactsPeopleFragment people = openMyContacts();
        final String li = Store.userByName("13800000002").id;
        final Store.User me = Store.userByName("13800000001");
        // Row stays -1 if the contact is absent. The long press would then hit position 0, the
        // header.
        int row = -1;
        for (int i = 0; i < people.getData().size(); i++) {
            if (li.equals(people.getData().get(i).getUserid())) {
                row = i;
            }
        }
        ListView list = people.getListView();
        // the list's own header row comes before the data
        list.getOnItemLongClickListener().onItemLongClick(list, null, row + 1, row + 1);
        // Each click searches the newest dialog, because choosing 删除 opens a confirmation dialog
        // on top.
        click(ShadowDialog.getLatestDialog(), "删除");
        click(ShadowDialog.getLatestDialog(), "确定");

        // Removal must clear both the server's contact map and the local UserBean rows for that
        // userid.
        await(() -> !ContactsApi.contacts(me).containsKey(li)
                && DBUtil.getDb().findAllByWhere(UserBean.class, "userid='" + li + "'").isEmpty());
    }

    /** K3: tab 1 lists other people; 收藏 on a row collects the card, then 交换名片 asks for theirs. */
    @Test
    public void aDiscoveredPersonIsCollectedAndAskedForAnExchange() throws Exception {
        // Tab 1 is the discovery list.
        screen = Robolectric.buildActivity(PeopleCollection.class).setup().get();
        screen.mPager.setCurrentItem(1);
        // The pager is settled so the tab's fragment is created and attached before the fragment
        // manager is searched.
        settle(screen.mPager);
        PeopleContactsListFragment found = null;
        // The last PeopleContactsListFragment found is kept. It is null if none is attached, which
        // the wait below covers.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof PeopleContactsListFragment) {
                found = (PeopleContactsListFragment) f;
            }
        }
        final PeopleContactsListFragment people = found;
        // the other accounts that let others find them (more seeds may add more)
        await(() -> people != null && people.getData().size() >= 2);
        int row = -1;
        // The loop walks from the end, so row ends at the first matching index. If nothing
        // matches, row is -1 and get(-1) throws.
        for (int i = people.getData().size() - 1; i >= 0; i--) {
            if ("王芳".equals(people.getData().get(i).getName())) {
                row = i;
            }
        }
        assertEquals("王芳", people.getData().get(row).getName());

        ListView list = people.getListView();
        // A data index plus the header count gives the row's position in the ListView.
        View view = shownRow(list, row + list.getHeaderViewsCount());
        tap(view.findViewById(R.id.ll_favorite));
        final String wang = Store.userByName("13800000003").id;
        final Store.User me = Store.userByName("13800000001");
        final TextView collected = (TextView) view.findViewById(R.id.tv_favorite_msg);
        // The row's label and the server's contact map both have to show the collection.
        await(() -> "已收藏".equals(collected.getText().toString())
                && ContactsApi.contacts(me).containsKey(wang));

        // After collecting, a dialog offers the card exchange.
        click(ShadowDialog.getLatestDialog(), "交换名片");
        // EXCHANGES is keyed by the person asked, and the first entry in that list is the asker's
        // id.
        await(() -> ContactsApi.EXCHANGES.containsKey(wang));
        assertEquals(me.id, ContactsApi.EXCHANGES.get(wang).get(0));
    }

    private PeopleCollection screen;

    /**
     * A new activity is built on each call, and the wait requires at least one contact, so callers
     * collect one first.
     */
    private ContactsPeopleFragment openMyContacts() throws Exception {
        screen = Robolectric.buildActivity(PeopleCollection.class).setup().get();
        final ContactsPeopleFragment people = (ContactsPeopleFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(ContactsPeopleFragment.class.getSimpleName());
        await(() -> people != null && !people.getData().isEmpty());
        return people;
    }

    private static void click(Dialog dialog, String text) {
        // The text is searched in the dialog's decor view, which holds its whole content.
        View view = find(dialog.getWindow().getDecorView(), text);
        assertTrue(text, view != null);
        tap(view);
    }

    /** Collects the card of the account through the app's own call, as a card's 收藏 does. */
    private static void collect(String mobile) throws Exception {
        // A one-element array lets the anonymous callback record which outcome ran. It stays null
        // until one does.
        final String[] done = new String[1];
        NetHelper.doShouCang(Store.userByName(mobile).id, "1", "1", new NetCallback() {
            @Override
            public void onGetSucc() {
                done[0] = "succ";
            }

            @Override
            public void onGetFaild() {
                done[0] = "failed";
            }

            @Override
            public void onGetError() {
                done[0] = "error";
            }

            @Override
            public void onComplete() {
            }
        });
        await(() -> done[0] != null);
        // Any outcome ends the wait, so a failure or error shows up here as a mismatch, not as a
        // hang.
        assertEquals("succ", done[0]);
    }
}
