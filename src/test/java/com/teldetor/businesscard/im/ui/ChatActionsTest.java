package com.teldetor.businesscard.im.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.im.attach.ContentAttachment;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.Store;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * I7: send a card from a chat's + panel (名片 → ChatMemberRM → pick → the card as a custom
 * message).
 */
public class ChatActionsTest extends AppTest {

    private Store.User me;
    private Store.User li;
    private ChatP2P chat;

    @Before
    public void aChatWithLi() throws Exception {
        final LoginActivity login = logIn("13800000001");
        me = Store.userByName("13800000001");
        li = Store.userByName("13800000002");
        SessionHelper.startP2PSession(login, li.id);
        Intent intent = shadowOf(login).getNextStartedActivity();
        while (!ChatP2P.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(login).getNextStartedActivity();
        }
        chat = Robolectric.buildActivity(ChatP2P.class, intent).setup().get();
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void myCardIsSentAsACardMessage() throws Exception {
        chat.findViewById(R.id.buttonMoreFuntionInText).performClick();
        action(chat.getString(R.string.im_action_card)).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(ChatMemberRM.class.getName(), pick.intent.getComponent().getClassName());

        final ChatMemberRM members = Robolectric.buildActivity(ChatMemberRM.class, pick.intent).setup().get();
        final ListView list = (ListView) members.findViewById(R.id.mList);
        await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        // my own card comes first
        list.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnQD).performClick();
        assertTrue(members.isFinishing());
        shadowOf(chat).receiveResult(pick.intent, shadowOf(members).getResultCode(),
                shadowOf(members).getResultIntent());

        final List<List<IMMessage>> got = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryMessageListEx(
                MessageBuilder.createEmptyMessage(li.id, SessionTypeEnum.P2P, 0),
                QueryDirectionEnum.QUERY_OLD, 20, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        got.add(result);
                    }
                });
        await(() -> !got.isEmpty());
        IMMessage sent = got.get(0).get(got.get(0).size() - 1);
        assertEquals(MsgTypeEnum.custom, sent.getMsgType());
        ContentAttachment card = (ContentAttachment) sent.getAttachment();
        assertEquals(11, card.getContentType());
        assertEquals(me.id, card.getId());
        assertTrue(card.getLink(), card.getLink().endsWith("detail-share-" + me.id + "?shareUserId=" + me.id));
    }

    private View action(String title) {
        ViewGroup actions = (ViewGroup) chat.findViewById(R.id.actionsLayout);
        for (int i = 0; i < actions.getChildCount(); i++) {
            View action = actions.getChildAt(i);
            if (action instanceof TextView && title.equals(((TextView) action).getText().toString())) {
                return action;
            }
        }
        throw new AssertionError("no action " + title);
    }
}
