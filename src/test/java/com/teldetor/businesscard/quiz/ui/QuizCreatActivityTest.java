/*
 * Tests creating a quiz contest from the seeded live group's quiz list under Robolectric. The
 * setup logs in as the group's creator and opens the list at its 普通竞答 tab. Each test taps 创建,
 * builds the editor from the intent the list started, fills the form and taps publish. It then
 * checks the stored contest through QuizApi, the payment screen the editor started, or the toast
 * shown when the start time is missing. Every screen built here goes into mOpened, so QuizTest's
 * @After pauses, stops and destroys it.
 */
package com.teldetor.businesscard.quiz.ui;

import android.content.Intent;
import android.widget.EditText;

import com.teldetor.businesscard.pay.ui.PayMentActivity;
import com.teldetor.mobilecard.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import server.QuizApi;

import static com.teldetor.businesscard.live.LiveTest.GROUP_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * N27: create a quiz contest in my group from its quiz list (创建): a plain one is published; a
 * red-packet one goes to payment first (whose stand-in answers cancelled).
 */
public class QuizCreatActivityTest extends QuizTest {

    private QuizListActivity mList;

    /** Logs in and opens the seeded live group's quiz contests (管理, 全部, 答题). */
    @Before
    public void openMyGroupsQuizzes() throws Exception {
        logIn("13800000001");
        mList = openList("普通竞答");
    }

    /** Opens the editor from the list's 创建 on its 普通竞答 tab (type 2). */
    private QuizCreatActivity openEditor() {
        tap(mList.findViewById(R.id.tv_create));
        // getNextStartedActivity takes the intent off the shadow's queue, so a later peek on mList
        // sees only newer starts.
        Intent intent = shadowOf(mList).getNextStartedActivity();
        assertEquals(QuizCreatActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, so its views and click
        // handlers are live before any tap.
        ActivityController<QuizCreatActivity> screen =
                Robolectric.buildActivity(QuizCreatActivity.class, intent).setup();
        // Without this the editor would stay alive after the test, because closeScreens only tears
        // down what mOpened holds.
        mOpened.add(screen);
        return screen.get();
    }

    @Test
    public void aPlainContestIsPublishedInTheGroup() throws Exception {
        QuizCreatActivity editor = openEditor();
        ((EditText) editor.findViewById(R.id.edit_title)).setText("产品知识冲顶赛");
        ((EditText) editor.findViewById(R.id.edit_share)).setText("答对十题有惊喜");
        // Sets the start to tomorrow at 20:00, which is the hour the last assertion reads back.
        pickTomorrowEvening(editor);
        tap(editor.findViewById(R.id.tv_publish));

        await(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject stored = null;
        // Scans ids 1 to 299 and stops at the first contest whose circleId is the group's; if none
        // matches, stored stays null and the next assertion fails.
        for (int id = 1; stored == null && id < 300; id++) {
            JSONObject quiz = QuizApi.quiz(String.valueOf(id));
            if (quiz != null && GROUP_ID.equals(quiz.optString("circleId"))) {
                stored = quiz;
            }
        }
        assertNotNull(stored);
        assertEquals("产品知识冲顶赛", stored.getString("title"));
        assertEquals(2, stored.getInt("type"));
        // startOf reads startDate in the default time zone, the same zone pickTomorrowEvening
        // used, so 20:00 picked reads back as hour 20.
        assertEquals(20, startOf(stored).get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void aRedPacketContestGoesToPaymentFirst() throws Exception {
        QuizListActivity redPackets = openList("红包竞答");
        tap(redPackets.findViewById(R.id.tv_create));
        Intent intent = shadowOf(redPackets).getNextStartedActivity();
        // The red-packet tab opens the editor with type 1, where the plain tab uses type 2.
        assertEquals(1, intent.getIntExtra("extra_type", 0));
        ActivityController<QuizCreatActivity> screen =
                Robolectric.buildActivity(QuizCreatActivity.class, intent).setup();
        mOpened.add(screen);
        final QuizCreatActivity editor = screen.get();
        ((EditText) editor.findViewById(R.id.edit_title)).setText("红包冲顶赛");
        ((EditText) editor.findViewById(R.id.edit_money)).setText("50");
        ((EditText) editor.findViewById(R.id.edit_number)).setText("5");
        pickTomorrowEvening(editor);
        tap(editor.findViewById(R.id.tv_publish));

        // Peeking leaves the intent queued, so the next line can still take it.
        await(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent pay = shadowOf(editor).getNextStartedActivity();
        assertEquals(PayMentActivity.class.getName(), pay.getComponent().getClassName());
        // The price is the money field's 50 as a double, compared with a tolerance of 0.001.
        assertEquals(50.0, pay.getDoubleExtra("price", 0), 0.001);
    }

    @Test
    public void withoutAStartTimeNothingIsPublished() throws Exception {
        QuizCreatActivity editor = openEditor();
        ((EditText) editor.findViewById(R.id.edit_title)).setText("没有时间的比赛");
        // No start time was picked, so publish must be refused.
        tap(editor.findViewById(R.id.tv_publish));

        // Read without await, so the editor must show this toast synchronously inside the tap.
        assertEquals("请选择活动开始时间", ShadowToast.getTextOfLatestToast());
        // Null means publish started no screen at all, neither payment nor any other.
        assertNull(shadowOf(editor).peekNextStartedActivity());
    }

    /**
     * Turns the stored epoch milliseconds into a local Calendar, so callers can read hour fields
     * from it.
     */
    private static Calendar startOf(JSONObject quiz) throws Exception {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(quiz.getLong("startDate"));
        return start;
    }
}
