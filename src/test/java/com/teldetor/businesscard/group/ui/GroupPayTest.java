/*
 * Runs the paid-group join from the group's home through its fee screen to the payment screen. It
 * then follows three endings: a cancelled Alipay result that leaves the order Created and the user
 * outside the group, and a payment the server marks paid that leads to the welcome screen and a
 * membership. The third is a reported success that the server never confirms, which ends on the
 * overtime screen after polling runs out. order() carries the shared first half and returns the
 * intent for the payment screen.
 */
package com.teldetor.businesscard.group.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.AuthResult;
import com.alipay.sdk.app.PayTask;
import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.pay.ui.PayMentActivity;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.time.Duration;

import server.PayApi;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G3: pay a group's entry fee; a confirmed payment opens the welcome screen, one the wallet never
 * confirms the overtime screen.
 */
public class GroupPayTest extends AppTest {

    /** The seeded group (stubs/server/seed-group.json) that costs 9.9 to join. */
    private static final String PAID_GROUP = "900002";

    /**
     * Built with AppTest's await, so the helper's steps poll the same way the tests do.
     */
    private final GroupSteps mSteps = new GroupSteps(AppTest::await);

    @Before
    public void logIn() throws Exception {
        // Signed in before every test; a test that must change membership signs in as another
        // account itself.
        logIn("13800000001");
    }

    @After
    public void closeScreens() {
        // Clears any PayTask result a test set, so the next test does not get a leftover answer.
        PayTask.setResultForTest(null);
        mSteps.closeAll();
    }

    @Test
    public void joiningAPaidGroupOrdersItsFeeForThePaymentScreen() throws Exception {
        Intent order = order();

        // paid with Alipay, whose stand-in answers cancelled: the screen closes, the user is not in
        final PayMentActivity payment = mSteps.open(PayMentActivity.class, order);
        // The Alipay row appears only once the payment screen has loaded its options, so the tap
        // waits for it.
        await(() -> payment.findViewById(R.id.Rly_alipay).getVisibility() == View.VISIBLE);
        tap(payment.findViewById(R.id.Rly_alipay));
        tap(payment.findViewById(R.id.btn_swiftoPay));
        await(payment::isFinishing);
        // The order's first payment record on PayApi still reads Created, so the cancelled result
        // marked nothing paid.
        assertEquals("Created", PayApi.paymentsOf(order.getStringExtra("bizId")).get(0)
                .getString("orderStatus"));
        final GroupDetailActivity again = mSteps.openHome(PAID_GROUP);
        // The join button still shows, so the user did not become a member.
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_join).getVisibility());
    }

    @Test
    public void aConfirmedPaymentWelcomesTheUserIntoTheGroup() throws Exception {
        // another account: the payment makes it a member, which the other tests' user must not be
        logIn("13800000003");
        Intent order = order();
        // the provider's notice: the wallet confirms the Alipay payment
        PayApi.paid(order.getStringExtra("bizId"));
        // PayTask is set to return status 9000 with its message. Because the order was already
        // marked paid on the server, the screen goes on to the welcome screen.
        PayTask.setResultForTest(AuthResult.create(9000, "支付成功", ""));
        final PayMentActivity payment = mSteps.open(PayMentActivity.class, order);
        await(() -> payment.findViewById(R.id.Rly_alipay).getVisibility() == View.VISIBLE);
        tap(payment.findViewById(R.id.Rly_alipay));
        tap(payment.findViewById(R.id.btn_swiftoPay));
        await(() -> shadowOf(payment).peekNextStartedActivity() != null);
        Intent welcome = shadowOf(payment).getNextStartedActivity();
        assertEquals(GroupPaySucceed.class.getName(), welcome.getComponent().getClassName());

        GroupPaySucceed succeed = mSteps.open(GroupPaySucceed.class, welcome);
        assertEquals("支付成功，欢迎您加入付费学习社群",
                ((TextView) succeed.findViewById(R.id.tv_group_name)).getText().toString());
        tap(succeed.findViewById(R.id.btn_jion_group));
        // The welcome button starts the group home at once, with the paid group's id under
        // extra_id.
        Intent home = shadowOf(succeed).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(PAID_GROUP, home.getStringExtra("extra_id"));
        // the paid order made the user a member: the group opens without its join button
        final GroupDetailActivity group = mSteps.open(GroupDetailActivity.class, home);
        // The backend's title and the hidden join button together show that the group was read and
        // that the user is now a member.
        await(() -> "付费学习社群".contentEquals(
                ((TextView) group.findViewById(R.id.tv_action_bar_title)).getText())
                && group.findViewById(R.id.tv_join).getVisibility() != View.VISIBLE);
    }

    @Test
    public void aPaymentTheWalletNeverConfirmsEndsOnTheOvertimeScreen() throws Exception {
        // Unlike the welcome test, the server is never told the order was paid; only PayTask
        // reports success.
        Intent order = order();
        PayTask.setResultForTest(AuthResult.create(9000, "支付成功", ""));
        final PayMentActivity payment = mSteps.open(PayMentActivity.class, order);
        await(() -> payment.findViewById(R.id.Rly_alipay).getVisibility() == View.VISIBLE);
        tap(payment.findViewById(R.id.Rly_alipay));
        tap(payment.findViewById(R.id.btn_swiftoPay));
        await(payment::isFinishing);
        // the wallet keeps answering Created: after 10 s of asking the result is given up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // The overtime screen is started from the payment activity even though it is already
        // finishing.
        await(() -> shadowOf(payment).peekNextStartedActivity() != null);
        Intent overtime = shadowOf(payment).getNextStartedActivity();
        assertEquals(GroupPayOvertime.class.getName(), overtime.getComponent().getClassName());

        GroupPayOvertime screen = mSteps.open(GroupPayOvertime.class, overtime);
        tap(screen.findViewById(R.id.btn_jion_group));
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(PAID_GROUP, home.getStringExtra("extra_id"));
    }

    /**
     * Taps join on the paid group's home, pays on GroupPay and answers the order the backend
     * hands the payment screen.
     */
    private Intent order() throws Exception {
        // The detail screen is opened directly, and the test waits for the title so the join tap
        // acts on a loaded group.
        final GroupDetailActivity detail = mSteps.open(GroupDetailActivity.class,
                new Intent().putExtra("extra_id", PAID_GROUP));
        await(() -> "付费学习社群".contentEquals(
                ((TextView) detail.findViewById(R.id.tv_action_bar_title)).getText()));
        tap(detail.findViewById(R.id.tv_join));
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent toPay = shadowOf(detail).getNextStartedActivity();
        assertEquals(GroupPay.class.getName(), toPay.getComponent().getClassName());

        final GroupPay pay = mSteps.open(GroupPay.class, toPay);
        // The fee screen shows the seeded 9.9 with a yuan sign and a space.
        assertEquals("¥ 9.9", ((TextView) pay.findViewById(R.id.money)).getText().toString());
        assertEquals("入群费用于社群运营",
                ((TextView) pay.findViewById(R.id.group_pay_info)).getText().toString());
        tap(pay.findViewById(R.id.pay));
        // Tapping pay finishes the fee screen at once; the backend's order reaches the payment
        // screen later, hence the wait below.
        assertTrue(pay.isFinishing());

        // the backend's order reaches the payment screen
        await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent order = shadowOf(pay).getNextStartedActivity();
        assertEquals(PayMentActivity.class.getName(), order.getComponent().getClassName());
        // The price is a double, so it is compared within 0.001. Each getter's default of 0 or
        // null makes a missing extra fail its assertion.
        assertEquals(9.9, order.getDoubleExtra("price", 0), 0.001);
        assertEquals(4, order.getIntExtra("payType", 0));
        assertEquals(PAID_GROUP, order.getStringExtra("mGroupId"));
        assertEquals("付费学习社群", order.getStringExtra("groupName"));
        return order;
    }
}
