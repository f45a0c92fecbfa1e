/*
 * Tests the group management screen against the in-memory server (ContactsApi, Store) and the
 * app's local database. Setup removes this account's groups on both sides before it builds the
 * activity, so every test starts with no groups. enterName drives the add-group dialog, openGroup
 * taps a list row, and serverGroups reads the server's list as JSON. Create, rename and delete
 * must each reach both the server and the local table, and rejected names must reach neither.
 */
package com.teldetor.businesscard.contacts.ui;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.contacts.bean.ContactGroupDetailBean;
import com.teldetor.mobilecard.R;

import org.json.JSONArray;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * K7: create, rename and delete contact groups (GroupManage, from MyContactsFragment's 分组管理).
 */
public class GroupManageTest extends AppTest {

    private GroupManage screen;

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
        // groups an earlier test in this JVM made
        ContactsApi.groups(Store.userByName("13800000001")).clear();
        // The local table is emptied as well, so counts such as the single row asserted later see
        // only this test's groups.
        DBUtil.getDb().deleteAll(ContactGroupDetailBean.class);
        // The activity is built after clearing, so its first load finds nothing.
        screen = Robolectric.buildActivity(GroupManage.class).setup().get();
    }

    @Test
    public void aGroupIsCreatedRenamedAndDeleted() throws Exception {
        enterName("客户");
        // A successful creation goes on to open AddMemberToGroup. Waiting for that start is how
        // the test knows the server has answered.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddMemberToGroup.class.getName(), add.getComponent().getClassName());
        // The started intent carries the new group's id. It must equal the server's id, and it is
        // used later to read the local row.
        final String id = add.getStringExtra("extra_id");
        assertEquals("客户", serverGroups().getJSONObject(0).getString("name"));
        assertEquals(id, serverGroups().getJSONObject(0).getString("id"));
        assertEquals(1, ((ListView) screen.findViewById(R.id.mListView)).getAdapter().getCount());

        // tap the group, 修改组名
        openGroup(0);
        // Tapping the row opens a dialog of actions. mTxt3 is the rename entry, and it replaces
        // the latest dialog with the name editor.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.mTxt3));
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.mEdit)).setText("老客户");
        tap(rename.findViewById(R.id.btnQD));
        // The rename is asynchronous, so the test waits on the server first and then on the local
        // row found by the id from creation.
        await(() -> "老客户".equals(serverGroups().getJSONObject(0).getString("name")));
        await(() -> "老客户".equals(DBUtil.getDb().findById(id, ContactGroupDetailBean.class).getName()));

        // tap the group, 删除分组, 确定
        openGroup(0);
        // mTxt4 is the delete entry. It opens a confirmation whose btnQD does the deletion.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.mTxt4));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnQD));
        await(() -> serverGroups().length() == 0);
        await(() -> DBUtil.getDb().findAll(ContactGroupDetailBean.class).isEmpty());
    }

    @Test
    public void namesTheRulesRejectAreNotSent() throws Exception {
        // A name of spaces only is rejected with a toast before any call is made.
        enterName("  ");
        assertEquals("请先输入名称", ShadowToast.getTextOfLatestToast());
        // A name equal to GroupManage.DEFAULT_TAT_APPLAY counts as a duplicate even though no
        // group exists yet.
        enterName(GroupManage.DEFAULT_TAT_APPLAY);
        assertEquals("组名重复", ShadowToast.getTextOfLatestToast());
        // Seven characters fail the 12-character rule, so the length check does not count one unit
        // per character for these characters.
        enterName("一二三四五六七");
        assertEquals("分组名称最多支持12个字符", ShadowToast.getTextOfLatestToast());
        // None of the three rejected names reached the server.
        assertEquals(0, serverGroups().length());
    }

    @Test
    public void aNameTakenAtTheServerShowsItsMessage() throws Exception {
        enterName("同事");
        // The test waits for both the server count and the success toast, so the second attempt
        // starts only after the first has finished.
        await(() -> serverGroups().length() == 1
                && "新建成功".equals(ShadowToast.getTextOfLatestToast()));
        enterName("同事");
        // The second identical name ends with the duplicate toast, and the local table keeps just
        // the one row.
        await(() -> "组名重复".equals(ShadowToast.getTextOfLatestToast()));
        List<ContactGroupDetailBean> local = DBUtil.getDb().findAll(ContactGroupDetailBean.class);
        assertEquals(1, local.size());
    }

    /**
     * Opens the add dialog from mLayout_AddGroup, types the name and confirms with btnQD.
     */
    private void enterName(String name) {
        tap(screen.findViewById(R.id.mLayout_AddGroup));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mEdit)).setText(name);
        tap(dialog.findViewById(R.id.btnQD));
    }

    private void openGroup(int row) {
        ListView list = (ListView) screen.findViewById(R.id.mListView);
        tapRow(list, row);
    }

    /** My groups as the server lists them. */
    private static JSONArray serverGroups() {
        // Always reads the groups of the account that setup logged in as.
        return new JSONArray(ContactsApi.groups(Store.userByName("13800000001")));
    }
}
