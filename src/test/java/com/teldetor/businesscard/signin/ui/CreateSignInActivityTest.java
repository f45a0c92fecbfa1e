package com.teldetor.businesscard.signin.ui;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.teldetor.businesscard.common.ui.TextInputFragment;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;
import com.teldetor.businesscard.widget.validator.LimitClearEditTextArea;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SI4: a group admin creates a check-in plan (name, description, end date) and edits it.
 */
public class CreateSignInActivityTest extends AppTest {

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
    }

    @Test
    public void adminCreatesAPlanThenRenamesIt() throws Exception {
        // as the calendar's "new plan" opens it
        SignInPlanBean group = new SignInPlanBean();
        group.setCreateNew(true);
        group.setCircleId("7");
        CreateSignInActivity create = Robolectric.buildActivity(CreateSignInActivity.class,
                new Intent().putExtra("Sign_in_bean", group)).setup().get();
        input(create, R.id.layout_title, "晨跑打卡");
        input(create, R.id.text_lab, "每天早上跑三公里");
        create.findViewById(R.id.layout_end_date).performClick();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 10);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // ButterKnife takes the next click once the looper ran
        shadowOf(Looper.getMainLooper()).idle();
        create.findViewById(R.id.tv_create).performClick();
        await(() -> create.isFinishing());

        // the group's calendar shows it
        SignInActivity calendar = Robolectric.buildActivity(SignInActivity.class, new Intent()
                .putExtra("usercode", 0).putExtra("circleId", "7")).setup().get();
        await(() -> "晨跑打卡".equals(((TextView) calendar.findViewById(R.id.tv_plan_title))
                .getText().toString()));

        // edit: as the plan list opens it, with the plan's id
        SignInPlanBean plan = new SignInPlanBean();
        plan.setCircleId("7");
        plan.setPlanId(planIdOf(calendar));
        CreateSignInActivity edit = Robolectric.buildActivity(CreateSignInActivity.class,
                new Intent().putExtra("Sign_in_bean", plan)).setup().get();
        await(() -> "每天早上跑三公里".equals(((TextView) edit.findViewById(R.id.text_lab))
                .getText().toString()));
        input(edit, R.id.layout_title, "晨跑五公里");
        edit.findViewById(R.id.tv_create).performClick();
        await(() -> edit.isFinishing());
        SignInActivity again = Robolectric.buildActivity(SignInActivity.class, new Intent()
                .putExtra("usercode", 0).putExtra("circleId", "7")).setup().get();
        await(() -> "晨跑五公里".equals(((TextView) again.findViewById(R.id.tv_plan_title))
                .getText().toString()));
    }

    @Test
    public void planWithoutDescriptionIsNotSent() throws Exception {
        SignInPlanBean group = new SignInPlanBean();
        group.setCircleId("8");
        CreateSignInActivity create = Robolectric.buildActivity(CreateSignInActivity.class,
                new Intent().putExtra("Sign_in_bean", group)).setup().get();
        input(create, R.id.layout_title, "晨读");
        create.findViewById(R.id.tv_create).performClick();
        assertEquals("计划简介不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
    }

    /** Taps the row, types text into the input page it opens and saves. */
    private static void input(CreateSignInActivity screen, int row, String text) {
        screen.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextInputFragment page = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof TextInputFragment && f.isAdded()) {
                page = (TextInputFragment) f;
            }
        }
        ((LimitClearEditTextArea) page.getView().findViewById(R.id.edit)).getEditText().setText(text);
        page.getView().findViewById(R.id.right_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isRemoving() || !page.isAdded());
    }

    private static String planIdOf(SignInActivity calendar) throws Exception {
        for (Fragment page : calendar.getSupportFragmentManager().getFragments()) {
            if (page instanceof SignInCalendarFragment) {
                java.lang.reflect.Field field = SignInCalendarFragment.class.getDeclaredField("mPlanId");
                field.setAccessible(true);
                return (String) field.get(page);
            }
        }
        return null;
    }
}
