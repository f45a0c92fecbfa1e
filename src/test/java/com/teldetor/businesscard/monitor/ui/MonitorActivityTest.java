package com.teldetor.businesscard.monitor.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.mobilecard.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * M4: a circle's camera list, then the camera's live view.
 */
public class MonitorActivityTest extends AppTest {

    @Test
    public void openCameraLiveView() throws Exception {
        logIn();
        // The camera as the add screen binds it.
        Intent addIntent = new Intent(RuntimeEnvironment.getApplication(), AddDeviceManualActivity.class);
        addIntent.putExtra("extra_circle_id", "c4");
        final AddDeviceManualActivity add = Robolectric.buildActivity(AddDeviceManualActivity.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.et_serial)).setText("D400");
        ((EditText) add.findViewById(R.id.et_verify_code)).setText("ZXCVBN");
        add.findViewById(R.id.layout_search).performClick();
        await(() -> shadowOf(add).peekNextStartedActivity() != null);
        shadowOf(add).getNextStartedActivity();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitorActivity.class);
        intent.putExtra("extra_circle_id", "c4");
        final MonitorActivity monitor = Robolectric.buildActivity(MonitorActivity.class, intent).setup().get();
        await(() -> find(monitor.getWindow().getDecorView(), "D400") != null);
        View row = find(monitor.getWindow().getDecorView(), "D400");
        while (!row.hasOnClickListeners()) {
            ViewParent parent = row.getParent();
            row = (View) parent;
        }
        row.performClick();
        Intent play = shadowOf(monitor).getNextStartedActivity();
        assertEquals(MonitorPlayerActivity.class.getName(), play.getComponent().getClassName());

        final MonitorPlayerActivity player = Robolectric.buildActivity(MonitorPlayerActivity.class, play).setup().get();
        // The live view plays once the SDK has its token: the loading cover goes.
        await(() -> player.findViewById(R.id.layout_loading).getVisibility() == View.GONE);
        assertTrue(find(player.getWindow().getDecorView(), "D400") != null);
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void logIn() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(UserUtil.isLogin());
        shadowOf(login).getNextStartedActivity();
    }
}
