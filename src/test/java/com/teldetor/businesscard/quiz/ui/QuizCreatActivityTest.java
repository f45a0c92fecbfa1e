package com.teldetor.businesscard.quiz.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.group.bean.GroupTypeBean;
import com.teldetor.businesscard.group.ui.GroupAccountCreateActivity;
import com.teldetor.businesscard.pay.ui.PayMentActivity;
import com.teldetor.mobilecard.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import server.QuizApi;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * N27: create a quiz contest in my group from its quiz list (创建): a plain one is published; a
 * red-packet one goes to payment first (whose stand-in answers cancelled).
 */
public class QuizCreatActivityTest extends AppTest {

    private static String sGroupId;

    private final List<ActivityController<?>> mOpened = new ArrayList<>();
    private String mGroupId;
    private QuizListActivity mList;
    private LoginActivity mLogin;

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : mOpened) {
            screen.pause().stop().destroy();
        }
        // ButterKnife takes clicks again only once the looper has run what the last click posted
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in, creates a group of my own and opens its quiz contests (as its home page does). */
    @Before
    public void openMyGroupsQuizzes() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        shadowOf(login).getNextStartedActivity();
        if (sGroupId == null) {
            // one group of my own for the tests of this class
            GroupTypeBean type = new GroupTypeBean();
            type.name = "企业号";
            type.pId = "1";
            type.salesType = "1";
            final GroupAccountCreateActivity create = Robolectric.buildActivity(
                    GroupAccountCreateActivity.class, new Intent().putExtra("extra_model", type)).setup().get();
            ((EditText) create.findViewById(R.id.et_name)).setText("答题测试社群");
            create.findViewById(R.id.btn_create).performClick();
            await(() -> shadowOf(create).peekNextStartedActivity() != null);
            sGroupId = shadowOf(create).getNextStartedActivity().getStringExtra("extra_id");
        }
        mGroupId = sGroupId;

        mLogin = login;
        mList = openList(1);
    }

    /** The group's quiz contests, at tab index (0 红包竞答, 1 普通竞答). */
    private QuizListActivity openList(int index) {
        QuizListActivity.start(mLogin, mGroupId, index);
        ActivityController<QuizListActivity> list = Robolectric.buildActivity(QuizListActivity.class,
                shadowOf(mLogin).getNextStartedActivity()).setup();
        mOpened.add(list);
        return list.get();
    }

    /** Opens the editor from the list's 创建 on its 普通竞答 tab (type 2). */
    private QuizCreatActivity openEditor() {
        mList.findViewById(R.id.tv_create).performClick();
        Intent intent = shadowOf(mList).getNextStartedActivity();
        assertEquals(QuizCreatActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<QuizCreatActivity> screen =
                Robolectric.buildActivity(QuizCreatActivity.class, intent).setup();
        mOpened.add(screen);
        return screen.get();
    }

    /** Picks tomorrow 20:00 in the date and time pickers. */
    private static void pickTomorrowEvening(QuizCreatActivity editor) {
        editor.findViewById(R.id.tv_time).performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH),
                tomorrow.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(20, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPlainContestIsPublishedInTheGroup() throws Exception {
        QuizCreatActivity editor = openEditor();
        ((EditText) editor.findViewById(R.id.edit_title)).setText("产品知识冲顶赛");
        ((EditText) editor.findViewById(R.id.edit_share)).setText("答对十题有惊喜");
        pickTomorrowEvening(editor);
        editor.findViewById(R.id.tv_publish).performClick();

        await(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject stored = null;
        for (int id = 1; stored == null && id < 300; id++) {
            JSONObject quiz = QuizApi.quiz(String.valueOf(id));
            if (quiz != null && mGroupId.equals(quiz.optString("circleId"))) {
                stored = quiz;
            }
        }
        assertNotNull(stored);
        assertEquals("产品知识冲顶赛", stored.getString("title"));
        assertEquals(2, stored.getInt("type"));
        assertEquals(20, startOf(stored).get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void aRedPacketContestGoesToPaymentFirst() throws Exception {
        QuizListActivity redPackets = openList(0);
        redPackets.findViewById(R.id.tv_create).performClick();
        Intent intent = shadowOf(redPackets).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("extra_type", 0));
        ActivityController<QuizCreatActivity> screen =
                Robolectric.buildActivity(QuizCreatActivity.class, intent).setup();
        mOpened.add(screen);
        final QuizCreatActivity editor = screen.get();
        ((EditText) editor.findViewById(R.id.edit_title)).setText("红包冲顶赛");
        ((EditText) editor.findViewById(R.id.edit_money)).setText("50");
        ((EditText) editor.findViewById(R.id.edit_number)).setText("5");
        pickTomorrowEvening(editor);
        editor.findViewById(R.id.tv_publish).performClick();

        await(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent pay = shadowOf(editor).getNextStartedActivity();
        assertEquals(PayMentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(50.0, pay.getDoubleExtra("price", 0), 0.001);
    }

    @Test
    public void withoutAStartTimeNothingIsPublished() throws Exception {
        QuizCreatActivity editor = openEditor();
        ((EditText) editor.findViewById(R.id.edit_title)).setText("没有时间的比赛");
        editor.findViewById(R.id.tv_publish).performClick();

        assertEquals("请选择活动开始时间", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).peekNextStartedActivity());
    }

    private static Calendar startOf(JSONObject quiz) throws Exception {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(quiz.getLong("startDate"));
        return start;
    }
}
