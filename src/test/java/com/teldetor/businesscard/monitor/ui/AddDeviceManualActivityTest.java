/*
 * Tests manual camera binding. Each test signs in, opens AddDeviceManualActivity for a circle,
 * fills the serial and verify code through the shared type helper, and reads the intent it starts.
 * On success, AddDeviceResultActivity gets extra_boolean true, its name field starts as the
 * serial, and after a rename and 完成 the circle's MonitorActivity lists the new name. A serial
 * already bound to another circle yields false and a result screen without 完成, while empty or
 * wrongly cased input only raises toasts and starts nothing.
 */
package com.teldetor.businesscard.monitor.ui;

import android.content.Intent;
import android.widget.EditText;

import com.teldetor.mobilecard.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * M6: add a camera to a circle by serial and validate code, then name it; M4: the circle's camera
 * list shows it.
 */
public class AddDeviceManualActivityTest extends MonitorTest {

    @Test
    public void addNameAndListCamera() throws Exception {
        logIn();
        final AddDeviceManualActivity add = openAdd("c1");
        type(add, "D12345678", "ABCDEF");
        // peekNextStartedActivity leaves the intent queued, so the test can wait for it before
        // getNextStartedActivity consumes it.
        await(() -> shadowOf(add).peekNextStartedActivity() != null);
        Intent result = shadowOf(add).getNextStartedActivity();
        assertEquals(AddDeviceResultActivity.class.getName(), result.getComponent().getClassName());
        // With false as the default, a missing extra fails the check just as an explicit false
        // does.
        assertTrue(result.getBooleanExtra("extra_boolean", false));

        final AddDeviceResultActivity named = Robolectric.buildActivity(AddDeviceResultActivity.class, result).setup().get();
        // The name field is prefilled with the serial before any typing.
        assertEquals("D12345678", ((EditText) named.findViewById(R.id.et_name)).getText().toString());
        ((EditText) named.findViewById(R.id.et_name)).setText("教室一");
        assertTrue(shows(named.findViewById(R.id.layout_next), "完成"));
        tap(named.findViewById(R.id.layout_next));
        await(() -> named.isFinishing());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitorActivity.class);
        intent.putExtra("extra_circle_id", "c1");
        final MonitorActivity monitor = Robolectric.buildActivity(MonitorActivity.class, intent).setup().get();
        // A fresh MonitorActivity for c1 must show 教室一, which shows the name reached the circle's
        // list.
        await(() -> shows(monitor.getWindow().getDecorView(), "教室一"));
        assertTrue(shows(monitor.getWindow().getDecorView(), "监控"));
    }

    @Test
    public void cameraOfAnotherCircleFailsAndOnlyBackLeaves() throws Exception {
        logIn();
        // D87654321 is first bound to c3, so sending the same serial and code for c4 targets a
        // camera that is already bound.
        addCamera("c3", "D87654321", "ABCDEF");
        final AddDeviceManualActivity add = openAdd("c4");
        type(add, "D87654321", "ABCDEF");
        await(() -> shadowOf(add).peekNextStartedActivity() != null);
        Intent result = shadowOf(add).getNextStartedActivity();
        // Default true here, the reverse of the first test, so only an explicit false passes.
        assertFalse(result.getBooleanExtra("extra_boolean", true));

        final AddDeviceResultActivity failed = Robolectric.buildActivity(AddDeviceResultActivity.class, result).setup().get();
        assertFalse(shows(failed.getWindow().getDecorView(), "完成"));
        tap(failed.findViewById(R.id.left_button));
        // Checked right after the tap with no wait: the back button finishes the failed screen at
        // once.
        assertTrue(failed.isFinishing());
    }

    @Test
    public void wrongCodeOrEmptyFieldAddsNothing() throws Exception {
        logIn();
        final AddDeviceManualActivity add = openAdd("c2");
        // The pairs check one rule each in turn: empty serial, then empty code, then a lower-case
        // code where ABCDEF was accepted.
        type(add, "", "ABCDEF");
        await(() -> "请输入序列号".equals(ShadowToast.getTextOfLatestToast()));
        type(add, "D1", "");
        await(() -> "请输入验证码".equals(ShadowToast.getTextOfLatestToast()));
        type(add, "D1", "abcdef");
        await(() -> "验证码错误，请检查大小写是否正确".equals(ShadowToast.getTextOfLatestToast()));
        // None of the three attempts queued an activity, so null is returned.
        assertNull(shadowOf(add).getNextStartedActivity());
    }
}
