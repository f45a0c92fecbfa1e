/*
 * Checks a group owner's promotion campaigns. Setup logs in as the owner and gives the group a VIP
 * type, and teardown closes the screens through the same GroupSteps. The main test walks from the
 * app grid to the campaign list, then the create form, the VIP picker and the date and time
 * dialogs. Robolectric only records started activities, so each screen is opened from the captured
 * intent and its result is handed back with receiveResult. The helpers fill each form row through
 * the dialog it opens and run the main looper after every tap.
 */
package com.teldetor.businesscard.group.magic.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.group.magic.bean.MagicBean;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G33: a group's creator runs a promotion campaign (疯抢) selling one of the group's VIP types. The
 * campaigns open from the seeded group's home (g-live-1, where operators switched them on).
 */
public class MagicListActivityTest extends AppTest {

    private final GroupSteps mSteps = new GroupSteps(AppTest::await);
    /**
     * The campaigns open from this group, so the tests use the same id the live tests use.
     */
    private final String mGroupId = LiveTest.GROUP_ID;

    @Before
    public void ownGroupWithAVipType() throws Exception {
        mSteps.logIn(GroupSteps.OWNER);
        // newCampaignIsListed picks the first row of the VIP list, so the group needs at least one
        // VIP type before that test runs. aCampaignWithoutAVipTypeIsNotSent publishes without
        // picking any.
        mSteps.addVipType(mGroupId, "年度会员", "365");
    }

    @After
    public void closeScreens() {
        mSteps.closeAll();
    }

    @Test
    public void backFromAnEmptyVipListKeepsTheCallersChoice() throws Exception {
        // a new group has no VIP types to choose from
        String groupId = mSteps.createGroup("疯抢测试号");
        // The extras name a product and a VIP name as an earlier choice, so the test can check
        // that backing out leaves that choice alone.
        SingleSelectionVipActivity vip = mSteps.open(SingleSelectionVipActivity.class, new Intent()
                .putExtra("circleId", groupId).putExtra("productId", "p-1").putExtra("name", "年度会员"));
        // Waits for the group's empty list to come back, so back is pressed on a loaded list.
        awaitAnswers();
        vip.onBackPressed();
        assertTrue(vip.isFinishing());
        // No result intent means the caller gets nothing to replace its earlier choice.
        assertEquals(null, shadowOf(vip).getResultIntent());
    }

    @Test
    public void newCampaignIsListed() throws Exception {
        // the home's 管理, the management centre's 全部, the app grid's 裂变推广
        Intent campaigns = mSteps.openApp(mGroupId, "裂变推广");
        assertEquals(MagicListActivity.class.getName(), campaigns.getComponent().getClassName());
        final MagicListActivity list = mSteps.open(MagicListActivity.class, campaigns);
        click(list.findViewById(R.id.btn_create));
        // The started intent is kept, because receiveResult later needs the same request intent to
        // route the form's result back to the list.
        Intent started = shadowOf(list).getNextStartedActivity();
        final CreateMagicActionActivity create = mSteps.open(CreateMagicActionActivity.class, started);
        // each row says what it is
        shadowOf(Looper.getMainLooper()).idle();
        for (String label : new String[]{"活动标题", "活动介绍", "活动推广VIP类型", "起始时间", "结束时间"}) {
            View shown = find(create.getWindow().getDecorView(), label);
            assertTrue(label + " is not shown", shown != null && shown.isShown() && shown.getWidth() > 0);
        }

        type(create, R.id.layout_action_name, "CreateMagicActionName", "年卡限时五折");
        type(create, R.id.layout_action_intro, "CreateMagicActionIntro", "前一百名五折开通年度会员");
        click(create.findViewById(R.id.layout_action_vip));
        Intent pickVip = shadowOf(create).getNextStartedActivity();
        final SingleSelectionVipActivity vip = mSteps.open(SingleSelectionVipActivity.class, pickVip);
        final ViewGroup types = vip.findViewById(R.id.layout_linear_list);
        // VIP rows arrive after a backend answer, so the test waits until at least one row exists
        // before tapping it.
        await(() -> types.getChildCount() > 0);
        click(types.getChildAt(0));
        click(vip.findViewById(R.id.right_button));
        // The picker's result code and intent are passed back to the form against pickVip, the
        // intent that started it.
        shadowOf(create).receiveResult(pickVip, shadowOf(vip).getResultCode(), shadowOf(vip).getResultIntent());

        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        // The start is tomorrow at 10:00.
        pickTime(create, R.id.layout_start_time, day, 10);
        // The day moves on from tomorrow, so the end is today plus 8 days at 22:00. If today is
        // the 10th, the campaign runs from the 11th at 10:00 to the 18th at 22:00.
        day.add(Calendar.DAY_OF_MONTH, 7);
        pickTime(create, R.id.layout_end_time, day, 22);
        click(create.findViewById(R.id.text_publish_action));
        // Publishing waits on an answer, and the form finishes only after it succeeds.
        await(create::isFinishing);
        assertTrue(ShadowToast.showedToast("发布成功"));

        // the list reloads on the result and shows the campaign, not started yet
        shadowOf(list).receiveResult(started, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        // The fragment is looked up by the tag that equals its simple class name.
        MagicListFragment fragment = (MagicListFragment) list.getSupportFragmentManager()
                .findFragmentByTag(MagicListFragment.class.getSimpleName());
        final List<MagicBean> acts = fragment.getData();
        // The list reloads asynchronously after the result, so the test polls until exactly one
        // campaign is present.
        await(() -> acts.size() == 1);
        assertEquals("年卡限时五折", acts.get(0).name);
        assertEquals(2, acts.get(0).state);
    }

    @Test
    public void aCampaignWithoutAVipTypeIsNotSent() throws Exception {
        // Only circleId is passed and no VIP row is ever tapped, so the VIP choice stays empty.
        CreateMagicActionActivity create = mSteps.open(CreateMagicActionActivity.class,
                new Intent().putExtra("circleId", mGroupId));
        type(create, R.id.layout_action_name, "CreateMagicActionName", "周末特惠");
        type(create, R.id.layout_action_intro, "CreateMagicActionIntro", "周末开通立减");
        click(create.findViewById(R.id.text_publish_action));
        assertTrue(ShadowToast.showedToast("请选择会员类型"));
        // The form stays open, which shows that validation stopped the publish before it finished.
        assertFalse(create.isFinishing());
    }

    /** Picks a date, then an hour, in the two dialogs the time row opens. */
    private static void pickTime(CreateMagicActionActivity create, int row, Calendar day, int hour)
            throws InterruptedException {
        // the picker takes one date a half second: a user's second pick comes later than that
        Thread.sleep(600);
        // Tapping the row opens the date dialog first.
        click(create.findViewById(row));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Confirming the date opens the time dialog.
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The time dialog is the last one shown, the one the date's confirmation opened.
        TimePickerDialog time = (TimePickerDialog) shown.get(shown.size() - 1);
        // The minute is always 0, so every pick lands on the hour.
        time.updateTime(hour, 0);
        click(time.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Opens a row's input DialogFragment, found by its tag, then types text into the first
     * EditText and confirms with right_button.
     */
    private static void type(CreateMagicActionActivity create, int row, String tag, String text) {
        click(create.findViewById(row));
        DialogFragment input = (DialogFragment) create.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment shown as a dialog lives in its dialog's window, and otherwise its own view
        // holds the input.
        View root = input.getDialog() != null ? input.getDialog().getWindow().getDecorView() : input.getView();
        ((EditText) findFirst(root, EditText.class)).setText(text);
        click(root.findViewById(R.id.right_button));
    }

    /**
     * Searches depth-first in pre-order and returns the first view of the given type, which may be
     * root itself. It returns null when there is no match.
     */
    private static View findFirst(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findFirst(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Fragment transactions and dialog shows are posted to the main looper, so it is idled after
     * each tap for the next step to find them.
     */
    private static void click(View view) {
        tap(view);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
