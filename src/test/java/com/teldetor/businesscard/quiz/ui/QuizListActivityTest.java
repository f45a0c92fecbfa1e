package com.teldetor.businesscard.quiz.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.group.bean.GroupTypeBean;
import com.teldetor.businesscard.group.ui.GroupAccountCreateActivity;
import com.teldetor.businesscard.quiz.provider.bean.QuizBean;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * N26: manage my group's quiz contests: the list shows a contest not yet started, which is
 * deleted from its row's menu.
 */
public class QuizListActivityTest extends AppTest {

    /** One group of my own with one plain contest, for the tests of this class. */
    private static String sGroupId;
    private static String sQuizId;

    private final List<ActivityController<?>> mOpened = new ArrayList<>();
    private LoginActivity mLogin;

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : mOpened) {
            screen.pause().stop().destroy();
        }
        // ButterKnife takes clicks again only once the looper has run what the last click posted
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void createAContest() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        shadowOf(login).getNextStartedActivity();
        mLogin = login;
        if (sQuizId != null) {
            return;
        }
        GroupTypeBean type = new GroupTypeBean();
        type.name = "企业号";
        type.pId = "1";
        type.salesType = "1";
        final GroupAccountCreateActivity create = Robolectric.buildActivity(
                GroupAccountCreateActivity.class, new Intent().putExtra("extra_model", type)).setup().get();
        ((EditText) create.findViewById(R.id.et_name)).setText("答题管理社群");
        create.findViewById(R.id.btn_create).performClick();
        await(() -> shadowOf(create).peekNextStartedActivity() != null);
        sGroupId = shadowOf(create).getNextStartedActivity().getStringExtra("extra_id");

        QuizCreatActivity.start(login, sGroupId, 2);
        ActivityController<QuizCreatActivity> screen = Robolectric.buildActivity(
                QuizCreatActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        mOpened.add(screen);
        QuizCreatActivity editor = screen.get();
        ((EditText) editor.findViewById(R.id.edit_title)).setText("待删除的比赛");
        editor.findViewById(R.id.tv_time).performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH),
                tomorrow.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.tv_publish).performClick();
        await(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        for (int id = 1; sQuizId == null && id < 300; id++) {
            JSONObject quiz = QuizApi.quiz(String.valueOf(id));
            if (quiz != null && sGroupId.equals(quiz.optString("circleId"))) {
                sQuizId = quiz.getString("activityId");
            }
        }
    }

    @Test
    public void aContestNotYetStartedIsListedAndDeleted() throws Exception {
        QuizListActivity.start(mLogin, sGroupId, 1);
        ActivityController<QuizListActivity> screen = Robolectric.buildActivity(
                QuizListActivity.class, shadowOf(mLogin).getNextStartedActivity()).setup();
        mOpened.add(screen);
        final QuizListActivity list = screen.get();
        final RecyclerView[] rows = new RecyclerView[1];
        await(() -> {
            for (Fragment f : list.getSupportFragmentManager().getFragments()) {
                if (f instanceof QuizListFragment && f.getView() != null && f.getUserVisibleHint()) {
                    RecyclerView rv = f.getView().findViewById(R.id.recyclerview);
                    if (rv != null && !((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().isEmpty()) {
                        rows[0] = rv;
                    }
                }
            }
            return rows[0] != null;
        });
        QuizBean shown = (QuizBean) ((BaseQuickAdapter<?, ?>) rows[0].getAdapter()).getData().get(0);
        assertEquals("待删除的比赛", shown.title);
        assertEquals(2, shown.statusNow);

        rows[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows[0].layout(0, 0, 1080, 1920);
        rows[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_more).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        withText(menu.getWindow().getDecorView(), "删除活动").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm_dialog_left).performClick();

        await(() -> QuizApi.quiz(sQuizId) == null);
        sQuizId = null;
    }

    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
