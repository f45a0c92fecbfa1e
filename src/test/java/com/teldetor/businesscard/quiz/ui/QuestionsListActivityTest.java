/*
 * Tests adding a question with its answers to a contest that has not started, through the
 * contest's question list and add screen. createAContest logs in before each test but creates the
 * group and contest only once, keeping their ids in static fields that both tests share.
 * openQuestions and openAdd each build a screen from the intent the previous screen started and
 * record its controller in mOpened. The first test checks that the backend kept the question and
 * that the reopened list shows it; the second checks that a missing wrong answer stops anything
 * from being sent.
 */
package com.teldetor.businesscard.quiz.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.quiz.provider.bean.QuestionBean;
import com.teldetor.mobilecard.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.QuizApi;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * N28: add a question with its answers to a contest not yet started, from its question list.
 */
public class QuestionsListActivityTest extends QuizTest {

    /** One group of my own with one plain contest, for the tests of this class. */
    private static String sGroupId;
    /**
     * Null until the first test creates the contest; later tests reuse it, so question counts are
     * always taken relative to a count read first.
     */
    private static String sQuizId;

    /**
     * The login screen that logIn returns, used as the context that starts the question list.
     */
    private LoginActivity mLogin;

    @Before
    public void createAContest() throws Exception {
        mLogin = logIn("13800000001");
        // The static ids outlive each test in this class, so the group and contest are created
        // only on the first run.
        if (sQuizId != null) {
            return;
        }
        sGroupId = new GroupSteps(AppTest::await).createGroup("题目测试社群");
        sQuizId = createContest(mLogin, sGroupId, "行业知识赛");
    }

    /** The contest's questions as its list row opens them (not yet started: status 2). */
    private QuestionsListActivity openQuestions() {
        // Status 2 is passed the same way the contest's list row passes it for a contest not yet
        // started.
        QuestionsListActivity.start(mLogin, sQuizId, 2);
        ActivityController<QuestionsListActivity> screen = Robolectric.buildActivity(
                QuestionsListActivity.class, shadowOf(mLogin).getNextStartedActivity()).setup();
        mOpened.add(screen);
        return screen.get();
    }

    private AddQuestionsActivity openAdd(QuestionsListActivity list) {
        tap(list.findViewById(R.id.tv_add_question));
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(AddQuestionsActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<AddQuestionsActivity> screen =
                Robolectric.buildActivity(AddQuestionsActivity.class, intent).setup();
        mOpened.add(screen);
        return screen.get();
    }

    @Test
    public void aQuestionIsAddedAndListed() throws Exception {
        // Counted first because an earlier test may already have added questions to the shared
        // contest.
        final int before = QuizApi.quiz(sQuizId).getJSONArray("questions").length();
        AddQuestionsActivity add = openAdd(openQuestions());
        ((EditText) add.findViewById(R.id.edit_question)).setText("名片最早起源于哪个朝代？");
        ((EditText) add.findViewById(R.id.edit_answer_fir)).setText("秦朝");
        ((EditText) add.findViewById(R.id.edit_answer_sec)).setText("唐朝");
        ((EditText) add.findViewById(R.id.edit_answer_thr)).setText("宋朝");
        ((EditText) add.findViewById(R.id.edit_answer_four)).setText("清朝");
        tap(add.findViewById(R.id.tv_add));

        // The add request is asynchronous, so the wait ends when the backend holds exactly one
        // more question.
        await(() -> QuizApi.quiz(sQuizId).getJSONArray("questions").length() == before + 1);
        JSONArray questions = QuizApi.quiz(sQuizId).getJSONArray("questions");
        // The new question is read from the last position of the backend's list.
        JSONObject added = questions.getJSONObject(questions.length() - 1);
        assertEquals("名片最早起源于哪个朝代？", added.getString("question"));
        assertEquals("秦朝", added.getString("answer1"));

        // 结束添加 (the offer to add more shows once the answer reaches the page, after the
        // backend kept the question): back to the question list, which shows it
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_left) != null);
        Dialog more = ShadowDialog.getLatestDialog();
        // The left button is 结束添加, which ends adding. The list is then opened afresh to see what
        // it loads.
        tap(more.findViewById(R.id.confirm_dialog_left));
        QuestionsListActivity list = openQuestions();
        final RecyclerView shown = list.findViewById(R.id.recyclerview);
        // The list data loads asynchronously. Waiting for before + 1 entries (for example 2 after
        // a single earlier question) confirms the new one has arrived.
        await(() -> ((BaseQuickAdapter<?, ?>) shown.getAdapter()).getData().size() == before + 1);
        List<?> data = ((BaseQuickAdapter<?, ?>) shown.getAdapter()).getData();
        assertEquals("名片最早起源于哪个朝代？", ((QuestionBean) data.get(data.size() - 1)).question);
        // a row is as tall as its content, not the list
        shown.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // An explicit measure and layout at 1080 by 1920 gives the RecyclerView and its rows real
        // heights to compare.
        shown.layout(0, 0, 1080, 1920);
        // A first row shorter than the list shows that rows wrap their content rather than filling
        // the parent.
        assertTrue(shown.getChildAt(0).getHeight() < shown.getHeight());
    }

    @Test
    public void withoutAWrongAnswerNothingIsSent() throws Exception {
        final int before = QuizApi.quiz(sQuizId).getJSONArray("questions").length();
        AddQuestionsActivity add = openAdd(openQuestions());
        ((EditText) add.findViewById(R.id.edit_question)).setText("只有正确答案的题");
        ((EditText) add.findViewById(R.id.edit_answer_fir)).setText("对");
        tap(add.findViewById(R.id.tv_add));

        // Only the first answer is filled in. The toast names wrong answer 1 as missing, and
        // nothing reaches the backend, so the count stays at before.
        assertEquals("请输入错误答案1", ShadowToast.getTextOfLatestToast());
        assertEquals(before, QuizApi.quiz(sQuizId).getJSONArray("questions").length());
    }
}
