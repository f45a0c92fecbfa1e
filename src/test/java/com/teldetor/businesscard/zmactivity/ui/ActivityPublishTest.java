/*
 * Fills in and sends ActivityPublish, reached from ActivityFind's right button, against the stub
 * server. Helpers walk the parts that need other screens or dialogs: the details through
 * ActivityPublishEdit, the start time through a date picker and then a time picker, and the city
 * through the area wheel dialog. The success test scans stored events for the title and checks the
 * owner, the area codes and the start hour. The other test checks that too-short details are
 * refused with a toast.
 */
package com.teldetor.businesscard.zmactivity.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.mobilecard.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import server.EventApi;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * N20: publish an event from 我的活动's 发起活动: title, details (their own screen), start time,
 * city and contact.
 */
public class ActivityPublishTest extends AppTest {

    /**
     * A fresh publish screen, opened before each test.
     */
    private ActivityPublish mPublish;

    @Before
    public void openPublish() throws Exception {
        logIn("13800000001");
        ActivityFind find = Robolectric.buildActivity(ActivityFind.class).setup().get();
        // The right button's tap only records the start intent; the test checks it targets
        // ActivityPublish and builds the screen from it.
        tap(find.findViewById(R.id.right_button));
        Intent intent = shadowOf(find).getNextStartedActivity();
        assertEquals(ActivityPublish.class.getName(), intent.getComponent().getClassName());
        mPublish = Robolectric.buildActivity(ActivityPublish.class, intent).setup().get();
    }

    /** Details through their own screen, as its 保存 hands them back. */
    private void writeDetails(String text) {
        tap(mPublish.findViewById(R.id.mTxtContent));
        // The details screen is started for a result, so its intent is read from the for-result
        // queue.
        Intent edit = shadowOf(mPublish).getNextStartedActivityForResult().intent;
        ActivityPublishEdit details = Robolectric.buildActivity(ActivityPublishEdit.class, edit).setup().get();
        ((EditText) details.findViewById(R.id.mEdit)).setText(text);
        tap(details.findViewById(R.id.mBtnRight));
    }

    /** Today (the date picker) at 23:59 (the time picker). */
    private void pickTonight() {
        tap(mPublish.findViewById(R.id.mTxtTime));
        // The date picker is confirmed with the date it opens on; idling then lets the time picker
        // open, and it is set to 23:59 before being confirmed.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(23, 59);
        tap(time.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first province and its first city in the area wheels. */
    private void pickCity() throws Exception {
        tap(mPublish.findViewById(R.id.mTxtCity));
        // The wheel dialog does not appear at once, so the wait needs the latest dialog to be a
        // showing AlertDialog whose layout holds the confirm button; confirming without turning
        // the wheels keeps the first province and city.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnQD) != null);
        Dialog wheels = ShadowDialog.getLatestDialog();
        tap(wheels.findViewById(R.id.btnQD));
    }

    @Test
    public void anEventIsPublished() throws Exception {
        ((EditText) mPublish.findViewById(R.id.mEditTitle)).setText("名片设计分享沙龙");
        writeDetails("邀请资深设计师分享名片设计的经验与趋势，欢迎大家报名参加。");
        pickTonight();
        pickCity();
        ((EditText) mPublish.findViewById(R.id.mEditLXR)).setText("张明");
        ((EditText) mPublish.findViewById(R.id.mEditLXRNum)).setText("13800000001");
        // The city label must read the first province and city, trimmed of surrounding spaces.
        assertEquals("北京 北京市", ((TextView) mPublish.findViewById(R.id.mTxtCity)).getText().toString().trim());

        tap(mPublish.findViewById(R.id.right_button));

        await(() -> "发布成功！".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject stored = null;
        // Event ids 1 to 299 are scanned for the title, stopping at the first match.
        for (int id = 1; stored == null && id < 300; id++) {
            JSONObject event = EventApi.event(String.valueOf(id));
            if (event != null && "名片设计分享沙龙".equals(event.optString("subject"))) {
                stored = event;
            }
        }
        assertNotNull(stored);
        assertEquals(UserUtil.getId(), stored.getString("userId"));
        // The first province and city are stored as codes 110000 and 110100.
        assertEquals("110000", stored.getString("provinceCode"));
        assertEquals("110100", stored.getString("areaCode"));
        // startTime is in epoch milliseconds and is read in the default time zone, so hour 23
        // confirms the time picker's value was kept; the date and minutes are not checked.
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(stored.getLong("startTime"));
        assertEquals(23, start.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void detailsTooShortAreRefused() throws Exception {
        ((EditText) mPublish.findViewById(R.id.mEditTitle)).setText("短详情活动");
        writeDetails("太短了");
        pickTonight();
        pickCity();

        tap(mPublish.findViewById(R.id.right_button));

        // The refusal is checked right after the tap without waiting, and no stored event is
        // looked for.
        assertEquals("活动详情字数太少哦", ShadowToast.getTextOfLatestToast());
    }
}
