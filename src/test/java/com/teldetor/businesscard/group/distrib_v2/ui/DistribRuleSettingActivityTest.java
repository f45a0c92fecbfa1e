/*
 * Tests the commission centre of the seeded group as its creator: the rules page, its scales page,
 * and the conditions pages for member purchase, joining and lock days. Each test opens the centre
 * through the group's app grid and clicks onward with a click that also runs what the tap posted.
 * Each started screen is built from its started intent. Saved values are checked by reopening a
 * screen from the same intent, so that it reads the server's copy again. The last test opens the
 * conditions of an unknown group and checks that its rows start nothing.
 */
package com.teldetor.businesscard.group.distrib_v2.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.group.distrib_v2.entity.DistrbRuleEntity;
import com.teldetor.businesscard.widget.LinearItemLayout;
import com.teldetor.businesscard.widget.ToggleButton;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import testing.AppTest;

import static com.teldetor.businesscard.live.LiveTest.GROUP_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G36: a group's creator turns on a commission rule and sets its scales from the commission
 * centre (管理, 全部, 分销中心); the centre shows them. The conditions page shows its states and keeps
 * the lock days. g-live-1 (stubs/server/seed-live.json) is certified, with its commission page.
 */
public class DistribRuleSettingActivityTest extends AppTest {

    private final GroupSteps mSteps = new GroupSteps(AppTest::await);
    /**
     * The intent the grid's commission entry started, kept so that a test can open the centre
     * again as a fresh screen.
     */
    private Intent mToCentre;

    @Before
    public void ownGroup() throws Exception {
        mSteps.logIn(GroupSteps.OWNER);
    }

    @After
    public void closeScreens() {
        mSteps.closeAll();
    }

    /** The commission centre as the group's creator opens it from the group's grid. */
    private DistribHomeActivity openCentre() throws Exception {
        // openApp goes through the home, its management centre and the 全部 grid; the intent it
        // returns is kept in mToCentre for reopening.
        mToCentre = mSteps.openApp(GROUP_ID, "分销中心");
        return mSteps.open(DistribHomeActivity.class, mToCentre);
    }

    @Test
    public void ruleTurnedOnWithItsScalesShowsInTheCentre() throws Exception {
        DistribHomeActivity home = openCentre();
        click(home.findViewById(R.id.tv_rule_setting));
        final DistribRuleSettingActivity rules = mSteps.open(DistribRuleSettingActivity.class,
                shadowOf(home).getNextStartedActivity());
        // mEntities and the list are fetched once and polled. Two rules are expected, and row 0
        // must be bound before its views are used.
        final List<DistrbRuleEntity> entities = ReflectionHelpers.getField(rules, "mEntities");
        final RecyclerView list = rules.findViewById(R.id.recycler_listview);
        await(() -> entities.size() == 2 && list.findViewHolderForAdapterPosition(0) != null);
        // The member commission rule comes first.
        assertEquals("会员分销", entities.get(0).getName());

        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The rule's switch is the right child of its row; the wait below passes once the answer
        // sets the rule on.
        click(((LinearItemLayout) row.findViewById(R.id.linearitem_layout)).getRightChild());
        await(() -> entities.get(0).isState());

        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_set_scale));
        DistribScaleSettingActivity scales = mSteps.open(DistribScaleSettingActivity.class,
                shadowOf(rules).getNextStartedActivity());
        // The twitter rows fill rank 0 and the agent rows rank 1, as the checks read them back:
        // rank 0's first scale is 10 and rank 1's second is 8.
        scale(scales, R.id.layout_twitter_first, "10");
        scale(scales, R.id.layout_twitter_second, "5");
        scale(scales, R.id.layout_agent_first, "20");
        scale(scales, R.id.layout_agent_second, "8");
        click(scales.findViewById(R.id.right_button));
        await(scales::isFinishing);
        // the rule list reloads on the save's event
        await(() -> "10".equals(entities.get(0).getRankEntities().get(0).getFirstScale()));
        assertEquals("8", entities.get(0).getRankEntities().get(1).getSecondScale());

        // The centre opened again from the kept intent must show the rule on, with 20, the agent
        // first value, as rank 1's first scale.
        final DistribHomeActivity again = mSteps.open(DistribHomeActivity.class, mToCentre);
        final List<DistrbRuleEntity> shown = ReflectionHelpers.getField(again, "mRules");
        // mRules stays empty until the centre's answer arrives, hence the wait.
        await(() -> !shown.isEmpty());
        assertTrue(shown.get(0).isState());
        assertEquals("20", shown.get(0).getRankEntities().get(1).getFirstScale());
    }

    @Test
    public void conditionsShowTheirStatesAndKeepTheLockDays() throws Exception {
        DistribHomeActivity home = openCentre();
        click(home.findViewById(R.id.tv_condition_setting));
        Intent toConditions = shadowOf(home).getNextStartedActivity();
        final DistribSettingActivity conditions = mSteps.open(DistribSettingActivity.class, toConditions);
        final LinearItemLayout vip = conditions.findViewById(R.id.layout_buy_vip);
        // The member purchase condition starts off: its row shows 未开启 and its page's switch is
        // unchecked.
        await(() -> "未开启".equals(vip.getCenterText()));
        click(vip);
        DistribVipSettingActivity vips = mSteps.open(DistribVipSettingActivity.class,
                shadowOf(conditions).getNextStartedActivity());
        LinearItemLayout vipSwitch = vips.findViewById(R.id.linearitem_layout);
        assertFalse(((ToggleButton) vipSwitch.getRightChild()).isChecked());

        // 更多设置 opens the block the time row is in
        click(conditions.findViewById(R.id.layout_more));
        // The time row is clicked only after 更多设置 has opened its block.
        click(conditions.findViewById(R.id.layout_setting_time));
        final DistribSettingTimeActivity times = mSteps.open(DistribSettingTimeActivity.class,
                shadowOf(conditions).getNextStartedActivity());
        // 30 lock days for the twitter side and 60 for the agent side; they come back as the time
        // and agentTime extras when the page is reopened.
        scale(times, R.id.layout_twitter, "30");
        scale(times, R.id.layout_agent, "60");
        click(times.findViewById(R.id.tv_save));
        await(times::isFinishing);
        // The time page answers its save with result code 2006.
        assertEquals(2006, shadowOf(times).getResultCode());

        // the conditions read again from the server start the time page from the saved days
        final DistribSettingActivity again = mSteps.open(DistribSettingActivity.class, toConditions);
        final LinearItemLayout vipAgain = again.findViewById(R.id.layout_buy_vip);
        // The wait on 未开启 shows that the conditions have loaded before their rows are clicked.
        await(() -> "未开启".equals(vipAgain.getCenterText()));
        click(again.findViewById(R.id.layout_more));
        click(again.findViewById(R.id.layout_setting_time));
        Intent reopened = shadowOf(again).getNextStartedActivity();
        assertEquals("30", reopened.getStringExtra("time"));
        assertEquals("60", reopened.getStringExtra("agentTime"));
    }

    @Test
    public void joinConditionSavedIsReadBack() throws Exception {
        DistribHomeActivity home = openCentre();
        click(home.findViewById(R.id.tv_condition_setting));
        Intent toConditions = shadowOf(home).getNextStartedActivity();
        DistribSettingActivity conditions = mSteps.open(DistribSettingActivity.class, toConditions);
        final LinearItemLayout join = conditions.findViewById(R.id.layout_join_group);
        // The join condition starts off.
        await(() -> "未开启".equals(join.getCenterText()));
        click(join);
        final DistribJoinSettingActivity joining = mSteps.open(DistribJoinSettingActivity.class,
                shadowOf(conditions).getNextStartedActivity());
        // Picks join-any; the reopened page must have this same radio button checked.
        click(joining.findViewById(R.id.rb_join_any));
        click(joining.findViewById(R.id.tv_save));
        await(joining::isFinishing);

        // the conditions read again from the server show the join condition on and open its choice
        DistribSettingActivity again = mSteps.open(DistribSettingActivity.class, toConditions);
        // awaitAnswers hands the reopened page its server answer before the row's text is read, so
        // no wait is needed.
        awaitAnswers();
        LinearItemLayout joinAgain = again.findViewById(R.id.layout_join_group);
        assertEquals("开启", joinAgain.getCenterText());
        click(joinAgain);
        DistribJoinSettingActivity reopened = mSteps.open(DistribJoinSettingActivity.class,
                shadowOf(again).getNextStartedActivity());
        assertEquals(R.id.rb_join_any,
                ((RadioGroup) reopened.findViewById(R.id.radio_join_state)).getCheckedRadioButtonId());
    }

    @Test
    public void conditionRowsWaitForTheConditions() throws Exception {
        // the conditions of a group that is gone do not load
        DistribSettingActivity conditions = mSteps.open(DistribSettingActivity.class,
                new Intent().putExtra("extra_circle_id", "g-gone"));
        // With no conditions loaded for g-gone, both rows have nothing to open and neither click
        // starts a screen.
        awaitAnswers();
        click(conditions.findViewById(R.id.layout_buy_vip));
        click(conditions.findViewById(R.id.layout_join_group));
        assertEquals(null, shadowOf(conditions).getNextStartedActivity());
    }

    /**
     * Types value into the centre editor of a LinearItemLayout row; the tests use it for scales
     * and lock days alike.
     */
    private static void scale(Activity screen, int row, String value) {
        ((EditText) ((LinearItemLayout) screen.findViewById(row)).getCenterChild()).setText(value);
    }

    /**
     * A tap, then a run of the main looper so that what the tap posted is done before the next
     * step.
     */
    private static void click(View view) {
        tap(view);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
