/*
 * Covers the creator setting one member's rights. Before each test the owner creates a group, the
 * member joins it, and the owner logs in again and opens the group's home. openMember builds the
 * member's UserCircleRelBean, opens the rights screen with it, and waits until the manage section
 * is visible and the screen holds the member's rights. The toggle tests confirm a change, then
 * open the screen a second time to see the server's value. Other tests check that a group not
 * stored on the device still opens the member's card, and that cancelling the confirm dialog
 * leaves the toggle unchanged.
 */
package com.teldetor.businesscard.group.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.group.bean.UserCircleRelBean;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G27: the creator sets one member's rights: makes them a manager, mutes them.
 */
public class MemberAuthSetActivityTest extends AppTest {

    private final GroupSteps mSteps = new GroupSteps(AppTest::await);
    private String mGroupId;
    private String mMemberId;

    @Before
    public void groupWithAMember() throws Exception {
        mSteps.logIn(GroupSteps.OWNER);
        mGroupId = mSteps.createGroup("权限测试社群");
        // join returns the member's user id, which goes into the bean and is compared against the
        // muted list and the card intent.
        mMemberId = mSteps.join(GroupSteps.MEMBER, mGroupId);
        // The owner logs in again after the join, so the screens below are opened as the creator.
        mSteps.logIn(GroupSteps.OWNER);
        mSteps.openHome(mGroupId);
    }

    @After
    public void closeScreens() {
        mSteps.closeAll();
    }

    private MemberAuthSetActivity openMember() throws Exception {
        UserCircleRelBean member = new UserCircleRelBean();
        member.userId = mMemberId;
        member.circleId = mGroupId;
        member.userType = 2;
        member.name = "李华";
        final MemberAuthSetActivity screen = mSteps.open(MemberAuthSetActivity.class, new Intent()
                .putExtra("userCircleBean", member).putExtra("extra_circle_id", mGroupId));
        // Both conditions are needed: the manage layout being visible and the private memberAuth
        // field being set.
        await(() -> screen.findViewById(R.id.lay_manage).getVisibility() == View.VISIBLE
                && org.robolectric.util.ReflectionHelpers.getField(screen, "memberAuth") != null);
        return screen;
    }

    @Test
    public void creatorMakesTheMemberAManagerAndTheRightIsReadBack() throws Exception {
        MemberAuthSetActivity screen = openMember();
        final ToggleButton manage = screen.findViewById(R.id.tb_manage);
        assertFalse(manage.isChecked());
        // The toggle only ends up checked once the confirmation dialog is accepted through
        // GroupSteps.confirm().
        tap(manage);
        GroupSteps.confirm();
        assertTrue(manage.isChecked());
        // Once the member is made a manager, the lay_auth_top section is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.lay_auth_top).getVisibility());
        await(() -> "已设为管理员".equals(ShadowToast.getTextOfLatestToast()));

        // opened again, the member's rights come back from the server as a manager's
        final MemberAuthSetActivity again = openMember();
        await(() -> ((ToggleButton) again.findViewById(R.id.tb_manage)).isChecked());
    }

    @Test
    public void creatorMutesTheMemberAndTheRightIsReadBack() throws Exception {
        MemberAuthSetActivity screen = openMember();
        ToggleButton speak = screen.findViewById(R.id.tb_speek);
        tap(speak);
        GroupSteps.confirm();
        assertTrue(speak.isChecked());
        // the "提交中" dialog closes when the server has answered
        await(() -> !ShadowDialog.getLatestDialog().isShowing());

        final MemberAuthSetActivity again = openMember();
        await(() -> ((ToggleButton) again.findViewById(R.id.tb_speek)).isChecked());

        // the group's muted list (MemberMuteActivity, from member management's menu) has them
        MemberMuteActivity muted = mSteps.open(MemberMuteActivity.class, new Intent()
                .putExtra("extra_id", mGroupId).putExtra("extra_user_type", 0));
        // The muted list's fragment is taken as the first one in the manager, and the test waits
        // until its data holds exactly one entry.
        final MemberMuteActivity.MemberMuteFragment list = (MemberMuteActivity.MemberMuteFragment)
                muted.getSupportFragmentManager().getFragments().get(0);
        await(() -> list.getData() != null && list.getData().size() == 1);
        assertEquals(mMemberId, list.getData().get(0).userId);
    }

    @Test
    public void aGroupNotStoredHereStillOpensTheMembersCard() throws Exception {
        // No circleId is set on the bean, and the intent names a group id that was never stored on
        // this device.
        UserCircleRelBean member = new UserCircleRelBean();
        member.userId = mMemberId;
        member.userType = 2;
        member.name = "李华";
        // a group this device has not stored
        MemberAuthSetActivity screen = mSteps.open(MemberAuthSetActivity.class, new Intent()
                .putExtra("userCircleBean", member).putExtra("extra_circle_id", "900999"));
        // The test waits for outstanding answers before tapping, so the tap is handled after the
        // screen has finished loading.
        awaitAnswers();
        tap(screen.findViewById(R.id.top_lay));
        // Tapping the top row must start CardDetailsActivity for the member's id, even without a
        // stored group.
        Intent card = shadowOf(screen).getNextStartedActivity();
        assertEquals(CardDetailsActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(mMemberId, card.getStringExtra("extra_id"));
    }

    @Test
    public void cancellingTheDialogLeavesTheToggleAsItWas() throws Exception {
        MemberAuthSetActivity screen = openMember();
        ToggleButton manage = screen.findViewById(R.id.tb_manage);
        tap(manage);
        // The dialog's left button cancels; the toggle stays unchecked because the change was
        // never confirmed.
        tap(ShadowDialog.getLatestDialog()
                .findViewById(R.id.confirm_dialog_left));
        assertFalse(manage.isChecked());
    }
}
