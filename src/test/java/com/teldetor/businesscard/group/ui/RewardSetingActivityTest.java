/*
 * Tests the group tip-amount screen. Before each test a fixed account logs in and creates a group.
 * openTips opens the screen for that group and waits until its six amount rows are laid out.
 * amount and label read a row's price field and default-marker text by child position. One test
 * edits an amount, moves the default, saves, and reopens the screen to read the saved values back.
 * The other test checks that an amount below 1 blocks saving.
 */
package com.teldetor.businesscard.group.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * G16: set the group's tip amounts.
 */
public class RewardSetingActivityTest extends AppTest {

    private final GroupSteps mSteps = new GroupSteps(AppTest::await);
    private String mId;

    @Before
    public void logInAndCreateAGroup() throws Exception {
        logIn("13800000001");

        mId = mSteps.createGroup("打赏测试社群");
    }

    @After
    public void closeScreens() {
        mSteps.closeAll();
    }

    /** The tip screen, once the group's six amounts are shown. */
    private RecyclerView openTips(final RewardSetingActivity[] screen) throws Exception {
        screen[0] = mSteps.open(RewardSetingActivity.class, new Intent().putExtra("extra_id", mId));
        final RecyclerView rows = (RecyclerView) screen[0].findViewById(R.id.recyclerview);
        // Rows are counted as attached child views, so all six are laid out before being read by
        // index.
        await(() -> rows.getChildCount() == 6);
        return rows;
    }

    private static EditText amount(RecyclerView rows, int i) {
        // Here i is a child position, which is only valid once all six rows are attached.
        return (EditText) rows.getChildAt(i).findViewById(R.id.tv_price);
    }

    private static String label(RecyclerView rows, int i) {
        return ((TextView) rows.getChildAt(i).findViewById(R.id.tv_set_default)).getText().toString();
    }

    @Test
    public void creatorChangesAnAmountAndTheDefault() throws Exception {
        RewardSetingActivity[] screen = new RewardSetingActivity[1];
        final RecyclerView rows = openTips(screen);
        // The first row shows amount 1 and is marked 默认金额 before any change is made.
        assertEquals("1", amount(rows, 0).getText().toString());
        assertEquals("默认金额", label(rows, 0));

        amount(rows, 1).setText("8.8");
        tap(rows.getChildAt(2).findViewById(R.id.tv_set_default));
        await(() -> "默认金额".equals(label(rows, 2)));
        tap(screen[0].findViewById(R.id.tv_save));
        // Pins the instance being saved, because the reopen below overwrites screen[0].
        final RewardSetingActivity saving = screen[0];
        await(saving::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // opened again, the backend's amounts
        final RecyclerView again = openTips(screen);
        assertEquals("8.8", amount(again, 1).getText().toString());
        assertEquals("默认金额", label(again, 2));
        // The old default row, row 0, now offers 设为默认 because the default moved to row 2.
        assertEquals("设为默认", label(again, 0));
    }

    @Test
    public void amountsBelowOneAreRefused() throws Exception {
        RewardSetingActivity[] screen = new RewardSetingActivity[1];
        RecyclerView rows = openTips(screen);
        // 0.5 falls below the allowed 1 to 10000 range.
        amount(rows, 3).setText("0.5");
        tap(screen[0].findViewById(R.id.tv_save));
        assertEquals("打赏金额请设置1~10000", ShadowToast.getTextOfLatestToast());
        // The refused save leaves the screen open.
        assertFalse(screen[0].isFinishing());
    }
}
