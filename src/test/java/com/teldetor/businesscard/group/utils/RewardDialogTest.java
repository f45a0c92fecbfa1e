/*
 * Tests the tip dialog on a group's home page. @Before logs in, starts GroupDetailActivity for the
 * seeded open group and waits for its title. It then taps the reward icon and waits until the
 * dialog's amount list has laid out six rows. Each test picks or types an amount and goes through
 * pay(), which taps the pay button and returns the PayMentActivity intent so its price and extras
 * can be checked. @After waits for pending server answers before tearing the screen down.
 */
package com.teldetor.businesscard.group.utils;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.pay.ui.PayMentActivity;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.PayApi;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G17: tip a group from its home page.
 */
public class RewardDialogTest extends AppTest {

    /** The seeded group (stubs/server/seed-group.json) anyone may join. */
    private static final String OPEN_GROUP = "900001";

    private ActivityController<GroupDetailActivity> mScreen;
    private GroupDetailActivity mHome;
    private Dialog mDialog;
    private RecyclerView mAmounts;

    @Before
    public void logInAndOpenTheTipDialog() throws Exception {
        logIn("13800000001");

        mScreen = Robolectric.buildActivity(GroupDetailActivity.class,
                new Intent().putExtra("extra_id", OPEN_GROUP)).setup();
        mHome = mScreen.get();
        // The title fills in once the group has loaded, and the dialog's group-name check below
        // depends on that data.
        await(() -> ((TextView) mHome.findViewById(R.id.tv_action_bar_title)).length() > 0);
        tap(mHome.findViewById(R.id.img_reward));
        mDialog = ShadowDialog.getLatestDialog();
        assertEquals("向创业者交流社群打赏",
                ((TextView) mDialog.findViewById(R.id.tv_group_name)).getText().toString());
        mAmounts = (RecyclerView) mDialog.findViewById(R.id.recyclerview);
        // the group's six amounts, laid out
        await(() -> {
            // RecyclerView adds child views only during layout, so each poll measures it and lays
            // it out at a fixed 900 by 600 before counting rows.
            mAmounts.measure(0, 0);
            mAmounts.layout(0, 0, 900, 600);
            return mAmounts.getChildCount() == 6;
        });
    }

    @After
    public void closeScreen() {
        // the group home's pages may still have answers on the way
        awaitAnswers();
        mScreen.pause().stop().destroy();
    }

    private Intent pay() throws Exception {
        tap(mDialog.findViewById(R.id.tv_go_pay));
        // The dialog is gone right after the tap, but the payment screen may start later, so the
        // code waits before reading it.
        assertFalse(mDialog.isShowing());
        await(() -> shadowOf(mHome).peekNextStartedActivity() != null);
        // Unlike the peek used in the wait, getNextStartedActivity consumes the intent.
        Intent order = shadowOf(mHome).getNextStartedActivity();
        assertEquals(PayMentActivity.class.getName(), order.getComponent().getClassName());
        return order;
    }

    @Test
    public void aPickedAmountIsOrderedForThePaymentScreen() throws Exception {
        // Child 3 is the fourth of the six amounts; the assertion below expects it to be 10.
        tap(mAmounts.getChildAt(3));
        Intent order = pay();
        assertEquals(10.0, order.getDoubleExtra("price", 0), 0.001);
        assertEquals(1001, order.getIntExtra("payType", 0));
        assertTrue(order.getStringExtra("payExtras").contains(OPEN_GROUP));

        // paid with Alipay, whose stand-in answers cancelled: the tip is not made, the screen closes
        final PayMentActivity payment = Robolectric.buildActivity(PayMentActivity.class, order)
                .setup().get();
        await(() -> payment.findViewById(R.id.Rly_alipay).getVisibility() == View.VISIBLE);
        tap(payment.findViewById(R.id.Rly_alipay));
        tap(payment.findViewById(R.id.btn_swiftoPay));
        await(payment::isFinishing);
        // The server's record of this order is still Created, so no payment was taken.
        assertEquals("Created", PayApi.paymentsOf(order.getStringExtra("bizId")).get(0)
                .getString("orderStatus"));
    }

    @Test
    public void anAmountTypedInGoesBeforeThePickedOne() throws Exception {
        ((EditText) mDialog.findViewById(R.id.ed_user_defined)).setText("66");
        assertEquals(66.0, pay().getDoubleExtra("price", 0), 0.001);
    }

    @Test
    public void aPastedAmountIsCutToFourDigits() throws Exception {
        EditText amount = (EditText) mDialog.findViewById(R.id.ed_user_defined);
        amount.setText("123456");
        // Six typed digits are cut to four. With a decimal part, the point lands at index 4, so
        // four integer digits are kept.
        assertEquals(4, amount.length());
        amount.setText("123456.5");
        assertEquals(4, amount.getText().toString().indexOf("."));
    }

    @Test
    public void withoutAnAmountTheDefaultOneIsPaid() throws Exception {
        assertEquals(1.0, pay().getDoubleExtra("price", 0), 0.001);
    }
}
