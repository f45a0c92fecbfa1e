/*
 * Tests the forward picker. The @Before logs in, seeds profiles for wang and li plus a text from
 * wang, and opens a P2P chat with li. It sends a text there, long-presses that message row and
 * picks the "转 发" item, then builds ChatMember from the intent the chat started for a result. One
 * test confirms a pick, hands ChatMember's result back to the chat and reads wang's history for
 * the forwarded text. The other changes wang's chat privacy and expects a toast while the picker
 * stays open. restore undoes that privacy change after each test.
 */
package com.teldetor.businesscard.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.NimUserInfoImpl;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.Store;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * I5: forward a message: long press in a chat, 转发, pick a recent chat in ChatMember, confirm.
 */
public class ChatMemberTest extends AppTest {

    private Store.User wang;
    private ChatP2P chat;
    private ChatMember members;
    /**
     * Kept because receiveResult must be given the same intent the chat started for a result.
     */
    private Intent forwardPick;

    @Before
    public void aChatWithLiAndOneFromWang() throws Exception {
        final LoginActivity login = logIn("13800000001");
        wang = Store.userByName("13800000003");
        // the profiles the cloud keeps of the two accounts
        NimServer.putUser(new NimUserInfoImpl(wang.id, "王芳", "", null));
        NimServer.putUser(new NimUserInfoImpl(Store.userByName("13800000002").id, "李华", "", null));
        // This text gives a recent chat with wang, and the text sent to li below gives a second
        // one, which is why pick waits for at least two rows.
        NimServer.deliverText(wang.id, wang.id, SessionTypeEnum.P2P, "在吗");
        SessionHelper.startP2PSession(login, Store.userByName("13800000002").id);
        Intent intent = shadowOf(login).getNextStartedActivity();
        // The loop skips any other started intents until one targets ChatP2P.
        while (!ChatP2P.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(login).getNextStartedActivity();
        }
        chat = Robolectric.buildActivity(ChatP2P.class, intent).setup().get();
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("周五见");
        tap(chat.findViewById(R.id.buttonSendMessage));
        // Draining the looper lets the sent message reach the list before the test reads its last
        // row.
        shadowOf(Looper.getMainLooper()).idle();

        // long press the message, 转 发
        ListView list = (ListView) chat.findViewById(R.id.messageListView);
        ListAdapter adapter = list.getAdapter();
        // The last adapter position holds the message just sent.
        View row = adapter.getView(adapter.getCount() - 1, null, list);
        // longClick walks down the row until some view handles the long press, since the row's
        // root may not take long clicks itself.
        assertTrue(longClick(row));
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        int forward = -1;
        for (int i = 0; i < menu.getItems().length; i++) {
            // The menu label is matched with its inner space exactly as shown; forward stays -1
            // when no item matches.
            if ("转 发".equals(menu.getItems()[i].toString())) {
                forward = i;
            }
        }
        menu.clickOnItem(forward);
        // Forwarding opens the picker with startActivityForResult, so the intent is read from the
        // for-result queue.
        forwardPick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(ChatMember.class.getName(), forwardPick.getComponent().getClassName());
        members = Robolectric.buildActivity(ChatMember.class, forwardPick).setup().get();
    }

    @After
    public void restore() throws Exception {
        // One test sets wang's privacy "chat" entry to 3 in place on the shared Store.User, so it
        // is put back to 1 after every test.
        wang.privacy.put("chat", 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theMessageIsForwardedToThePickedChat() throws Exception {
        pick(wang);
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_right) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_right));
        // Confirming is expected to finish the picker with RESULT_OK and a result intent.
        assertTrue(members.isFinishing());
        Intent result = shadowOf(members).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(members).getResultCode());
        // The two activities were built separately, so the picker's result is delivered to the
        // chat by hand; after that, the forwarded text is expected as wang's newest message.
        shadowOf(chat).receiveResult(forwardPick, Activity.RESULT_OK, result);

        List<IMMessage> history = history(wang.id);
        assertEquals("周五见", history.get(history.size() - 1).getContent());
    }

    @Test
    public void aPersonWhoDoesNotTakeMessagesCannotBePicked() throws Exception {
        // With the privacy value 3, picking wang is expected to be refused with a toast, and the
        // picker stays open.
        wang.privacy.put("chat", 3);
        pick(wang);
        await(() -> "因对方设置了隐私，暂不允许给TA发掌信".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!members.isFinishing());
    }

    /** Taps the recent chat shown with the person's name (or account, when no name is known). */
    private void pick(Store.User person) throws Exception {
        final ListView list = (ListView) members.findViewById(R.id.list_view);
        await(() -> list.getAdapter().getCount() >= 2);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            String name = ((TextView) row.findViewById(R.id.text)).getText().toString();
            names.append(name).append('|');
            // A row matches on the card's "name" value or on the raw account id, the id being what
            // a row shows when no name is known; every name seen is collected for the failure
            // message.
            if (name.equals(person.card.optString("name")) || name.equals(person.id)) {
                tapRow(list, i);
                return;
            }
        }
        throw new AssertionError("no recent chat with " + person.id + " in " + names);
    }

    private static boolean longClick(View view) {
        // performLongClick returns true when a listener handled it; otherwise the search goes
        // depth-first through the children, and the first one handled ends it.
        if (view.isLongClickable() && view.performLongClick()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (longClick(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses wang's P2P session with an empty anchor message and up to 20 older messages; the
     * callback's list is stored and polled for, and the result code and exception are not looked
     * at.
     */
    private static List<IMMessage> history(String account) throws Exception {
        final List<List<IMMessage>> got = new ArrayList<>();
        InvocationFuture<List<IMMessage>> future = NIMClient.getService(MsgService.class).queryMessageListEx(
                MessageBuilder.createEmptyMessage(account, SessionTypeEnum.P2P, 0),
                QueryDirectionEnum.QUERY_OLD, 20, true);
        future.setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> result, Throwable exception) {
                got.add(result);
            }
        });
        await(() -> !got.isEmpty());
        return got.get(0);
    }
}
