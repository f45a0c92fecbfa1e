/*
 * Signs the current user up for the seeded event through ActivitySignDetail, opened from
 * ActivityDetail's sign-up button, and checks the enrollments the stub server stores. openForm
 * waits until the form has built two column rows. Some tests use useForm to swap the event's form
 * for a required name column plus one other column and to clear its sign-ups, then restoreForm
 * puts both back in a finally block. The cases are the prefilled name, a blank required name, an
 * empty optional mobile, and one attached picture.
 */
package com.teldetor.businesscard.zmactivity.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.mobilecard.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import server.EventApi;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * N22: sign up for an event from its detail (报名): the form comes filled from my card and is sent.
 */
public class ActivitySignDetailTest extends AppTest {

    /**
     * Id of the seeded event, found by subject among ids 1 to 99; stays null if none matches.
     */
    private String mId;

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
        for (int id = 1; mId == null && id < 100; id++) {
            JSONObject event = EventApi.event(String.valueOf(id));
            if (event != null && "创业者周末茶话会".equals(event.optString("subject"))) {
                mId = event.getString("id");
            }
        }
    }

    /** The sign-up form as the event's 报名 opens it, with its columns shown. */
    private ActivitySignDetail openForm() throws Exception {
        final ActivityDetail detail = Robolectric.buildActivity(ActivityDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityDetail.class).putExtra("id", mId))
                .setup().get();
        await(() -> "创业者周末茶话会".contentEquals(((TextView) detail.findViewById(R.id.tv_title)).getText()));
        // The sign-up screen is started for a result, so its intent is read from the for-result
        // queue and must target ActivitySignDetail.
        tap(detail.findViewById(R.id.btn_publish));
        Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(ActivitySignDetail.class.getName(), intent.getComponent().getClassName());
        final ActivitySignDetail form = Robolectric.buildActivity(ActivitySignDetail.class, intent)
                .setup().get();
        final ViewGroup columns = form.findViewById(R.id.ll_container);
        // The form must build exactly two column rows, which matches the two-column form that
        // useForm sets.
        await(() -> columns.getChildCount() == 2);
        return form;
    }

    @Test
    public void theFormFilledFromMyCardSignsMeUp() throws Exception {
        ActivitySignDetail form = openForm();
        ViewGroup columns = form.findViewById(R.id.ll_container);
        // The first column must come filled with the name from the user's card.
        assertEquals("张明", ((EditText) columns.getChildAt(0).findViewById(R.id.edt_value)).getText().toString());

        tap(form.findViewById(R.id.tv_complete));

        await(() -> "报名成功！".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray enrollments = EventApi.event(mId).getJSONArray("enrollments");
        // The test takes the last enrollment as this sign-up and checks its user, name and mobile.
        JSONObject mine = enrollments.getJSONObject(enrollments.length() - 1);
        assertEquals(UserUtil.getId(), mine.getString("userId"));
        assertEquals("张明", mine.getString("name"));
        assertEquals("13800000001", mine.getString("mobile"));
    }

    @Test
    public void aBlankRequiredColumnIsNotSent() throws Exception {
        ActivitySignDetail form = openForm();
        ViewGroup columns = form.findViewById(R.id.ll_container);
        ((EditText) columns.getChildAt(0).findViewById(R.id.edt_value)).setText("");
        // The count is taken before the tap so the check below can show that nothing was added.
        int before = EventApi.event(mId).getJSONArray("enrollments").length();

        tap(form.findViewById(R.id.tv_complete));

        // A blank required name must be refused with this toast, and the enrollment count must
        // stay the same.
        assertEquals("请填写您的姓名", ShadowToast.getTextOfLatestToast());
        assertEquals(before, EventApi.event(mId).getJSONArray("enrollments").length());
    }

    @Test
    public void anEmptyOptionalMobileIsSent() throws Exception {
        // Column c2 is a mobile with required set to false, so leaving it empty must not stop the
        // sign-up.
        JSONArray kept = useForm("c2", "手机", "MOBILE", false);
        try {
            ActivitySignDetail form = openForm();
            // Pending answers are awaited before the column is edited, so the edit is made after
            // the form has settled.
            awaitAnswers();
            ViewGroup columns = form.findViewById(R.id.ll_container);
            ((EditText) columns.getChildAt(1).findViewById(R.id.edt_value)).setText("");

            tap(form.findViewById(R.id.tv_complete));

            await(() -> "报名成功！".equals(ShadowToast.getTextOfLatestToast()));
            // useForm emptied the enrollments, so exactly one means this sign-up was stored.
            assertEquals(1, EventApi.event(mId).getJSONArray("enrollments").length());
        } finally {
            restoreForm(kept);
        }
    }

    @Test
    public void oneAttachedPictureIsSentAsItsUploadedAddress() throws Exception {
        JSONArray kept = useForm("c3", "照片", "PIC", true);
        try {
            ActivitySignDetail form = openForm();
            awaitAnswers();
            // the gallery hands back the one picture picked
            File photo = picture("badge.png", 40, 30);
            ArrayList<String> picked = new ArrayList<String>();
            picked.add(photo.getPath());
            // The picked path is passed to onActivityResult with request code 1 in the ss1
            // string-list extra.
            form.onActivityResult(1, Activity.RESULT_OK, new Intent().putStringArrayListExtra("ss1", picked));

            tap(form.findViewById(R.id.tv_complete));

            await(() -> "报名成功！".equals(ShadowToast.getTextOfLatestToast()));
            String sent = EventApi.event(mId).getJSONArray("enrollments").getJSONObject(0)
                    .getJSONObject("answers").getString("PIC");
            // The PIC answer must be an https address under /api/upload/files/, meaning the file
            // was uploaded rather than its local path sent; the message shows the value when the
            // check fails.
            assertTrue(sent, sent.startsWith("https://") && sent.contains("/api/upload/files/"));
        } finally {
            restoreForm(kept);
        }
    }

    /**
     * Gives the event a form of a required name column and the column given, and no sign-ups;
     * returns the sign-ups it held, for restoreForm.
     */
    private JSONArray useForm(String columnId, String name, String type, boolean required) throws Exception {
        JSONObject event = EventApi.event(mId);
        // The event's enrollments are set aside for restoreForm and replaced with an empty array,
        // so counts start at zero.
        JSONArray kept = event.getJSONArray("enrollments");
        event.put("enrollments", new JSONArray());
        // c1 is a required name column; the second column takes the id, name, type and required
        // flag given, both with empty value and intro.
        event.put("form", new JSONArray()
                .put(new JSONObject().put("columnId", "c1").put("name", "姓名").put("type", "NAME")
                        .put("value", "").put("intro", "").put("required", true))
                .put(new JSONObject().put("columnId", columnId).put("name", name).put("type", type)
                        .put("value", "").put("intro", "").put("required", required)));
        return kept;
    }

    /** Gives the event its own form back, with the sign-ups useForm took away. */
    private void restoreForm(JSONArray kept) throws Exception {
        JSONObject event = EventApi.event(mId);
        // Removing the form key undoes useForm's put, and the enrollments set aside go back in
        // place of the ones added during the test.
        event.remove("form");
        event.put("enrollments", kept);
    }
}
