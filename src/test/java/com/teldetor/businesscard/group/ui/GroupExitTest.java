package com.teldetor.businesscard.group.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G4: free a join slot at the group limit (code 16051) by leaving a group.
 */
public class GroupExitTest extends AppTest {

    /** Seeded groups and an account whose plan lets it join two (stubs/server/seed-group.json). */
    private static final String LIMITED_ACCOUNT = "13800001990";
    private static final String OPEN_GROUP = "900001";
    private static final String PAID_GROUP = "900002";
    private static final String READING_GROUP = "900003";

    private final GroupSteps mSteps = new GroupSteps(AppTest::await);

    @Before
    public void logIn() throws Exception {
        logIn(LIMITED_ACCOUNT);
    }

    @After
    public void closeScreens() {
        mSteps.closeAll();
    }

    private void join(String id) throws Exception {
        final GroupDetailActivity detail = mSteps.openHome(id);
        tap(detail.findViewById(R.id.tv_join));
        await(() -> detail.findViewById(R.id.tv_join).getVisibility() != View.VISIBLE);
    }

    @Test
    public void atTheLimitTheUserLeavesAGroupAndMayJoinAgain() throws Exception {
        join(OPEN_GROUP);
        join(READING_GROUP);

        // a third group: the backend answers 16051 and the app offers to leave a group
        final GroupDetailActivity paid = mSteps.openHome(PAID_GROUP);
        tap(paid.findViewById(R.id.tv_join));
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_left) != null);
        Dialog limit = ShadowDialog.getLatestDialog();
        TextView leave = (TextView) limit.findViewById(R.id.confirm_dialog_left);
        assertEquals("去退群", leave.getText().toString());
        tap(leave);
        Intent toExit = shadowOf(paid).getNextStartedActivity();
        assertEquals(GroupExit.class.getName(), toExit.getComponent().getClassName());

        // the exit screen lists the user's groups
        GroupExit exit = mSteps.open(GroupExit.class, toExit);
        final MyGroupFragment groups = myGroups(exit);
        await(() -> groups.getData() != null && groups.getData().size() == 2);

        // leaving one of them in its settings, which also takes the user out of its IM team
        assertTrue(inTeam(OPEN_GROUP));
        final GroupSettingActivity settings = mSteps.open(GroupSettingActivity.class,
                new Intent().putExtra("extra_id", OPEN_GROUP));
        // the group is read first: a member sees none of the managers' rows
        await(() -> settings.findViewById(R.id.jion_group_auth).getVisibility() == View.GONE);
        tap(settings.findViewById(R.id.tv_out_liveaccount));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        await(settings::isFinishing);
        assertFalse(inTeam(OPEN_GROUP));

        // frees the slot: joining the third group goes on to its payment
        final GroupDetailActivity again = mSteps.openHome(PAID_GROUP);
        tap(again.findViewById(R.id.tv_join));
        await(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(GroupPay.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** Whether the signed-in user is in the group's NIM team (tId 70000000 + id, stubs/server/GroupApi). */
    private static boolean inTeam(String group) {
        String tid = String.valueOf(70000000 + Integer.parseInt(group));
        for (Team team : NIMClient.getService(TeamService.class).queryTeamListBlock()) {
            if (team.getId().equals(tid)) {
                return true;
            }
        }
        return false;
    }

    private static MyGroupFragment myGroups(GroupExit exit) {
        for (Fragment f : exit.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyGroupFragment) {
                return (MyGroupFragment) f;
            }
        }
        throw new AssertionError("no MyGroupFragment");
    }
}
