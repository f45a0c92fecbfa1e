/*
 * Follows one user through joining a VIP-only group. The join tap starts the web page for the
 * group's VIP offer, with a pay type and the group id packed as JSON. The page's JavaScript bridge
 * is then called directly with an order created on the test server, and that call starts the
 * payment screen and finishes the page. Paying with Alipay leaves the server's payment in the
 * Created state, and a reopened home still offers to join. Screens are built through open, which
 * records each controller so closeScreens can tear them down after pending answers are awaited.
 */
package com.teldetor.businesscard.group.main.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.browser.js.JSDoAndroid;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.pay.ui.PayMentActivity;
import com.teldetor.mobilecard.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import server.PayApi;
import server.Store;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G24: buy a group VIP: joining a certified group that admits VIPs only (seeded in
 * stubs/server/seed-group.json, as operators certify groups) opens the group's VIP page; the page's
 * pay call reaches the payment screen, whose stand-in answers cancelled: the user stays outside.
 */
public class GroupVipBuyTest extends AppTest {

    private static final String VIP_GROUP = "900005";
    private static final String VIP_URL = "https://m.example/vip/900005/product/entry";

    /**
     * Controllers of every screen opened through open, in opening order, so closeScreens can tear
     * each one down.
     */
    private final List<ActivityController<?>> mOpened = new ArrayList<>();

    @After
    public void closeScreens() {
        // the group home's pages may still have answers on the way
        awaitAnswers();
        // Each controller goes through pause, stop and destroy in that order, the reverse of the
        // resume, start and create that setup performed.
        for (ActivityController<?> screen : mOpened) {
            screen.pause().stop().destroy();
        }
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume with the given intent, so the
        // returned screen is already resumed.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        mOpened.add(screen);
        return screen.get();
    }

    private GroupDetailActivity openHome() throws Exception {
        final GroupDetailActivity home = open(GroupDetailActivity.class,
                new Intent().putExtra("extra_id", VIP_GROUP));
        // The title text appearing is taken as the group's profile having arrived; contentEquals
        // compares the CharSequence without turning it into a String.
        await(() -> "会员制社群".contentEquals(
                ((TextView) home.findViewById(R.id.tv_action_bar_title)).getText()));
        return home;
    }

    @Test
    public void joiningAVipGroupOpensItsVipPageWhosePaymentIsCancelled() throws Exception {
        logIn("13800001902");
        final GroupDetailActivity home = openHome();
        await(() -> home.findViewById(R.id.tv_join).getVisibility() == View.VISIBLE);
        tap(home.findViewById(R.id.tv_join));
        // The join answers asynchronously, so the wait uses peek, which leaves the intent queued,
        // and the next line takes it off the queue.
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent toPage = shadowOf(home).getNextStartedActivity();
        assertEquals(OutWeb.class.getName(), toPage.getComponent().getClassName());
        assertEquals(VIP_URL, toPage.getStringExtra("extra_url"));
        // The same pay type, 121, must later reach the payment intent under the payType extra.
        assertEquals(121, toPage.getIntExtra("extras_pay_type", 0));
        assertEquals(VIP_GROUP, new JSONObject(toPage.getStringExtra("extras_pay_value"))
                .getString("extra_circle_id"));

        // the page shows the group's VIP products; the one chosen is ordered at its server, and
        // the page hands the order to the app's payment through the bridge (toNative 36)
        final OutWeb page = open(OutWeb.class, toPage);
        WebView web = page.findViewById(R.id.mWebview);
        assertEquals(VIP_URL, shadowOf(web).getLastLoadedUrl());
        // The order is created on the test server for the logged-in user at 99. Its appKey,
        // callback, bizId and description are copied into the bridge payload so the payment refers
        // to this exact order. The payload's data is itself a JSON string nested in the outer
        // JSON, and type 36 selects the pay call.
        JSONObject order = PayApi.newOrder("vip", "99", "会员制社群 年卡会员",
                Store.userById(UserUtil.getId()), "", VIP_URL);
        ((JSDoAndroid) shadowOf(web).getJavascriptInterface("doAndroid")).toNative(new JSONObject()
                .put("type", "36")
                .put("data", new JSONObject()
                        .put("appKey", order.getString("appKey"))
                        .put("appDomain", "m.example")
                        .put("callback", order.getString("callback"))
                        .put("orderSerialNumberId", order.getString("bizId"))
                        .put("price", "99")
                        .put("redirect", VIP_URL)
                        .put("description", order.getString("description"))
                        .put("target", "").toString()).toString());
        // The bridge call starts the payment screen at once, with the price as a double, the pay
        // type carried over from the page's intent, and the group id still inside the JSON extras.
        Intent toPay = shadowOf(page).getNextStartedActivity();
        assertEquals(PayMentActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals(121, toPay.getIntExtra("payType", 0));
        assertEquals(99, toPay.getDoubleExtra("price", 0), 0.001);
        assertEquals(VIP_GROUP, new JSONObject(toPay.getStringExtra("payExtras"))
                .getString("extra_circle_id"));
        // The page finishes itself after handing over, so only the payment screen carries on.
        assertTrue(page.isFinishing());

        // paid with Alipay, whose stand-in answers cancelled: the user is still not in the group
        final PayMentActivity payment = open(PayMentActivity.class, toPay);
        await(() -> payment.findViewById(R.id.Rly_alipay).getVisibility() == View.VISIBLE);
        tap(payment.findViewById(R.id.Rly_alipay));
        // The Alipay row is selected first, then the pay button tapped; the wait after that holds
        // until the payment screen finishes itself.
        tap(payment.findViewById(R.id.btn_swiftoPay));
        await(payment::isFinishing);
        // The first payment recorded for the order is still Created, so nothing was paid.
        assertEquals("Created", PayApi.paymentsOf(order.getString("bizId")).get(0)
                .getString("orderStatus"));
        // A fresh home for the group shows the join button again, so the user did not become a
        // member.
        final GroupDetailActivity again = openHome();
        await(() -> again.findViewById(R.id.tv_join).getVisibility() == View.VISIBLE);
    }
}
