package com.teldetor.businesscard.quiz.ui;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.quiz.provider.bean.QuizBean;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.QuizApi;

import static com.teldetor.businesscard.live.LiveTest.GROUP_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * N26: manage my group's quiz contests: the list shows a contest not yet started, which is
 * deleted from its row's menu.
 */
public class QuizListActivityTest extends QuizTest {

    /** One plain contest in the group, for the tests of this class. */
    private static String sQuizId;

    private LoginActivity mLogin;

    @Before
    public void createAContest() throws Exception {
        mLogin = logIn("13800000001");
        if (sQuizId != null) {
            return;
        }
        sQuizId = createContest(mLogin, GROUP_ID, "待删除的比赛");
    }

    @Test
    public void aContestNotYetStartedIsListedAndDeleted() throws Exception {
        final QuizListActivity list = openList("普通竞答");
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
        // a row is as tall as its content, not the list
        assertTrue(rows[0].getChildAt(0).getHeight() < rows[0].getHeight());
        tap(rows[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_more));
        Dialog menu = ShadowDialog.getLatestDialog();
        tap(withText(menu.getWindow().getDecorView(), "删除活动"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.confirm_dialog_left));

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
