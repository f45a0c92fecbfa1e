package com.teldetor.businesscard.monitor.ui;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.teldetor.mobilecard.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * M7: rename a circle's camera, then remove it; the circle's camera list follows. Rename a
 * camera's channel.
 */
public class DeviceManageActivityTest extends MonitorTest {

    @Test
    public void renameThenRemoveCamera() throws Exception {
        logIn();
        // The camera as the add screen binds it.
        addCamera("c7", "D700", "QWERTY");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceManageActivity.class);
        intent.putExtra("extra_circle_id", "c7");
        intent.putExtra("extra_string", "D700");
        intent.putExtra("extra_name", "D700");
        final DeviceManageActivity manage = Robolectric.buildActivity(DeviceManageActivity.class, intent).setup().get();
        tap(manage.findViewById(R.id.layout_name));
        await(() -> input(manage) != null);
        View inputView = input(manage).getDialog().getWindow().getDecorView();
        EditText edit = find(inputView, EditText.class);
        edit.setText("大门");
        tap(inputView.findViewById(R.id.right_button));
        await(() -> shows(manage.getWindow().getDecorView(), "大门"));
        assertTrue(monitorShows("c7", "大门"));

        tap(manage.findViewById(R.id.tv_remove));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_right));
        await(() -> manage.isFinishing());
        assertTrue(!monitorShows("c7", "大门"));
    }

    @Test
    public void renameCameraChannel() throws Exception {
        logIn();
        addCamera("c8", "D800", "QWERTY");

        // as a channel's live page opens it: its serial, channel number and name
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelManageActivity.class);
        intent.putExtra("extra_circle_id", "c8");
        intent.putExtra("serialNo", "D800");
        intent.putExtra("channelNo", "1");
        intent.putExtra("extra_name", "D800");
        final ChannelManageActivity manage = Robolectric.buildActivity(ChannelManageActivity.class, intent).setup().get();
        assertTrue(shows(manage.findViewById(R.id.layout_name), "D800"));
        tap(manage.findViewById(R.id.layout_name));
        await(() -> input(manage) != null);
        View inputView = input(manage).getDialog().getWindow().getDecorView();
        find(inputView, EditText.class).setText("后门");
        tap(inputView.findViewById(R.id.right_button));
        await(() -> shows(manage.findViewById(R.id.layout_name), "后门"));
    }

    private static DialogFragment input(FragmentActivity manage) {
        for (Fragment f : manage.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    private static boolean monitorShows(String circleId, String name) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitorActivity.class);
        intent.putExtra("extra_circle_id", circleId);
        final MonitorActivity monitor = Robolectric.buildActivity(MonitorActivity.class, intent).setup().get();
        final View root = monitor.getWindow().getDecorView();
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            if (shows(root, name)) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
