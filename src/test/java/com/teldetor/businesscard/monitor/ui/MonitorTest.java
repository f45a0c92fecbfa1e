package com.teldetor.businesscard.monitor.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.mobilecard.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testing.AppTest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The steps the camera tests share: the seeded account signed in, and a camera bound to a circle
 * through the add screen as the circle's camera list opens it.
 */
public abstract class MonitorTest extends AppTest {

    protected static void logIn() throws Exception {
        logIn("13800000001");
        assertTrue(UserUtil.isLogin());
    }

    protected static AddDeviceManualActivity openAdd(String circleId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDeviceManualActivity.class);
        intent.putExtra("extra_circle_id", circleId);
        return Robolectric.buildActivity(AddDeviceManualActivity.class, intent).setup().get();
    }

    protected static void type(AddDeviceManualActivity add, String serial, String code) {
        ((EditText) add.findViewById(R.id.et_serial)).setText(serial);
        ((EditText) add.findViewById(R.id.et_verify_code)).setText(code);
        tap(add.findViewById(R.id.layout_search));
    }

    /** Binds the camera to the circle: the add screen moves on to naming it. */
    protected static void addCamera(String circleId, String serial, String code) throws Exception {
        final AddDeviceManualActivity add = openAdd(circleId);
        type(add, serial, code);
        await(() -> shadowOf(add).peekNextStartedActivity() != null);
        shadowOf(add).getNextStartedActivity();
    }

    /**
     * The circle's camera list, as the circle's page opens it, once its answers are in: the
     * devices, then their pictures, whose landing binds the list's rows again (a tile tapped
     * before that loses its click).
     */
    protected static MonitorActivity openMonitor(String circleId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitorActivity.class);
        intent.putExtra("extra_circle_id", circleId);
        MonitorActivity monitor = Robolectric.buildActivity(MonitorActivity.class, intent).setup().get();
        awaitAnswers();
        return monitor;
    }

    /** The device's row in the camera list, or null. */
    protected static View deviceRow(MonitorActivity monitor, String name) {
        RecyclerView devices = monitor.findViewById(R.id.layout_recycler);
        for (int i = 0; i < devices.getChildCount(); i++) {
            View row = devices.getChildAt(i);
            TextView label = row.findViewById(R.id.tv_name);
            if (label != null && name.equals(label.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** The channel's tile in its device's grid (the device row's header shows the device's name), or null. */
    protected static View channel(MonitorActivity monitor, String name) {
        RecyclerView devices = monitor.findViewById(R.id.layout_recycler);
        for (int i = 0; i < devices.getChildCount(); i++) {
            View grid = devices.getChildAt(i).findViewById(R.id.layout_recycler);
            TextView title = grid == null ? null : MonitorActivityTest.find(grid, name);
            if (title != null) {
                return title;
            }
        }
        return null;
    }

    protected static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
