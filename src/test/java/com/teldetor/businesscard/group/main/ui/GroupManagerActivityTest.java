package com.teldetor.businesscard.group.main.ui;

import android.content.Intent;
import android.view.View;

import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.group.ui.GroupSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * G9: open the management centre and pick an item.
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
        await(() -> find(root, "群设置") != null);
        View item = find(root, "群设置");
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();
        assertEquals(GroupSettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("extra_id"));
    }
}
