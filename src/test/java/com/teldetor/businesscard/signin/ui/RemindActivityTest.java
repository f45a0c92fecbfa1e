/*
 * Saves a plan's check-in reminder and reads it back. Each test creates a plan through the
 * provider, gets its planId and opens RemindActivity with that id, as the calendar's clock would.
 * One test sets a reminder for 08:30 through the time picker; the other opens a plan created with
 * 08:30 already set and saves it unchanged. Both reopen the screen and look for the toggle on and
 * 08:30 in the reminder row.
 */
package com.teldetor.businesscard.signin.ui;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.teldetor.base.http.bean.Result;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;
import com.teldetor.businesscard.signin.provider.impl.CreateSignPlanProviderImpl;
import com.teldetor.mobilecard.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SI6: turn a plan's check-in reminder on at a time; the plan keeps it.
 */
public class RemindActivityTest extends AppTest {

    @Test
    public void reminderIsSavedWithItsTime() throws Exception {
        logIn("13800000001");
        final AtomicReference<Result<SignInPlanBean>> created = new AtomicReference<>();
        new CreateSignPlanProviderImpl().createSignPlan("1", null,
                String.valueOf(System.currentTimeMillis() + 24 * 3600 * 1000L),
                "每天读书三十分钟", "读书打卡", "0").getActual().subscribe(created::set);
        await(() -> created.get() != null);
        // The planId from the create reply is the only link between the two RemindActivity
        // instances.
        String planId = created.get().data.getPlanId();

        // as the calendar's clock opens it; the plan has no reminder yet
        RemindActivity remind = Robolectric.buildActivity(RemindActivity.class,
                new Intent().putExtra("planId", planId)).setup().get();
        ToggleButton toggle = remind.findViewById(R.id.toggle_button);
        // The plan's reminder loads asynchronously. Sleeping and then idling lets it arrive, so
        // the unchecked assertion checks the loaded state rather than the screen's first frame.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(toggle.isChecked());
        toggle.setChecked(true);
        // Turning the toggle on reveals the time row that opens the picker.
        assertEquals(View.VISIBLE, remind.findViewById(R.id.layout_remaind).getVisibility());
        tap(remind.findViewById(R.id.layout_remaind));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The 24-hour values 8 and 30 should read back as 08:30.
        time.updateTime(8, 30);
        tap(time.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        tap(remind.findViewById(R.id.right_button));
        await(() -> remind.isFinishing());

        RemindActivity again = Robolectric.buildActivity(RemindActivity.class,
                new Intent().putExtra("planId", planId)).setup().get();
        ToggleButton on = again.findViewById(R.id.toggle_button);
        // The reopened screen fetches the plan again, so the toggle is polled until the saved
        // reminder loads.
        await(() -> on.isChecked());
        assertTrue(text(again.findViewById(R.id.layout_remaind), "08:30"));
    }

    @Test
    public void savingAnUnchangedReminderKeepsItsTime() throws Exception {
        logIn("13800000001");
        final AtomicReference<Result<SignInPlanBean>> created = new AtomicReference<>();
        // a plan made with its reminder at 08:30
        new CreateSignPlanProviderImpl().createSignPlan("1", null,
                String.valueOf(System.currentTimeMillis() + 24 * 3600 * 1000L),
                "每天跑步五公里", "跑步打卡", "30600000").getActual().subscribe(created::set);
        await(() -> created.get() != null);
        String planId = created.get().data.getPlanId();

        // opened and saved without touching the time
        RemindActivity remind = Robolectric.buildActivity(RemindActivity.class,
                new Intent().putExtra("planId", planId)).setup().get();
        ToggleButton toggle = remind.findViewById(R.id.toggle_button);
        // Waiting for the toggle makes sure the stored time has loaded before saving, so the save
        // sends the loaded value.
        await(() -> toggle.isChecked());
        tap(remind.findViewById(R.id.right_button));
        await(() -> remind.isFinishing());

        RemindActivity again = Robolectric.buildActivity(RemindActivity.class,
                new Intent().putExtra("planId", planId)).setup().get();
        ToggleButton on = again.findViewById(R.id.toggle_button);
        await(() -> on.isChecked());
        assertTrue(text(again.findViewById(R.id.layout_remaind), "08:30"));
    }

    /**
     * Depth-first: true if the view, or any TextView under it, shows exactly the text. A view that
     * is neither a TextView nor a group gives false.
     */
    private static boolean text(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof android.view.ViewGroup
                && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (text(((android.view.ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
