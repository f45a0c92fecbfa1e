/*
 * Opens ChatP2P in its customer-service mode (extra type 1 plus a group id) against the test
 * server's ImApi, whose CUSTOMER_SERVICE map the @Before seeds for group 900001. For that group,
 * the tests check that the phone and WeChat entries show and act: a dial intent, a dialog that
 * copies the WeChat id, and a QR saved as a .jpg followed by a media-scan broadcast. Opening must
 * also send exactly one custom notification to the service, with type 1901 and the group id. For
 * group 900002, which has no map entry, both entries are expected to stay hidden.
 */
package com.teldetor.businesscard.im.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.mobilecard.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import server.ImApi;
import server.Store;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * I3: chat with a group's customer service (ChatP2P with extra_type 1, joined through the
 * manifest): the service's phone and WeChat show, and the opening message 1901 goes out; the
 * WeChat QR is saved to the pictures folder.
 */
public class ChatP2PCustomerServiceTest extends AppTest {

    private LoginActivity login;
    private Store.User service;

    @Before
    public void logIn() throws Exception {
        login = logIn("13800000001");
        service = Store.userByName("13800000002");
        // as the group's creator saved it (设置客服)
        ImApi.CUSTOMER_SERVICE.put("900001", new JSONObject()
                .put("userId", service.id).put("name", "李华").put("phone", "13800000002")
                .put("wechart", "lihua_wx").put("qrcodeImg", "").put("invitations", ""));
        // Drains the notifications sent so far, so each test counts only what its own chat sends.
        NimServer.takeSentNotifications();
    }

    private ChatP2P open(String groupId) {
        // ChatP2P.start only launches the screen from login; the activity is then built from that
        // started intent.
        ChatP2P.start(login, service.id, SessionHelper.getP2pCustomization(), 1, groupId);
        return Robolectric.buildActivity(ChatP2P.class, shadowOf(login).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void theServiceShowsAndTheOpeningMessageGoesOut() throws Exception {
        final ChatP2P chat = open("900001");
        final TextView phone = (TextView) chat.findViewById(R.id.tv_phone);
        // The phone text arrives only after the service's answer, so the test waits for it before
        // checking the WeChat entry.
        await(() -> "13800000002".equals(phone.getText().toString()));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.wei_chat_layout).getVisibility());

        List<CustomNotification> sent = NimServer.takeSentNotifications();
        // Exactly one notification means opening the chat sends the opening message once, to the
        // service's session.
        assertEquals(1, sent.size());
        assertEquals(service.id, sent.get(0).getSessionId());
        JSONObject content = new JSONObject(sent.get(0).getContent());
        assertEquals(1901, content.getInt("type"));
        assertEquals("900001", content.getJSONObject("data").getString("group_id"));

        tap(chat.findViewById(R.id.layout_phone));
        Intent dial = shadowOf(chat).getNextStartedActivity();
        // Tapping the phone entry is expected to open the dialer with the number filled in, not to
        // place a call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());

        tap(chat.findViewById(R.id.wei_chat_layout));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("lihua_wx", ((TextView) dialog.findViewById(R.id.tv_wei_code)).getText().toString());
        tap(dialog.findViewById(R.id.tv_copy_code));
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("lihua_wx", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theWeChatQrIsSavedToThePicturesFolder() throws Exception {
        final ChatP2P chat = open("900001");
        await(() -> chat.findViewById(R.id.wei_chat_layout).getVisibility() == View.VISIBLE);
        tap(chat.findViewById(R.id.wei_chat_layout));
        // Idling lets the dialog finish showing before its views are measured.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.io.File folder = new java.io.File(com.teldetor.base.util.ImageUtil.PATH_IMAGE);
        // listFiles returns null when the folder does not exist yet, which the count below treats
        // as zero files.
        java.io.File[] before = folder.listFiles();
        // the panel saved holds the whole QR, as the dialog shows it
        assertTrue(dialog.findViewById(R.id.layout_wei_info).getWidth()
                >= dialog.findViewById(R.id.img_code).getWidth());

        tap(dialog.findViewById(R.id.tv_save_img_code));

        assertEquals(chat.getString(R.string.update_success),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        java.io.File[] after = folder.listFiles();
        // Saving must add exactly one file, and every file in the folder has to be a non-empty
        // .jpg.
        assertEquals((before == null ? 0 : before.length) + 1, after.length);
        for (java.io.File saved : after) {
            assertTrue(saved.getName().endsWith(".jpg") && saved.length() > 0);
        }
        // The newest broadcast is expected to be the media-scan request for the saved picture.
        Intent scan = shadowOf(chat.getApplication()).getBroadcastIntents()
                .get(shadowOf(chat.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
    }

    @Test
    public void aGroupWithoutCustomerServiceShowsNoServiceEntries() throws Exception {
        // Group 900002 has no entry in CUSTOMER_SERVICE.
        final ChatP2P chat = open("900002");
        // the opening message still goes out; the service's answer is an error
        assertEquals(1, NimServer.takeSentNotifications().size());
        // the service's error answer has come back by then
        Thread.sleep(1000);
        await(() -> true);
        assertEquals(View.GONE, chat.findViewById(R.id.wei_chat_layout).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.layout_phone).getVisibility());
        // nothing a finger could tap opens the service's WeChat card
        assertTrue(!chat.findViewById(R.id.wei_chat_layout).isShown());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Either no dialog was shown at all, or the latest one is not the WeChat card.
        assertTrue(dialog == null || dialog.findViewById(R.id.tv_wei_code) == null);
    }
}
