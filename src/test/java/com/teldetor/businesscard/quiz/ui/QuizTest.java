package com.teldetor.businesscard.quiz.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.mobilecard.R;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import server.QuizApi;
import testing.AppTest;

import static com.teldetor.businesscard.live.LiveTest.GROUP_ID;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The steps the quiz tests share: the screens they opened, closed after each test, the seeded live
 * group's quiz contests (its onlineAnswer, stubs/server/seed-live.json) and a plain contest
 * published in a group through the contest editor.
 */
public abstract class QuizTest extends AppTest {

    protected final List<ActivityController<?>> mOpened = new ArrayList<>();
    private final GroupSteps mSteps = new GroupSteps(AppTest::await);

    @After
    public void closeScreens() {
        mSteps.closeAll();
        for (ActivityController<?> screen : mOpened) {
            screen.pause().stop().destroy();
        }
        // ButterKnife takes clicks again only once the looper has run what the last click posted
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The group's quiz contests as its creator opens them (管理, 全部, 答题), at the tab named tab
     * (红包竞答 or 普通竞答).
     */
    protected QuizListActivity openList(String tab) throws Exception {
        Intent intent = mSteps.openApp(GROUP_ID, "答题");
        assertEquals(QuizListActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<QuizListActivity> screen = Robolectric.buildActivity(
                QuizListActivity.class, intent).setup();
        mOpened.add(screen);
        View title = find(screen.get().getWindow().getDecorView(), tab);
        while (!title.isClickable() && title.getParent() instanceof View) {
            title = (View) title.getParent();
        }
        tap(title);
        // the tab's page slides in as the pager draws
        settle(screen.get().findViewById(R.id.viewpager));
        return screen.get();
    }

    /**
     * Publishes a plain contest (type 2) for tomorrow evening in the group, from the editor its quiz
     * list opens; answers the contest's id as the backend stored it.
     */
    protected String createContest(LoginActivity login, String groupId, String title) throws Exception {
        QuizCreatActivity.start(login, groupId, 2);
        ActivityController<QuizCreatActivity> screen = Robolectric.buildActivity(
                QuizCreatActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        mOpened.add(screen);
        QuizCreatActivity editor = screen.get();
        ((EditText) editor.findViewById(R.id.edit_title)).setText(title);
        pickTomorrowEvening(editor);
        tap(editor.findViewById(R.id.tv_publish));
        await(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        for (int id = 1; id < 300; id++) {
            JSONObject quiz = QuizApi.quiz(String.valueOf(id));
            if (quiz != null && groupId.equals(quiz.optString("circleId"))) {
                return quiz.getString("activityId");
            }
        }
        return null;
    }

    /** Picks tomorrow 20:00 in the date and time pickers. */
    protected static void pickTomorrowEvening(QuizCreatActivity editor) {
        tap(editor.findViewById(R.id.tv_time));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH),
                tomorrow.get(Calendar.DAY_OF_MONTH));
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(20, 0);
        tap(time.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
