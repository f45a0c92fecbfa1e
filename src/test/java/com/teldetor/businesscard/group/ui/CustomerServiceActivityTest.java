/*
 * Logs in, creates a group through GroupSteps, then drives CustomerServiceActivity: it fills the
 * three card fields, saves, and opens a fresh screen for the same group to check that the saved
 * values come back. Each test gets a new group id in the setup, and closeAll in the teardown
 * closes the screens the steps opened.
 */
package com.teldetor.businesscard.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import testing.AppTest;

import static org.junit.Assert.assertEquals;

/**
 * G18: set up the group's customer-service card.
 */
public class CustomerServiceActivityTest extends AppTest {

    private final GroupSteps mSteps = new GroupSteps(AppTest::await);
    private String mId;

    @Before
    public void logInAndCreateAGroup() throws Exception {
        logIn("13800000001");

        mId = mSteps.createGroup("客服测试社群");
    }

    @After
    public void closeScreens() {
        mSteps.closeAll();
    }

    /**
     * Reads the current text of the view with this id, which must be an EditText or the cast
     * throws.
     */
    private static String text(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void creatorSavesTheCardAndReadsItBack() throws Exception {
        final CustomerServiceActivity card = mSteps.open(CustomerServiceActivity.class,
                new Intent().putExtra("extra_id", mId));
        ((EditText) card.findViewById(R.id.edit_weixin_number)).setText("kefu2026");
        ((EditText) card.findViewById(R.id.ed_phone)).setText("010-88886666");
        ((EditText) card.findViewById(R.id.ed_invitation)).setText("有问题随时找我");
        tap(card.findViewById(R.id.right_button));
        // Saving is asynchronous and the screen finishes only once it is done, so the toast is
        // checked after this wait.
        await(card::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        final CustomerServiceActivity again = mSteps.open(CustomerServiceActivity.class,
                new Intent().putExtra("extra_id", mId));
        // The second screen loads the card asynchronously, so the test waits on one field; once it
        // is filled, the other two are asserted without waiting.
        await(() -> "kefu2026".equals(text(again, R.id.edit_weixin_number)));
        assertEquals("010-88886666", text(again, R.id.ed_phone));
        assertEquals("有问题随时找我", text(again, R.id.ed_invitation));
    }
}
