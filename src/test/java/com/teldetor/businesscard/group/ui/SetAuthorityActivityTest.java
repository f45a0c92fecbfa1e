package com.teldetor.businesscard.group.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.group.widget.CurrentWheelView;
import com.teldetor.businesscard.widget.item.PlaneTextItem;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G14: set the group's join rule.
 */
public class SetAuthorityActivityTest extends AppTest {

    private final GroupSteps mSteps = new GroupSteps(AppTest::await);
    private String mId;
    private GroupSettingActivity mSettings;

    @Before
    public void logInAndCreateAGroup() throws Exception {
        logIn("13800000001");

        mId = mSteps.createGroup("规则测试社群");
        // the group's home page stores the profile the join-rule screen reads
        mSteps.openHome(mId);

        final GroupSettingActivity settings = mSteps.open(GroupSettingActivity.class,
                new Intent().putExtra("extra_id", mId));
        await(() -> "解散社群".contentEquals(
                ((TextView) settings.findViewById(R.id.tv_out_liveaccount)).getText()));
        mSettings = settings;
    }

    @After
    public void closeScreens() {
        mSteps.closeAll();
    }

    @Test
    public void creatorLetsPeopleJoinOnApplication() throws Exception {
        ShadowActivityResult started = startRules();
        final SetAuthorityActivity rules = mSteps.open(SetAuthorityActivity.class, started.intent);
        tap(rules.findViewById(R.id.circle_yanzheng));
        tap(rules.findViewById(R.id.save));
        await(rules::isFinishing);
        assertEquals("需要申请验证加入", shadowOf(rules).getResultIntent().getStringExtra("extra_string"));

        // back in the settings the group is read again with its new rule
        shadowOf(mSettings).receiveResult(started.intent, Activity.RESULT_OK,
                shadowOf(rules).getResultIntent());
        final PlaneTextItem row = (PlaneTextItem) mSettings.findViewById(R.id.jion_group_auth);
        await(() -> "审核加入".equals(row.getText()));
    }

    @Test
    public void secretCodeIsMadeForTheChosenTime() throws Exception {
        ShadowActivityResult started = startRules();
        final SetAuthorityActivity rules = mSteps.open(SetAuthorityActivity.class, started.intent);
        tap(rules.findViewById(R.id.circle_anhao));
        tap(rules.findViewById(R.id.circle_shezhishijian));
        Dialog wheel = ShadowDialog.getLatestDialog();
        tap(wheel.findViewById(R.id.btnQD));
        assertEquals("30分钟", ((TextView) rules.findViewById(R.id.time)).getText().toString());
        tap(rules.findViewById(R.id.save));

        // the backend's new code is shown, and closing that closes the screen
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_title) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("社群暗号设置成功",
                ((TextView) done.findViewById(R.id.confirm_dialog_title)).getText().toString());
        GroupProfileBean stored = new GroupDaoImpl().findGroupById(mId);
        assertEquals(1, stored.joinMethod);
        assertTrue(((TextView) done.findViewById(R.id.confirm_dialog_message)).getText().toString()
                .contains(stored.joinCode));
        tap(done.findViewById(R.id.confirm_dialog_single));
        await(rules::isFinishing);
        assertEquals("1", shadowOf(rules).getResultIntent().getStringExtra("extra_type"));

        // G2: a member joins from the group's home with the code the creator got
        mSteps.closeAll();
        // the rules screen's start, taken above as one for a result, is still listed as started:
        // the sign-in below waits for the next start
        shadowOf(mSettings).getNextStartedActivity();
        mSteps.logIn(GroupSteps.MEMBER);
        final GroupDetailActivity home = mSteps.openHome(mId);
        await(() -> home.findViewById(R.id.tv_join).getVisibility() == View.VISIBLE);
        tap(home.findViewById(R.id.tv_join));
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        final CircleApplyActivity apply = mSteps.open(CircleApplyActivity.class,
                shadowOf(home).getNextStartedActivity());
        ((EditText) apply.findViewById(R.id.anhao)).setText(stored.joinCode);
        tap(apply.findViewById(R.id.save));
        await(apply::isFinishing);
        final GroupDetailActivity again = mSteps.openHome(mId);
        await(() -> again.findViewById(R.id.tv_join).getVisibility() != View.VISIBLE);
    }

    @Test
    public void aReopenedTimePickerStartsAtItsFirstTime() throws Exception {
        final SetAuthorityActivity rules = mSteps.open(SetAuthorityActivity.class, startRules().intent);
        tap(rules.findViewById(R.id.circle_anhao));
        tap(rules.findViewById(R.id.circle_shezhishijian));
        Dialog wheel = ShadowDialog.getLatestDialog();
        // the wheel scrolled to 2小时 (offset 1: its index 3)
        CurrentWheelView.OnWheelViewListener scrolled = ReflectionHelpers.getField(
                wheel.findViewById(R.id.mLayoutWheel), "mListener");
        scrolled.onSelected(3, "2小时");
        tap(wheel.findViewById(R.id.btnQD));
        assertEquals("2小时", ((TextView) rules.findViewById(R.id.time)).getText().toString());

        // opened again, it shows its first time, and that is what is confirmed
        tap(rules.findViewById(R.id.circle_shezhishijian));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnQD));
        assertEquals("30分钟", ((TextView) rules.findViewById(R.id.time)).getText().toString());
    }

    @Test
    public void payingToJoinNeedsACertifiedGroup() throws Exception {
        // the 需要付费加入 row shows only where operators turned paid joining on (the wallet
        // profile's bizState 1, which the seed's 2 leaves off): as its answer would store it
        awaitAnswers();
        PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "group_join_pay", true);
        ShadowActivityResult started = startRules();
        SetAuthorityActivity rules = mSteps.open(SetAuthorityActivity.class, started.intent);
        tap(rules.findViewById(R.id.mLayout_pay_jion));
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals("此功能需群认证后才能开启，是否进行认证?",
                ((TextView) tips.findViewById(R.id.confirm_dialog_title)).getText().toString());
        assertFalse(rules.findViewById(R.id.img_pay_jion).isShown());
    }

    /** Opens the join rules from the group settings' row. */
    private ShadowActivityResult startRules() {
        tap(mSettings.findViewById(R.id.jion_group_auth));
        return new ShadowActivityResult(mSettings);
    }

    /** The join-rule screen's intent, started from the group settings' row for a result. */
    private static final class ShadowActivityResult {
        final Intent intent;

        ShadowActivityResult(Activity from) {
            intent = shadowOf(from).getNextStartedActivityForResult().intent;
        }
    }
}
