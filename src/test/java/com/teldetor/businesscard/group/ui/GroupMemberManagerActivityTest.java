/*
 * Covers the member-management screen from the group creator's side. Setup builds a new group with
 * the owner and two more accounts. Each test opens the screen through the group's app grid and
 * waits for the list of all three members. It then searches the list, deletes a ticked member,
 * opens the blacklist, or blacklists a member on their rights screen while the blacklist is
 * paused. GroupSteps carries the sign-ins, group creation and screen opening, and its closeAll
 * shuts what it opened after each test.
 */
package com.teldetor.businesscard.group.ui;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.group.bean.UserCircleRelBean;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * G26: a group's creator searches the members, removes one and opens the blacklist.
 */
public class GroupMemberManagerActivityTest extends AppTest {

    /**
     * Built with AppTest's await, so the helper's steps poll the same way the tests do.
     */
    private final GroupSteps mSteps = new GroupSteps(AppTest::await);
    /**
     * The id of the group created in setup, used to reach its app grid and to open a member's
     * rights screen.
     */
    private String mGroupId;

    @Before
    public void groupWithTwoMembers() throws Exception {
        mSteps.logIn(GroupSteps.OWNER);
        mGroupId = mSteps.createGroup("成员管理社群");
        mSteps.join(GroupSteps.MEMBER, mGroupId);
        mSteps.join(GroupSteps.OTHER_MEMBER, mGroupId);
        // The owner signs in once more after the joins, so the screens below are opened as the
        // creator.
        mSteps.logIn(GroupSteps.OWNER);
    }

    @After
    public void closeScreens() {
        mSteps.closeAll();
    }

    /** The group's home, its 管理, the management centre's 全部, the app grid's 成员管理. */
    private GroupMemberManagerActivity openManager() throws Exception {
        // openApp follows the path in the javadoc and returns the intent that the grid's entry
        // started; its target is checked before the screen is opened from it.
        Intent manager = mSteps.openApp(mGroupId, "成员管理");
        assertEquals(GroupMemberManagerActivity.class.getName(),
                manager.getComponent().getClassName());
        return mSteps.open(GroupMemberManagerActivity.class, manager);
    }

    private GroupMemberManagerActivity.MemberManageFragment openList(GroupMemberManagerActivity screen)
            throws Exception {
        // The fragment is read from the activity's private mListFragment field by reflection, so
        // renaming that field breaks every test here.
        final GroupMemberManagerActivity.MemberManageFragment list =
                ReflectionHelpers.getField(screen, "mListFragment");
        // Three rows are the creator and the two accounts that joined; waiting for exactly three
        // means the server's list has arrived before a test acts.
        await(() -> list.getData() != null && list.getData().size() == 3);
        return list;
    }

    /**
     * Keeps list order, so indexOf on the result gives a member's position in the data.
     */
    private static List<String> names(List<UserCircleRelBean> data) {
        List<String> names = new ArrayList<>();
        for (UserCircleRelBean bean : data) {
            names.add(bean.name);
        }
        return names;
    }

    @Test
    public void searchListsTheMembersWithTheName() throws Exception {
        GroupMemberManagerActivity screen = openManager();
        final GroupMemberManagerActivity.MemberManageFragment list = openList(screen);

        EditText edit = screen.findViewById(R.id.lay_searchView).findViewById(R.id.edit);
        edit.setText("王芳");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search goes back to the server, so the test polls until the list narrows to one row.
        await(() -> list.getData().size() == 1);
        assertEquals("王芳", list.getData().get(0).name);
    }

    @Test
    public void removingATickedMemberTakesThemOutOfTheGroup() throws Exception {
        final GroupMemberManagerActivity screen = openManager();
        final GroupMemberManagerActivity.MemberManageFragment list = openList(screen);

        tap(screen.findViewById(R.id.right_button));
        tap(menuItem("删除成员"));
        // the creator's own row is held back while deleting
        assertEquals(2, list.getData().size());
        // Delete mode also shows the bottom bar that holds the delete button tapped below.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_bottom).getVisibility());
        // The row index comes from the data, and the list's header count is added because shownRow
        // takes a list position. For example, 李华 at data index 1 with one header is position 2.
        int row = names(list.getData()).indexOf("李华");
        View item = shownRow(list.getListView(), row + list.getListView().getHeaderViewsCount());
        tap(item.findViewById(R.id.checkbox));
        tap(screen.findViewById(R.id.bottom_right));
        GroupSteps.confirm();

        // the list is read again from the server (the creator still held back): 李华 is no
        // longer a member
        await(() -> names(list.getData()).equals(Collections.singletonList("王芳")));
    }

    @Test
    public void blacklistOpensWithTheGroupsCount() throws Exception {
        GroupMemberManagerActivity screen = openManager();
        // The list is loaded only so the menu acts on a ready screen; the fragment itself is not
        // used afterwards.
        openList(screen);

        tap(screen.findViewById(R.id.right_button));
        tap(menuItem("设置黑名单"));
        // The blacklist screen is started directly by the menu tap, so its intent is read without
        // waiting.
        Intent toBlacklist = shadowOf(screen).getNextStartedActivity();
        assertEquals(MemberEdit.class.getName(), toBlacklist.getComponent().getClassName());
        final MemberEdit blacklist = mSteps.open(MemberEdit.class, toBlacklist);
        assertEquals("设置黑名单成员",
                ((TextView) blacklist.findViewById(R.id.mTxtTitle)).getText().toString());
        // the server's blacklist of the group, empty: its count replaces the screen's own
        await(() -> "已加入黑名单成员（0）人".equals(
                ((TextView) blacklist.findViewById(R.id.member)).getText().toString()));
    }

    @Test
    public void aMemberBlacklistedMeanwhileReplacesTheEmptyBlacklist() throws Exception {
        GroupMemberManagerActivity screen = openManager();
        List<UserCircleRelBean> members = openList(screen).getData();
        // The member is taken from the loaded data by name, so the bean passed under
        // userCircleBean carries the server's fields.
        UserCircleRelBean li = members.get(names(members).indexOf("李华"));

        tap(screen.findViewById(R.id.right_button));
        tap(menuItem("设置黑名单"));
        // The blacklist is built with its own controller rather than through mSteps, so the test
        // can pause and resume it around the change.
        ActivityController<MemberEdit> shown = Robolectric.buildActivity(MemberEdit.class,
                shadowOf(screen).getNextStartedActivity()).setup();
        final MemberEdit blacklist = shown.get();
        final TextView count = blacklist.findViewById(R.id.member);
        await(() -> "已加入黑名单成员（0）人".equals(count.getText().toString()));
        awaitAnswers();
        assertEquals(View.VISIBLE, blacklist.findViewById(R.id.layout_result_empty).getVisibility());

        // 李华's rights screen: 加入黑名单
        shown.pause();
        final MemberAuthSetActivity auth = mSteps.open(MemberAuthSetActivity.class, new Intent()
                .putExtra("userCircleBean", li).putExtra("extra_circle_id", mGroupId));
        // The rights screen fills its memberAuth field from the backend, and the blacklist tap
        // waits for that so it acts on a loaded member.
        await(() -> ReflectionHelpers.getField(auth, "memberAuth") != null);
        tap(auth.findViewById(R.id.tv_add_black));
        GroupSteps.confirm();
        awaitAnswers();

        // back on the blacklist, read again: 李华 in place of the empty view
        shown.resume();
        // The count moves from 0 to 1 only once the resumed screen has read the blacklist again.
        await(() -> "已加入黑名单成员（1）人".equals(count.getText().toString()));
        awaitAnswers();
        assertEquals(View.GONE, blacklist.findViewById(R.id.layout_result_empty).getVisibility());
        // This activity was not opened through mSteps, so the test takes it through pause, stop
        // and destroy itself.
        shown.pause().stop().destroy();
    }

    /**
     * Returns the first view in the latest popup window whose text matches, or its parent when the
     * view has no listener. It needs at least one match, since views.get(0) throws on an empty
     * list.
     */
    private static View menuItem(String text) {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView();
        ArrayList<View> views = new ArrayList<>();
        content.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        View view = views.get(0);
        // the item's listener sits on the row around the text
        View item = view.hasOnClickListeners() ? view : (View) view.getParent();
        return item;
    }
}
