/*
 * Tests the group red-packet send screen, opened before each test from the seeded live group's
 * home. The route goes through its chat and the + panel's 红包 action. Each test fills the count and
 * amount, may add a message or a picture, taps send and waits for the payment screen to start. It
 * then reads the packet the backend stored under that intent's bizId through PayApi. GroupSteps
 * opens and tracks the screens, and it closes them all after each test.
 */
package com.teldetor.businesscard.redpacket.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.library.galleryfinal.GalleryFinalActivity;
import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.im.ui.ChatGroup;
import com.teldetor.businesscard.pay.ui.PayMentActivity;
import com.teldetor.businesscard.pay.utils.Pay;
import com.teldetor.mobilecard.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import server.PayApi;
import testing.AppTest;

import static com.teldetor.businesscard.live.LiveTest.GROUP_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * P4: send a red packet in a group: count and total amount, the packet is made at the
 * backend with an order to pay (type 15); paying is cancelled (the stand-ins' answer), so the
 * packet stays unpaid and the send screen stays open. The send screen opens from the chat of the
 * seeded live group, which operators let send red packets (its groupRedPacket,
 * stubs/server/seed-live.json).
 */
public class SendPacketActivityTest extends AppTest {

    /**
     * Given AppTest::await, so its opening steps can wait for asynchronous loads; it also records
     * each screen it opens for closeAll.
     */
    private final GroupSteps mSteps = new GroupSteps(AppTest::await);
    private SendPacketActivity mSend;

    /** Logs in and opens the send screen from the group's chat: its home's chat, the + panel's 红包. */
    @Before
    public void open() throws Exception {
        // The group's home is opened as 13800000001.
        logIn("13800000001");
        GroupDetailActivity home = mSteps.openHome(GROUP_ID);
        tap(home.findViewById(R.id.layout_group_chat));
        ChatGroup chat = mSteps.open(ChatGroup.class, shadowOf(home).getNextStartedActivity());
        // Opens the + panel, whose actions must be shown before the 红包 item can be found in
        // actionsLayout.
        tap(chat.findViewById(R.id.buttonMoreFuntionInText));
        // Found by the action's label from the string resource, not by an id.
        tap(find(chat.findViewById(R.id.actionsLayout), chat.getString(R.string.im_action_red_packet)));
        Intent send = shadowOf(chat).getNextStartedActivity();
        assertEquals(SendPacketActivity.class.getName(), send.getComponent().getClassName());
        // Tracked by mSteps, so closeScreens also closes this screen.
        mSend = mSteps.open(SendPacketActivity.class, send);
    }

    @After
    public void closeScreens() {
        // Without this, the screens opened in open() would stay alive into the next test.
        mSteps.closeAll();
    }

    /** The group packet page (the first tab) filled with count and amount. */
    private void fill(String count, String amount) {
        ((EditText) mSend.findViewById(R.id.ed_rp_num)).setText(count);
        ((EditText) mSend.findViewById(R.id.ed_rp_sum)).setText(amount);
    }

    @Test
    public void packetIsMadeWithAnOrderAndCancelledPaymentLeavesItUnpaid() throws Exception {
        // a group packet's amount is its total, shared at random
        fill("3", "7.5");
        // The shown money equals the entered total 7.5, not 3 × 7.5 = 22.5, because the amount is
        // the whole packet's total.
        assertEquals("7.5", ((TextView) mSend.findViewById(R.id.tv_money)).getText().toString());
        ((EditText) mSend.findViewById(R.id.ed_intro)).setText("新年快乐");
        // Send makes the packet at the backend before the payment screen starts, so the await
        // below waits for the network answer.
        tap(mSend.findViewById(R.id.tv_send_rp));
        await(() -> shadowOf(mSend).peekNextStartedActivity() != null);

        Intent payment = shadowOf(mSend).getNextStartedActivity();
        assertEquals(PayMentActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals(Pay.PayParams.SENT_RED_PACET, payment.getIntExtra("payType", 0));
        // The price to pay is the packet's total as a double, within 0.001.
        assertEquals(7.5, payment.getDoubleExtra("price", 0), 0.001);
        assertEquals(GROUP_ID, payment.getStringExtra("mGroupId"));
        // bizId names the packet, which the backend stored with the entered count, message and the
        // group's id.
        JSONObject packet = PayApi.packet(payment.getStringExtra("bizId"));
        assertEquals(GROUP_ID, packet.getString("circleId"));
        assertEquals(3, packet.getInt("totalCount"));
        assertEquals("新年快乐", packet.getString("memo"));
        assertEquals("random", packet.getString("typeCode"));

        final PayMentActivity pay = Robolectric.buildActivity(PayMentActivity.class, payment).setup().get();
        // Polled until the Alipay row shows, since the payment options appear only after the
        // screen loads them.
        await(() -> pay.findViewById(R.id.Rly_alipay).isShown());
        tap(pay.findViewById(R.id.Rly_alipay));
        tap(pay.findViewById(R.id.btn_swiftoPay));
        // The payment screen finishing marks the end of the cancelled payment.
        await(pay::isFinishing);
        assertEquals("unpaid", PayApi.packet(payment.getStringExtra("bizId")).getString("state"));
        // The send screen is not finished, so the user can try again.
        assertFalse(mSend.isFinishing());
    }

    @Test
    public void noCountSendsNothing() {
        // Empty count with an amount present.
        fill("", "2.5");
        tap(mSend.findViewById(R.id.tv_send_rp));
        // Runs anything the tap posted, so a delayed start would still be seen before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(mSend).getNextStartedActivity());
    }

    @Test
    public void emptyMessageSendsTheHint() throws Exception {
        // One share of 1, with the message field left empty.
        fill("1", "1");
        tap(mSend.findViewById(R.id.tv_send_rp));
        await(() -> shadowOf(mSend).peekNextStartedActivity() != null);
        JSONObject packet = PayApi.packet(shadowOf(mSend).getNextStartedActivity().getStringExtra("bizId"));
        // An empty message is replaced by this default text before the packet is made.
        assertEquals("恭喜发财，大吉大利", packet.getString("memo"));
    }

    @Test
    public void aRemovedPictureIsNotSent() throws Exception {
        fill("1", "1");
        pickPicture();
        // The picture area shows only once a picture has been picked.
        assertEquals(View.VISIBLE, mSend.findViewById(R.id.layout_picture).getVisibility());
        // Removing the picture must drop it from the request, so the stored photo is an empty
        // string.
        tap(mSend.findViewById(R.id.image_close));
        tap(mSend.findViewById(R.id.tv_send_rp));
        await(() -> shadowOf(mSend).peekNextStartedActivity() != null);
        JSONObject packet = PayApi.packet(shadowOf(mSend).getNextStartedActivity().getStringExtra("bizId"));
        assertEquals("", packet.getString("photo"));
    }

    /** Picks a picture from the album for the group packet's page, as the system's picker would. */
    private void pickPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted first, so the album route is not held up by permission requests.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // A 40×40 PNG written to the cache dir; its file Uri is what the picker hands back.
        File png = new File(app.getCacheDir(), "packet.png");
        FileOutputStream out = new FileOutputStream(png);
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        tap(mSend.findViewById(R.id.tv_add_picture));
        // Chooses the album item in the source dialog, found by its resource label.
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.choose_from_album)));
        // The gallery screen is started from the application context, so its intent is taken from
        // the application's shadow.
        GalleryFinalActivity gallery = mSteps.open(GalleryFinalActivity.class,
                shadowOf(app).getNextStartedActivity());
        // Answers the gallery's own picker start with RESULT_OK and the PNG's Uri, as a system
        // picker would.
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        shadowOf(Looper.getMainLooper()).idle();
        // then crops it to the packet picture's shape
        mSteps.open(GalleryFinalActivity.class, shadowOf(app).getNextStartedActivity());
        // Runs the posted work so the cropped picture reaches the send screen before the test goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
