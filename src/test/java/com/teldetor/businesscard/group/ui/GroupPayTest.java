package com.teldetor.businesscard.group.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.pay.ui.PayMentActivity;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G3: pay a group's entry fee.
 */
public class GroupPayTest extends AppTest {

    /** The seeded group (stubs/server/seed-group.json) that costs 9.9 to join. */
    private static final String PAID_GROUP = "900002";

    private final List<ActivityController<?>> mOpened = new ArrayList<>();

    @Before
    public void logIn() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        shadowOf(login).getNextStartedActivity();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : mOpened) {
            screen.pause().stop().destroy();
        }
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        mOpened.add(screen);
        return screen.get();
    }

    @Test
    public void joiningAPaidGroupOrdersItsFeeForThePaymentScreen() throws Exception {
        final GroupDetailActivity detail = open(GroupDetailActivity.class,
                new Intent().putExtra("extra_id", PAID_GROUP));
        await(() -> "付费学习社群".contentEquals(
                ((TextView) detail.findViewById(R.id.tv_action_bar_title)).getText()));
        detail.findViewById(R.id.tv_join).performClick();
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent toPay = shadowOf(detail).getNextStartedActivity();
        assertEquals(GroupPay.class.getName(), toPay.getComponent().getClassName());

        final GroupPay pay = open(GroupPay.class, toPay);
        assertEquals("¥ 9.9", ((TextView) pay.findViewById(R.id.money)).getText().toString());
        assertEquals("入群费用于社群运营",
                ((TextView) pay.findViewById(R.id.group_pay_info)).getText().toString());
        pay.findViewById(R.id.pay).performClick();
        assertTrue(pay.isFinishing());

        // the backend's order reaches the payment screen
        await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent order = shadowOf(pay).getNextStartedActivity();
        assertEquals(PayMentActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(9.9, order.getDoubleExtra("price", 0), 0.001);
        assertEquals(4, order.getIntExtra("payType", 0));
        assertEquals(PAID_GROUP, order.getStringExtra("mGroupId"));
        assertEquals("付费学习社群", order.getStringExtra("groupName"));
    }
}
