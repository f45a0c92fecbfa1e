package com.teldetor.businesscard.home.kindergarten.ui;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.home.kindergarten.ui.dialog.ChildApplyDialog;
import com.teldetor.businesscard.home.ui.HomeActivity;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * H8: a principal approves or refuses a class's application for a class account from the
 * kindergarten home's notice.
 */
public class ChildApplyDialogTest extends AppTest {

    @Before
    public void logInAsPrincipal() throws Exception {
        logIn("13800000009");
    }

    @Test
    public void principalRefusesOneClassAndAllowsTheNext() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // a second Home, still showing the same application
        HomeActivity stale = reopen();
        ChildApplyDialog first = openApplication(home, "大一班");
        assertEquals("Ta已开通1个班级号", text(first.getView(), R.id.tv_apply_num));
        assertEquals("大一班王老师申请开通班级号", text(first.getView(), R.id.tv_apply_msg));
        tap(first.getView().findViewById(R.id.layout_refuse));
        await(() -> "班级号大一班审核不通过".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> dialog(home) == null);

        // the same application again: the server's answer shows, the dialog stays
        ChildApplyDialog again = openApplication(stale, "大一班");
        tap(again.getView().findViewById(R.id.layout_allow));
        await(() -> "申请不存在或已审核".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(dialog(stale));

        // the next application waits; allowing it takes one of the three free class accounts
        HomeActivity next = reopen();
        tap(openApplication(next, "大二班").getView().findViewById(R.id.layout_allow));
        await(() -> "班级号大二班审核通过".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> "还可邀请2个班级".equals(notice(reopen())));
    }

    /** Taps the notice of the waiting application; returns the dialog it opens. */
    private static ChildApplyDialog openApplication(HomeActivity home, String className)
            throws Exception {
        await(() -> (className + " 申请加入，请审核").equals(notice(home)));
        tap(((View) home.findViewById(R.id.tv_notice).getParent()));
        await(() -> dialog(home) != null && dialog(home).getView() != null);
        return dialog(home);
    }

    /** A new Home, which asks the union again. */
    private static HomeActivity reopen() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static String notice(HomeActivity home) throws Exception {
        Thread.sleep(50);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView notice = home.findViewById(R.id.tv_notice);
        return notice == null ? null : notice.getText().toString();
    }

    private static ChildApplyDialog dialog(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChildApplyDialog) {
                return (ChildApplyDialog) f;
            }
        }
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
