/*
 * Logs in and opens a one-to-one chat with the second fixture account through SessionHelper, then
 * types and sends a text. It reads the result back from the IM SDK through result, which turns an
 * InvocationFuture callback into a return value by polling. The checks are that this peer's
 * history holds only that text with success status, that the peer heads the recent contacts, and
 * that the input box is emptied after sending.
 */
package com.teldetor.businesscard.im.ui;

import android.content.Intent;
import android.widget.EditText;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import server.Store;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * I1/I2: chat one-to-one; the message sent shows in the chat's history and in my sessions.
 */
public class ChatP2PTest extends AppTest {

    private LoginActivity login;

    @Before
    public void logIn() throws Exception {
        // signed in once Login moves on to Home (a state left by an earlier test does not count)
        login = logIn("13800000001");
        assertTrue(UserUtil.isLogin());
    }

    @Test
    public void aTextSentShowsInHistoryAndSessions() throws Exception {
        final String peer = Store.userByName("13800000002").id;
        // as the screens that open a chat do (card, contacts), from an activity
        SessionHelper.startP2PSession(login, peer);
        Intent intent = shadowOf(login).getNextStartedActivity();
        // The loop skips any other started intents until one targets ChatP2P.
        while (!ChatP2P.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(login).getNextStartedActivity();
        }
        final ChatP2P chat = Robolectric.buildActivity(ChatP2P.class, intent).setup().get();

        assertEquals("说点什么吧…", ((EditText) chat.findViewById(R.id.editTextMessage)).getHint().toString());
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("你好，李总");
        tap(chat.findViewById(R.id.buttonSendMessage));

        MsgService msg = NIMClient.getService(MsgService.class);
        List<IMMessage> history = result(msg.queryMessageListEx(
                MessageBuilder.createEmptyMessage(peer, SessionTypeEnum.P2P, 0),
                QueryDirectionEnum.QUERY_OLD, 20, true));
        // A size of 1 relies on this peer's history being empty when the test starts.
        assertEquals(1, history.size());
        assertEquals("你好，李总", history.get(0).getContent());
        assertEquals(MsgStatusEnum.success, history.get(0).getStatus());
        List<RecentContact> recents = result(msg.queryRecentContacts());
        // The chat just used is expected to be first in the recent contacts.
        assertEquals(peer, recents.get(0).getContactId());
        assertTrue(((EditText) chat.findViewById(R.id.editTextMessage)).getText().length() == 0);
    }

    /**
     * The callback puts whatever result arrives into got and the wait polls until it is there; the
     * code and exception are ignored, so a failed call gives whatever result the callback passed.
     */
    private static <T> T result(InvocationFuture<T> future) throws Exception {
        final List<T> got = new ArrayList<>();
        future.setCallback(new RequestCallbackWrapper<T>() {
            @Override
            public void onResult(int code, T result, Throwable exception) {
                got.add(result);
            }
        });
        await(() -> !got.isEmpty());
        return got.get(0);
    }
}
