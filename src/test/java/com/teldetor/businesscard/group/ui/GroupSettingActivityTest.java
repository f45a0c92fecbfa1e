/*
 * Exercises the group settings screen for members and managers. A member leaves a joined seeded
 * group, and the creator dissolves a new group or cancels doing so. The creator also saves a
 * nickname after a blank one is refused, turns on the card switch, and toggles mute-all while a
 * member's chat stays open. Each test but the first creates its own group through GroupSteps.
 * openManagedSettings then waits until the bottom button reads 解散社群 as the sign that the group was
 * read with manager rights. Toasts and the latest dialog are read through Robolectric's shadows.
 */
package com.teldetor.businesscard.group.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.im.ui.ChatGroup;
import com.teldetor.businesscard.widget.LinearItemLayout;
import com.teldetor.businesscard.widget.item.PlaneCheckableItem;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G13: leave or dissolve a group; set my nickname in it and the group's switches.
 */
public class GroupSettingActivityTest extends AppTest {

    /** The seeded group (stubs/server/seed-group.json) anyone may join. */
    private static final String OPEN_GROUP = "900001";

    /**
     * Built with AppTest's await, so the helper's steps poll the same way the tests do.
     */
    private final GroupSteps mSteps = new GroupSteps(AppTest::await);

    @Before
    public void logIn() throws Exception {
        // Signed in before every test; the mute test later signs the owner in again through
        // mSteps.
        logIn("13800000001");
    }

    @After
    public void closeScreens() {
        mSteps.closeAll();
    }

    /** The settings of a group the user manages, once the group is read. */
    private GroupSettingActivity openManagedSettings(String id) throws Exception {
        final GroupSettingActivity settings = mSteps.open(GroupSettingActivity.class,
                new Intent().putExtra("extra_id", id));
        // For a member the same button leads to the leave confirmation, so waiting for this text
        // both loads the group and proves manager rights.
        await(() -> "解散社群".contentEquals(
                ((TextView) settings.findViewById(R.id.tv_out_liveaccount)).getText()));
        return settings;
    }

    private static AlertDialog latestAlert() {
        // The latest dialog is cast to the support AlertDialog, so callers rely on the last dialog
        // shown being one.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void memberLeavesTheGroupAfterConfirming() throws Exception {
        final GroupDetailActivity home = mSteps.openHome(OPEN_GROUP);
        tap(home.findViewById(R.id.tv_join));
        // The join button hides once the backend accepts the join, which marks the user as a
        // member.
        await(() -> home.findViewById(R.id.tv_join).getVisibility() != View.VISIBLE);

        final GroupSettingActivity settings = mSteps.open(GroupSettingActivity.class,
                new Intent().putExtra("extra_id", OPEN_GROUP));
        // a member sees none of the managers' rows once the group is read
        await(() -> settings.findViewById(R.id.jion_group_auth).getVisibility() == View.GONE);
        tap(settings.findViewById(R.id.tv_out_liveaccount));
        AlertDialog confirm = latestAlert();
        assertEquals("确定退出社群？",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Confirming sends the leave request; the screen finishes after the answer and reports it
        // with a toast.
        tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        await(settings::isFinishing);
        assertEquals("已退出社群", ShadowToast.getTextOfLatestToast());

        final GroupDetailActivity again = mSteps.openHome(OPEN_GROUP);
        // After leaving, the group home offers the join button again.
        await(() -> again.findViewById(R.id.tv_join).getVisibility() == View.VISIBLE);
    }

    @Test
    public void creatorDissolvesTheGroupAfterConfirming() throws Exception {
        String id = mSteps.createGroup("解散测试社群");
        final GroupSettingActivity settings = openManagedSettings(id);
        tap(settings.findViewById(R.id.tv_out_liveaccount));
        AlertDialog confirm = latestAlert();
        assertEquals("解散后社群成员和内容将被清空，确定解散社群？",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        await(settings::isFinishing);
        assertEquals("社群已解散", ShadowToast.getTextOfLatestToast());

        // the backend no longer has it
        mSteps.open(GroupSettingActivity.class, new Intent().putExtra("extra_id", id));
        // Opening settings for the dissolved id gives the 社群不存在 toast once the read fails.
        await(() -> "社群不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cancellingTheConfirmationKeepsTheGroup() throws Exception {
        String id = mSteps.createGroup("保留测试社群");
        GroupSettingActivity settings = openManagedSettings(id);
        tap(settings.findViewById(R.id.tv_out_liveaccount));
        tap(latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE));
        // Cancelling starts nothing to wait for, so a fixed real-time pause and a looper idle come
        // before the check that the screen stays open.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!settings.isFinishing());
        // Opening the settings again as manager shows that the group still exists.
        openManagedSettings(id);
    }

    @Test
    public void nicknameIsSavedAndABlankOneRefused() throws Exception {
        String id = mSteps.createGroup("昵称测试社群");
        final GroupSettingActivity settings = openManagedSettings(id);
        tap(settings.findViewById(R.id.layout_group_name));
        AlertDialog dialog = latestAlert();
        // The nickname dialog's field is found by walking the dialog's view tree rather than by an
        // id.
        EditText input = findEditText(dialog.getWindow().getDecorView());
        // Spaces alone count as blank, so saving is refused with the 昵称不能为空 toast.
        input.setText("   ");
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));

        tap(settings.findViewById(R.id.layout_group_name));
        dialog = latestAlert();
        findEditText(dialog.getWindow().getDecorView()).setText("小王");
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("小王",
                ((LinearItemLayout) settings.findViewById(R.id.layout_group_name)).getCenterText());

        // opened again, the row shows the saved nickname
        final GroupSettingActivity again = mSteps.open(GroupSettingActivity.class,
                new Intent().putExtra("extra_id", id));
        await(() -> "小王".equals(((LinearItemLayout) again.findViewById(R.id.layout_group_name)).getCenterText()));
    }

    @Test
    public void cardSwitchIsKeptByTheBackend() throws Exception {
        String id = mSteps.createGroup("开关测试社群");
        final GroupSettingActivity settings = openManagedSettings(id);
        PlaneCheckableItem cards = (PlaneCheckableItem) settings.findViewById(R.id.visit_card_eachother);
        assertTrue(!cards.isChecked());
        // In a new group, the top_group_msg toggle reads 关闭.
        assertEquals("关闭", ((PlaneCheckableItem) settings.findViewById(R.id.top_group_msg))
                .getToggleBtn().getText().toString());
        // The switch is set directly rather than tapped; opening the settings again below checks
        // that the backend kept it.
        cards.setChecked(true);

        // opened again, the group is read with the switch on
        final GroupSettingActivity again = mSteps.open(GroupSettingActivity.class,
                new Intent().putExtra("extra_id", id));
        await(() -> ((PlaneCheckableItem) again.findViewById(R.id.visit_card_eachother)).isChecked());
    }

    /** 全员禁言, on by its toggle, mutes a member's open chat; off by its row, the member types again. */
    @Test
    public void muteAllReachesAMembersChat() throws Exception {
        String id = mSteps.createGroup("禁言测试社群");
        mSteps.join(GroupSteps.MEMBER, id);
        // the member's chat of the group, from its home, stays open on their phone
        final GroupDetailActivity home = mSteps.openHome(id);
        // The chat row may be added or shown after the group is read, so the test waits for both
        // before tapping it.
        await(() -> home.findViewById(R.id.layout_group_chat) != null
                && home.findViewById(R.id.layout_group_chat).isShown());
        tap(home.findViewById(R.id.layout_group_chat));
        // The chat is opened from the intent that the tap started, and only its message field is
        // kept for the checks below.
        final EditText field = mSteps.open(ChatGroup.class, shadowOf(home).getNextStartedActivity())
                .findViewById(R.id.editTextMessage);
        await(() -> "说点什么吧…".contentEquals(field.getHint()) && field.isEnabled());

        // The owner signs in on top of the open chat, so changes made in the settings must reach
        // the member's screen.
        mSteps.logIn(GroupSteps.OWNER);
        PlaneCheckableItem mute = (PlaneCheckableItem) openManagedSettings(id).findViewById(R.id.banned_msg);
        // Tapping the toggle turns mute-all on; the member's field then shows 你已被禁言 and is
        // disabled.
        tap(mute.getToggleBtn());
        await(() -> "你已被禁言".contentEquals(field.getHint()) && !field.isEnabled());
        // Tapping the row's label turns it off again, so the row itself also toggles the switch.
        tap(mute.findViewById(R.id.text_label));
        await(() -> "说点什么吧…".contentEquals(field.getHint()) && field.isEnabled());
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree has
     * none.
     */
    private static EditText findEditText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
