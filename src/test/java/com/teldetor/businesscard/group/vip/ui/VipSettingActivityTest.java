/*
 * Tests the VIP members page of a group, reached through GroupSteps.openApp and opened with
 * GroupSteps.open. Each test lets the main looper run for 600 ms. It then uses ReflectionHelpers
 * to reach the settings screen's private member fragment for its list view, its filter labels
 * popListType and its backing list mMembers. Lists are checked with shows(), which lays a ListView
 * out before searching it for a name. The third test removes a VIP from the map that
 * server.GroupMoreApi.vips returns and puts it back in finally, so later tests see the seeded
 * data.
 */
package com.teldetor.businesscard.group.vip.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import testing.AppTest;

import static com.teldetor.businesscard.live.LiveTest.GROUP_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G29: the VIP members page of a group, opened from the 社群会员 app of its grid, offers the group's
 * VIP types as filter and shares the VIP page; a group whose members bought none has no VIPs
 * (payments answer cancelled), a seeded one has VIPs to filter, cancel and search.
 */
public class VipSettingActivityTest extends AppTest {

    private final GroupSteps mSteps = new GroupSteps(AppTest::await);

    @After
    public void closeScreens() {
        mSteps.closeAll();
    }

    @Test
    public void noMembersYetTheTypeFilterAndTheShare() throws Exception {
        // g-live-1 (stubs/server/seed-live.json): certified, with its VIP page, and no VIPs
        mSteps.logIn(GroupSteps.OWNER);
        // Adding a type first gives the filter list an entry beyond 全部会员 to wait for.
        mSteps.addVipType(GROUP_ID, "月度会员", "19");
        final VipSettingActivity settings = mSteps.open(VipSettingActivity.class,
                mSteps.openApp(GROUP_ID, "社群会员"));
        // Runs 600 ms of delayed main-thread work before the fragment is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        final VipMemberFragment members = ReflectionHelpers.getField(settings, "mFragmentMember");
        final View empty = members.getView().findViewById(R.id.layout_no_result);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("抱歉，没有筛选出符合条件的会员",
                ((TextView) members.getView().findViewById(R.id.text_no_result_hint)).getText().toString());
        // The fragment's filter labels: index 0 is the all-members choice, and the group's types
        // follow once they are loaded.
        final List<String> types = ReflectionHelpers.getField(members, "popListType");
        await(() -> types.contains("月度会员"));
        assertEquals("全部会员", types.get(0));

        // a search through the members finds nobody
        tap(members.getView().findViewById(R.id.mLayoutSearch));
        // The search screen's intent is read from the settings activity's shadow, not from the
        // fragment.
        Intent toSearch = shadowOf(settings).getNextStartedActivity();
        final VipSearch search = mSteps.open(VipSearch.class, toSearch);
        EditText edit = search.findViewById(R.id.view_search)
                .findViewById(com.teldetor.library.zm.R.id.edit);
        edit.setText("王");
        // Sends the keyboard's search action, as pressing search on the keyboard would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> search.findViewById(R.id.mLayoutNoResult).getVisibility() == View.VISIBLE);

        // Remembered so the check below can tell a newly shown share dialog from one left over
        // from earlier.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(settings.findViewById(R.id.right_button));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share != before && share.isShowing());
    }

    @Test
    public void aVipIsFilteredByTypeCancelledAndSearched() throws Exception {
        // 会员俱乐部 (stubs/server/seed-groupmore.json): 李华 bought 月度会员, 王芳 年度会员
        mSteps.logIn("13800001903");
        final VipSettingActivity settings = mSteps.open(VipSettingActivity.class,
                mSteps.openApp("900194", "社群会员"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        final VipMemberFragment members = ReflectionHelpers.getField(settings, "mFragmentMember");
        final ListView list = members.getView().findViewById(R.id.listView_member);
        await(() -> shows(list, "李华") && shows(list, "王芳"));

        // only the 年度会员
        final List<String> types = ReflectionHelpers.getField(members, "popListType");
        await(() -> types.contains("年度会员"));
        tap(members.getView().findViewById(R.id.layout_type_filter));
        ListView pop = shadowOf(settings.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.teldetor.base.R.id.listView);
        // The row index is looked up in popListType, so the test does not depend on the order in
        // which the server lists the types.
        tapRow(pop, types.indexOf("年度会员"));
        await(() -> shows(list, "王芳") && !shows(list, "李华"));

        // her VIP cancelled, from the row's long-press menu
        list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount(), 0);
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消会员"));
        // Accepts the confirmation dialog that the menu item opens.
        GroupSteps.confirm();
        await(() -> !shows(list, "王芳"));

        // all members again: only 李华 is left, and the search finds him
        tap(members.getView().findViewById(R.id.layout_type_filter));
        // Row 0 of the popup is the first entry of popListType, 全部会员.
        tapRow((ListView) shadowOf(settings.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(com.teldetor.base.R.id.listView), 0);
        await(() -> shows(list, "李华") && !shows(list, "王芳"));
        tap(members.getView().findViewById(R.id.mLayoutSearch));
        final VipSearch search = mSteps.open(VipSearch.class, shadowOf(settings).getNextStartedActivity());
        EditText edit = search.findViewById(R.id.view_search)
                .findViewById(com.teldetor.library.zm.R.id.edit);
        edit.setText("李");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView found = search.findViewById(R.id.list);
        await(() -> shows(found, "李华"));
    }

    @Test
    public void aCancelTheServerRefusesLeavesTheMember() throws Exception {
        mSteps.logIn("13800001903");
        final VipSettingActivity settings = mSteps.open(VipSettingActivity.class,
                mSteps.openApp("900194", "社群会员"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        final VipMemberFragment members = ReflectionHelpers.getField(settings, "mFragmentMember");
        final ListView list = members.getView().findViewById(R.id.listView_member);
        await(() -> shows(list, "李华"));
        // another manager has cancelled the first row's VIP meanwhile: the server refuses this cancel
        List<?> shown = ReflectionHelpers.getField(members, "mMembers");
        int before = shown.size();
        // The first shown member's id, read by reflection, is the key of that member in the
        // server's VIP map.
        String userId = ReflectionHelpers.getField(shown.get(0), "userId");
        // The server classes are reached by name: GroupApi.group returns the group object that
        // GroupMoreApi.vips needs to return the group's VIP map.
        Object group = ReflectionHelpers.callStaticMethod(Class.forName("server.GroupApi"), "group",
                ReflectionHelpers.ClassParameter.from(String.class, "900194"));
        Map<String, Object> vips = ReflectionHelpers.callStaticMethod(Class.forName("server.GroupMoreApi"), "vips",
                new ReflectionHelpers.ClassParameter(Class.forName("server.GroupApi$Group"), group));
        // With the entry gone, the server refuses the cancel; the removed value is kept so it can
        // be put back.
        Object vip = vips.remove(userId);
        try {
            list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount(), 0);
            tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消会员"));
            GroupSteps.confirm();
            // Waits for every pending server answer, so the list has had its chance to change
            // before its size is compared.
            awaitAnswers();
            assertEquals(before, shown.size());
        } finally {
            // Restored whether or not the assertions passed, since later tests use the same seeded
            // group.
            vips.put(userId, vip);
        }
    }

    /** Whether the list, laid out, shows a row with the name. */
    private static boolean shows(ListView list, String name) {
        // ListView creates row views only during layout, so each call measures it and lays it out
        // at 480 by 1600 before find searches the rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return find(list, name) != null;
    }
}
