package com.teldetor.businesscard.pay.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.pay.utils.Pay;
import com.teldetor.businesscard.redpacket.ui.PacketHelper;
import com.teldetor.mobilecard.R;
import com.unionpay.uppay.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

import server.PayApi;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P1: pay for an order on the payment screen Pay.goPay opens: the ways the wallet offers (WeChat
 * only when installed), the order's disclaimer; the wallet payment is made for the way chosen,
 * and the payment SDK's answer (cancelled, as the stand-ins give) takes the caller's cancel branch.
 */
public class PayMentActivityTest extends AppTest {

    private Intent mPayment;

    /** Logs in and makes an order as a caller does (a red packet's, through Pay.goPay). */
    @Before
    public void makeOrder() throws Exception {
        logIn("13800000001");

        final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> packet = new HashMap<>();
        packet.put("circleId", "900001");
        packet.put("totalCount", "2");
        packet.put("totalPrice", "8.8");
        packet.put("memo", "恭喜发财");
        PacketHelper.sendPacket(packet, caller, "900001");
        await(() -> shadowOf(caller).peekNextStartedActivity() != null);
        mPayment = shadowOf(caller).getNextStartedActivity();
        assertEquals(PayMentActivity.class.getName(), mPayment.getComponent().getClassName());
    }

    private PayMentActivity open() throws Exception {
        final PayMentActivity pay = Robolectric.buildActivity(PayMentActivity.class, mPayment).setup().get();
        await(() -> pay.findViewById(R.id.Rly_alipay).getVisibility() == View.VISIBLE
                && ((TextView) pay.findViewById(R.id.tv_tips)).length() > 0);
        return pay;
    }

    @Test
    public void alipayCancelledClosesTheScreen() throws Exception {
        PayMentActivity pay = open();
        String bizId = mPayment.getStringExtra("bizId");
        assertEquals("\uffe5 8.8", ((TextView) pay.findViewById(R.id.text_money)).getText().toString());
        assertEquals("付款后如需退款，请联系卖家", ((TextView) pay.findViewById(R.id.tv_tips)).getText().toString());
        // the WeChat stand-in is not installed: its way is not offered
        assertEquals(View.GONE, pay.findViewById(R.id.Rly_weixinpay).getVisibility());

        tap(pay.findViewById(R.id.Rly_alipay));
        tap(pay.findViewById(R.id.btn_swiftoPay));
        await(pay::isFinishing);
        assertEquals("alipay", PayApi.paymentsOf(bizId).get(0).getString("payCategory"));
        assertEquals("Created", PayApi.paymentsOf(bizId).get(0).getString("orderStatus"));
    }

    @Test
    public void unionPayCancelledOnAPageOrderOpensItsRedirectWithFailure() throws Exception {
        // an order whose result its web page shows (JOIN_GROUP_LIMET takes the default branch)
        mPayment.putExtra("payType", Pay.PayParams.JOIN_GROUP_LIMET);
        PayMentActivity pay = open();
        // what the sign-in and the order started before (Robolectric keeps one list for all screens)
        while (shadowOf(pay).getNextStartedActivityForResult() != null) {
            continue;
        }
        tap(pay.findViewById(R.id.Rly_upPay));
        tap(pay.findViewById(R.id.btn_swiftoPay));
        await(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult plugin = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), plugin.intent.getComponent().getClassName());

        // the plugin's answer, as its screen returns it
        PayActivity union = Robolectric.buildActivity(PayActivity.class, plugin.intent).setup().get();
        shadowOf(pay).receiveResult(plugin.intent, shadowOf(union).getResultCode(), shadowOf(union).getResultIntent());

        Intent web = shadowOf(pay).getNextStartedActivity();
        assertEquals(OutWeb.class.getName(), web.getComponent().getClassName());
        String bizId = mPayment.getStringExtra("bizId");
        assertEquals("https://m.app.example/spa/h5-custom/#/redpacket/result?bizId=" + bizId + "&code=1",
                web.getStringExtra("extra_url"));
        assertTrue(pay.isFinishing());
        assertEquals("unionpay", PayApi.paymentsOf(bizId).get(0).getString("payCategory"));
    }
}
