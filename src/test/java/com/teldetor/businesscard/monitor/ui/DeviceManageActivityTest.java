/*
 * Covers renaming and removing a bound camera and renaming one of its channels, reached the way a
 * user would, through MonitorActivity's device row or channel tile. Each test binds a serial to
 * its own circle with addCamera and follows the started intents into the manage screen. The name
 * is edited through whatever DialogFragment the tap opens, which input finds. monitorShows reopens
 * the circle's list to check whether a name appears, and the local find walks a view tree for the
 * first view of a given class.
 */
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
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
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

        // the camera row's manage, in the circle's camera list
        final MonitorActivity monitor = openMonitor("c7");
        // The row labelled D700 may not be bound yet, so the test waits until deviceRow finds it.
        await(() -> deviceRow(monitor, "D700") != null);
        tap(deviceRow(monitor, "D700").findViewById(R.id.img_more));
        // Robolectric only records the start, so the recorded intent is built into a real
        // DeviceManageActivity next.
        Intent intent = shadowOf(monitor).getNextStartedActivity();
        assertEquals(DeviceManageActivity.class.getName(), intent.getComponent().getClassName());
        final DeviceManageActivity manage = Robolectric.buildActivity(DeviceManageActivity.class, intent).setup().get();
        tap(manage.findViewById(R.id.layout_name));
        // input returns the dialog fragment only once its dialog exists.
        await(() -> input(manage) != null);
        View inputView = input(manage).getDialog().getWindow().getDecorView();
        // The first EditText in the dialog's view tree, in child order, receives the new name.
        EditText edit = find(inputView, EditText.class);
        edit.setText("大门");
        tap(inputView.findViewById(R.id.right_button));
        await(() -> shows(manage.getWindow().getDecorView(), "大门"));
        // monitorShows opens a new MonitorActivity for c7, so this checks the name the list loads,
        // not the manage screen's copy.
        assertTrue(monitorShows("c7", "大门"));

        tap(manage.findViewById(R.id.tv_remove));
        // confirm_dialog_right is the confirm button of the removal dialog.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_right));
        await(() -> manage.isFinishing());
        // The same reload must now fail to show 大门 within its three-second limit.
        assertTrue(!monitorShows("c7", "大门"));
    }

    @Test
    public void renameCameraChannel() throws Exception {
        logIn();
        addCamera("c8", "D800", "QWERTY");

        // the channel's live page, from its tile in the circle's camera list, then its manage
        final MonitorActivity monitor = openMonitor("c8");
        await(() -> channel(monitor, "D800") != null);
        View tile = channel(monitor, "D800");
        // The found view is the title TextView; the loop climbs its parents to the first one with
        // a click listener and taps that instead.
        while (!tile.hasOnClickListeners()) {
            tile = (View) tile.getParent();
        }
        tap(tile);
        Intent play = shadowOf(monitor).getNextStartedActivity();
        final MonitorPlayerActivity player = Robolectric.buildActivity(MonitorPlayerActivity.class, play).setup().get();
        await(() -> player.findViewById(R.id.img_manage) != null && player.findViewById(R.id.img_manage).isShown());
        tap(player.findViewById(R.id.img_manage));
        Intent intent = shadowOf(player).getNextStartedActivity();
        assertEquals(ChannelManageActivity.class.getName(), intent.getComponent().getClassName());
        final ChannelManageActivity manage = Robolectric.buildActivity(ChannelManageActivity.class, intent).setup().get();
        // The channel's name starts as the serial D800.
        assertTrue(shows(manage.findViewById(R.id.layout_name), "D800"));
        tap(manage.findViewById(R.id.layout_name));
        await(() -> input(manage) != null);
        View inputView = input(manage).getDialog().getWindow().getDecorView();
        find(inputView, EditText.class).setText("后门");
        tap(inputView.findViewById(R.id.right_button));
        await(() -> shows(manage.findViewById(R.id.layout_name), "后门"));
    }

    /**
     * Returns the first of the activity's fragments that is a DialogFragment with a created
     * dialog, or null; fragments whose dialog does not exist yet are skipped.
     */
    private static DialogFragment input(FragmentActivity manage) {
        for (Fragment f : manage.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    private static boolean monitorShows(String circleId, String name) throws Exception {
        final MonitorActivity monitor = openMonitor(circleId);
        final View root = monitor.getWindow().getDecorView();
        // Polls for at most 3000 ms of wall-clock time. Each pass runs queued main-looper work,
        // checks the text, then sleeps 20 ms, so about 150 passes run before it returns false.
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

    /**
     * Depth-first, pre-order search: the view itself is tested before its children, the first
     * match in child order wins, and null means no match.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            // The unchecked cast is backed by the isInstance test just above.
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
