/*
 * Opens a circle's camera list to reach a camera's live view, and checks the add button's
 * permission flow. The first test binds D400, climbs from its channel title to the clickable tile,
 * and builds MonitorPlayerActivity from the started intent. The second checks that the add button
 * first requests the camera permission with code 1. Once that result is fed back as granted, it
 * starts AddDeviceActivity with the circle id. The public find here is also used by
 * MonitorTest.channel.
 */
package com.teldetor.businesscard.monitor.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.teldetor.mobilecard.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * M4: a circle's camera list, then the camera's live view. M6: its add button asks for the camera
 * and opens the scanner once that is granted.
 */
public class MonitorActivityTest extends MonitorTest {

    @Test
    public void openCameraLiveView() throws Exception {
        logIn();
        // The camera as the add screen binds it.
        addCamera("c4", "D400", "ZXCVBN");

        final MonitorActivity monitor = openMonitor("c4");
        await(() -> channel(monitor, "D400") != null);
        View row = channel(monitor, "D400");
        // Climbs from the channel's title to the nearest ancestor with a click listener, which is
        // the tile that opens the player.
        while (!row.hasOnClickListeners()) {
            ViewParent parent = row.getParent();
            row = (View) parent;
        }
        tap(row);
        Intent play = shadowOf(monitor).getNextStartedActivity();
        assertEquals(MonitorPlayerActivity.class.getName(), play.getComponent().getClassName());

        final MonitorPlayerActivity player = Robolectric.buildActivity(MonitorPlayerActivity.class, play).setup().get();
        // The live view plays once the SDK has its token: the loading cover goes.
        await(() -> player.findViewById(R.id.layout_loading).getVisibility() == View.GONE);
        // find only matches shown text, so D400 must be visible on the player, not just present.
        assertTrue(find(player.getWindow().getDecorView(), "D400") != null);
    }

    @Test
    public void addOpensScannerOnceCameraGranted() throws Exception {
        logIn();
        MonitorActivity monitor = openMonitor("c6");
        tap(monitor.findViewById(R.id.right_button));
        // Idling the main looper lets the tap's queued work run before the permission request is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the system's permission prompt opens, under request code 1.
        assertEquals(1, shadowOf(monitor).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(monitor).getNextStartedActivity().getAction());
        // The permission prompt is the only activity started; the add screen must not open before
        // the grant.
        assertNull(shadowOf(monitor).getNextStartedActivity());

        // Granting through the shadow, then calling onRequestPermissionsResult directly with the
        // same code 1, plays the user's answer.
        shadowOf(monitor).grantPermissions(Manifest.permission.CAMERA);
        monitor.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent add = shadowOf(monitor).getNextStartedActivity();
        assertEquals(AddDeviceActivity.class.getName(), add.getComponent().getClassName());
        // The circle id given to MonitorActivity is passed on to the add screen.
        assertEquals("c6", add.getStringExtra("extra_circle_id"));
    }

    /**
     * Depth-first search for a shown TextView whose text equals the string exactly. Hidden matches
     * are skipped and the search goes on, returning null if nothing matches.
     */
    public static TextView find(View view, String text) {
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
}
