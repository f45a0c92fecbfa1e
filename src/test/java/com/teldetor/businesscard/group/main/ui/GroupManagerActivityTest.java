/*
 * Creates a group as the logged-in user and opens its management centre with the new id. The test
 * waits for the settings item and for a notice whose text starts with the expected words. It
 * checks that two tools sit in one row by comparing their vertical positions. It then climbs from
 * the settings label to the nearest view with a click listener, taps it and expects the settings
 * screen opened for the same group.
 */
package com.teldetor.businesscard.group.main.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.group.ui.GroupSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * G9: open the management centre, see its notice and pick an item.
 */
public class GroupManagerActivityTest extends AppTest {

    private final GroupSteps mSteps = new GroupSteps(AppTest::await);

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
    }

    @After
    public void closeScreens() {
        mSteps.closeAll();
    }

    @Test
    public void creatorPicksTheGroupSettingsInTheManagementCentre() throws Exception {
        final String id = mSteps.createGroup("管理中心测试社群");

        final GroupManagerActivity centre = mSteps.open(GroupManagerActivity.class,
                new Intent().putExtra("extra_id", id));
        final View root = centre.getWindow().getDecorView();
        // The items arrive after an answer, so the test polls until the label exists.
        await(() -> find(root, "群设置") != null);
        // the centre's notice (padded to its line): the new group has no live account yet
        await(() -> shows(root, "开通直播号后即可在社群内发起直播"));
        // the block's tools stand four a row: 群公告 beside 群设置
        int[] settings = new int[2];
        // getLocationInWindow fills x at index 0 and y at index 1.
        int[] notice = new int[2];
        find(root, "群设置").getLocationInWindow(settings);
        find(root, "群公告").getLocationInWindow(notice);
        // An equal y for both tools means they share a row.
        assertEquals(settings[1], notice[1]);
        View item = find(root, "群设置");
        // The label itself may have no listener, so the loop climbs to the first ancestor that has
        // one.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        tap(item);
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(GroupSettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("extra_id"));
    }

    /** Whether a text under view starts with text. */
    private static boolean shows(View view, String text) {
        // The match uses startsWith, so padding after the notice still matches.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return true;
        }
        // The loop condition checks for a ViewGroup before reading children, so a plain view ends
        // the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
