/*
 * Tests the live-watermark choice for a group the owner creates before each test. open starts the
 * screen with the group's id, code and name, then waits for the server's choice to arrive. checked
 * reads the selected key from the screen's adapter. One test picks the last watermark option,
 * saves, and checks the toast, the locally stored type and the choice shown on a reopened screen.
 * The other test saves without changing anything and checks that the screen finishes with no toast
 * and nothing stored.
 */
package com.teldetor.businesscard.group.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.group.main.bean.WatermarkBean;
import com.teldetor.businesscard.group.main.provider.impl.WatermarkDaoImpl;
import com.teldetor.businesscard.widget.linearlist.CheckedItemAdapter;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G37: a group's creator picks the live watermark; it is saved at the server and kept for the
 * group's lives.
 */
public class WatermarkSettingActivityTest extends AppTest {

    private final GroupSteps mSteps = new GroupSteps(AppTest::await);
    private String mGroupId;

    @Before
    public void ownGroup() throws Exception {
        mSteps.logIn(GroupSteps.OWNER);
        mGroupId = mSteps.createGroup("水印测试社群");
    }

    @After
    public void closeScreens() {
        mSteps.closeAll();
    }

    private WatermarkSettingActivity open() throws Exception {
        final WatermarkSettingActivity screen = mSteps.open(WatermarkSettingActivity.class, new Intent()
                .putExtra("circleId", mGroupId).putExtra("circleCode", "SY0001")
                .putExtra("circleName", "水印测试社群"));
        // the server's choice arrives
        await(() -> (int) ReflectionHelpers.getField(screen, "mContentType") != 0);
        return screen;
    }

    private static String checked(WatermarkSettingActivity screen) {
        CheckedItemAdapter adapter = ReflectionHelpers.getField(screen, "mAdapter");
        // The selected key is read from the private adapter, because the screen exposes it no
        // other way.
        return adapter.getCheckedKey();
    }

    @Test
    public void theNameWatermarkIsSavedAndReadBack() throws Exception {
        final WatermarkSettingActivity screen = open();
        // A new group starts with key 1; tapping the last item in the option list switches it to
        // key 3.
        assertEquals("1", checked(screen));
        ViewGroup items = screen.findViewById(R.id.layout_watermark_content);
        click(items.getChildAt(items.getChildCount() - 1));
        assertEquals("3", checked(screen));
        click(screen.findViewById(R.id.right_button));
        await(screen::isFinishing);
        assertTrue(ShadowToast.showedToast("保存成功"));
        // Saving stores the choice locally under the group id, with type 3 matching the picked
        // key.
        WatermarkBean kept = (WatermarkBean) new WatermarkDaoImpl().findById(mGroupId);
        assertEquals(3, kept.type);

        // A fresh screen reads key 3 back from the server.
        assertEquals("3", checked(open()));
    }

    @Test
    public void leavingTheChoiceAsItIsSavesNothing() throws Exception {
        WatermarkSettingActivity screen = open();
        click(screen.findViewById(R.id.right_button));
        // Finishing is asserted without waiting, because the screen closes at once when the choice
        // is unchanged.
        assertTrue(screen.isFinishing());
        assertFalse(ShadowToast.showedToast("保存成功"));
        // Nothing is stored for the group, so findById returns null.
        assertNull(new WatermarkDaoImpl().findById(mGroupId));
    }

    private static void click(View view) {
        // Idling the main looper runs the work the tap posted before the caller asserts.
        tap(view);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
