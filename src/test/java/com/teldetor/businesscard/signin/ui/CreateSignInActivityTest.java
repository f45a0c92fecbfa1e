/*
 * Walks a group admin from the group's 签到 app to its calendar, then through the first-plan form
 * and back to edit the plan. openCalendar() waits for the dialog that offers a first plan, and
 * newPlan() taps it to open the form. input() fills each text row through the TextInputFragment
 * page that the row pushes. mSteps tracks the screens it opens, and closeAll() shuts them after
 * every test so none leaks into the next.
 */
package com.teldetor.businesscard.signin.ui;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.teldetor.businesscard.common.ui.TextInputFragment;
import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.widget.validator.LimitClearEditTextArea;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import testing.AppTest;

import static com.teldetor.businesscard.live.LiveTest.GROUP_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SI4: a group admin creates the group's first check-in plan (name, description, end date) from
 * its calendar, which the seeded live group's 签到 app opens, and edits it from the plan's title.
 */
public class CreateSignInActivityTest extends AppTest {

    /**
     * Opens and tracks screens, polling with AppTest's await, and closes them in closeScreens().
     */
    private final GroupSteps mSteps = new GroupSteps(AppTest::await);

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
    }

    @After
    public void closeScreens() {
        mSteps.closeAll();
    }

    /** The group's calendar (管理, 全部, 签到), once it offers its creator a first plan. */
    private SignInActivity openCalendar() throws Exception {
        // openApp returns the intent the group's 签到 app starts; the assertion checks it leads to
        // the calendar.
        Intent app = mSteps.openApp(GROUP_ID, "签到");
        assertEquals(SignInActivity.class.getName(), app.getComponent().getClassName());
        SignInActivity calendar = mSteps.open(SignInActivity.class, app);
        // The calendar is ready only once its dialog shows the manage button that leads to a new
        // plan.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_manage_sign_in_dialog) != null);
        return calendar;
    }

    /** The plan form that the calendar's offer of a first plan opens. */
    private CreateSignInActivity newPlan(SignInActivity calendar) {
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_manage_sign_in_dialog));
        // The form is the activity the calendar started when the dialog button was tapped.
        return mSteps.open(CreateSignInActivity.class, shadowOf(calendar).getNextStartedActivity());
    }

    @Test
    public void adminCreatesAPlanThenRenamesIt() throws Exception {
        final SignInActivity calendar = openCalendar();
        CreateSignInActivity create = newPlan(calendar);
        input(create, R.id.layout_title, "晨跑打卡");
        input(create, R.id.text_lab, "每天早上跑三公里");
        tap(create.findViewById(R.id.layout_end_date));
        // End date ten days ahead. Calendar.MONTH and DatePickerDialog both count months from 0,
        // so the month is passed through unchanged.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 10);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        // ButterKnife takes the next click once the looper ran
        shadowOf(Looper.getMainLooper()).idle();
        tap(create.findViewById(R.id.tv_create));
        // The form finishes only after the plan is saved, so the calendar can be checked next.
        await(() -> create.isFinishing());

        // the group's calendar shows it
        await(() -> "晨跑打卡".equals(((TextView) calendar.findViewById(R.id.tv_plan_title))
                .getText().toString()));

        // edit: the calendar's plan title opens it
        tap(calendar.findViewById(R.id.title_lay));
        final CreateSignInActivity edit = mSteps.open(CreateSignInActivity.class,
                shadowOf(calendar).getNextStartedActivity());
        // The form opened from the title shows the saved description, which shows it was loaded
        // with the existing plan rather than opened blank.
        await(() -> "每天早上跑三公里".equals(((TextView) edit.findViewById(R.id.text_lab))
                .getText().toString()));
        input(edit, R.id.layout_title, "晨跑五公里");
        tap(edit.findViewById(R.id.tv_create));
        await(() -> edit.isFinishing());
        await(() -> "晨跑五公里".equals(((TextView) calendar.findViewById(R.id.tv_plan_title))
                .getText().toString()));
    }

    @Test
    public void planWithoutDescriptionIsNotSent() throws Exception {
        CreateSignInActivity create = newPlan(openCalendar());
        input(create, R.id.layout_title, "晨读");
        tap(create.findViewById(R.id.tv_create));
        // Only the title is filled, so the toast names the missing description and the form stays
        // open.
        assertEquals("计划简介不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
    }

    /** Taps the row, types text into the input page it opens and saves. */
    private static void input(CreateSignInActivity screen, int row, String text) {
        // Idling the main looper lets the fragment transaction commit, so the input page is
        // attached before the search for it.
        tap(screen.findViewById(row));
        shadowOf(Looper.getMainLooper()).idle();
        TextInputFragment page = null;
        // If more than one input page is attached, the loop keeps the last one in the manager's
        // list. A row that opens no page leaves page null.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof TextInputFragment && f.isAdded()) {
                page = (TextInputFragment) f;
            }
        }
        ((LimitClearEditTextArea) page.getView().findViewById(R.id.edit)).getEditText().setText(text);
        tap(page.getView().findViewById(R.id.right_button));
        shadowOf(Looper.getMainLooper()).idle();
        // Saving must pop the input page, or the next row's tap would land under it.
        assertTrue(page.isRemoving() || !page.isAdded());
    }
}
