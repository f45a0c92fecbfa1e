/*
 * Exercises the chat "+" panel, which sends cards, energy cards, posts and events as custom
 * messages and orders tips. Setup logs in one user and looks up a second as the chat partner. Each
 * sending test opens a P2P or group chat and taps an action through pick, which returns the screen
 * started for a result. The test builds that screen from the started intent, drives it to finish,
 * and hands its result back to the chat with receiveResult. It then reads the session's newest
 * message through lastSent and checks its attachment against the backend's records. The tip test
 * instead follows the tip dialog to a payment screen. After each test the main looper is drained.
 */
package com.teldetor.businesscard.im.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.TeamImpl;
import com.netease.nimlib.TeamMemberImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.energy.ui.NLKMain;
import com.teldetor.businesscard.im.attach.ContentAttachment;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.businesscard.pay.ui.PayMentActivity;
import com.teldetor.businesscard.topic.utils.Choose;
import com.teldetor.businesscard.topic.utils.UploadTopicService;
import com.teldetor.businesscard.zmactivity.ui.ActivityPublish;
import com.teldetor.businesscard.zmactivity.ui.ActivityPublishEdit;
import com.teldetor.mobilecard.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.EnergyApi;
import server.EventApi;
import server.ImApi;
import server.Store;
import server.TopicApi;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * I7: send from a chat's + panel: a card (名片 → ChatMemberRM), an energy card (能量卡 → NLKMain),
 * a post (话题 → Choose → UploadTopicService) and an event (活动 → ActivityPublish) in a group,
 * each as a custom message in the chat's history; a tip (打赏) orders the payment for the group.
 */
public class ChatActionsTest extends AppTest {

    /**
     * Team id used as the IM session id of the seeded group's chat; the group's own id, "900001",
     * travels in the team's extension JSON.
     */
    private static final String TID = "t900001";

    /**
     * SessionHelper starts chats from this activity, and started() reads the intents recorded on
     * its shadow.
     */
    private LoginActivity login;
    private Store.User me;
    private Store.User li;

    @Before
    public void logInAsAMember() throws Exception {
        login = logIn("13800000001");
        me = Store.userByName("13800000001");
        li = Store.userByName("13800000002");
    }

    @After
    public void idle() {
        // Runs main-looper tasks still queued, so callbacks from one test do not fire during the
        // next.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The one-to-one chat with li, as SessionHelper opens it. */
    private ChatP2P openP2P() {
        // Starting a session only records an intent on the login screen's shadow; the chat is then
        // built from that intent.
        SessionHelper.startP2PSession(login, li.id);
        return Robolectric.buildActivity(ChatP2P.class, started(ChatP2P.class)).setup().get();
    }

    /** The seeded group's chat, joined with its secret code (输入群号) first. */
    private ChatGroup openGroup() throws Exception {
        // A one-element array lets the anonymous callback set a flag that await then polls.
        final boolean[] done = new boolean[1];
        // Joins the group on the backend by its code before the team exists on the IM side, as a
        // member would.
        NetHelper.codeJionCircle("CY2026", new NetCallbackAdapter() {
            @Override
            public void onComplete() {
                done[0] = true;
            }
        }, new ReqCommon<Object>() {
            @Override
            protected void parseResult(JSONObject result) {
            }
        });
        await(() -> done[0]);
        // The extension JSON names group 900001; the chat uses that id to load members, and the
        // panel actions pass it on as the circle id.
        NimServer.putTeam(new TeamImpl(TID, "创业者交流社群", me.id, "{\"id\":\"900001\"}"));
        NimServer.putTeamMember(new TeamMemberImpl(TID, me.id, TeamMemberType.Normal, null));
        SessionHelper.startTeamSession(login, TID);
        final ChatGroup chat = Robolectric.buildActivity(ChatGroup.class, started(ChatGroup.class)).setup().get();
        // The backend serving the group's member list is the sign that the chat has finished
        // loading.
        await(() -> ImApi.CHAT_MEMBERS.containsKey("900001"));
        return chat;
    }

    /**
     * getNextStartedActivity consumes intents in order, so the loop discards any screen started
     * earlier. If none matches, it reaches null and the test fails with a NullPointerException.
     */
    private Intent started(Class<?> screen) {
        Intent intent = shadowOf(login).getNextStartedActivity();
        while (!screen.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(login).getNextStartedActivity();
        }
        return intent;
    }

    /** Taps the + panel's action and returns the screen it asks a result of. */
    private static ShadowActivity.IntentForResult pick(Activity chat, int title, Class<?> screen) {
        // The + button reveals the actions layout; action() then finds the entry by its displayed
        // title.
        tap(chat.findViewById(R.id.buttonMoreFuntionInText));
        tap(action(chat, chat.getString(title)));
        // The action must have started a screen for a result. Its intent is kept so the test can
        // build that screen and route the result back to the chat.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(screen.getName(), pick.intent.getComponent().getClassName());
        return pick;
    }

    /** The last message of the session's history, which the chat shows last too. */
    private static ContentAttachment lastSent(Activity chat, String session, SessionTypeEnum type) throws Exception {
        // The list holds the callback's result; its first add ends the await below.
        final List<List<IMMessage>> got = new ArrayList<>();
        // An empty message for the session serves as the query anchor, asking for up to 20 older
        // messages. The last element of the result is taken as the newest.
        NIMClient.getService(MsgService.class).queryMessageListEx(
                MessageBuilder.createEmptyMessage(session, type, 0),
                QueryDirectionEnum.QUERY_OLD, 20, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        got.add(result);
                    }
                });
        await(() -> !got.isEmpty());
        IMMessage sent = got.get(0).get(got.get(0).size() - 1);
        assertEquals(MsgTypeEnum.custom, sent.getMsgType());
        // Idling lets the chat's message list take in the new message before it is compared.
        shadowOf(Looper.getMainLooper()).idle();
        ListView shown = (ListView) chat.findViewById(R.id.messageListView);
        // Comparing by uuid requires that the list's last item is the same message as the
        // history's last, not merely one with equal content.
        assertEquals(sent.getUuid(), ((IMMessage) shown.getAdapter().getItem(shown.getAdapter().getCount() - 1)).getUuid());
        return (ContentAttachment) sent.getAttachment();
    }

    @Test
    public void myCardIsSentAsACardMessage() throws Exception {
        ChatP2P chat = openP2P();
        ShadowActivity.IntentForResult pick = pick(chat, R.string.im_action_card, ChatMemberRM.class);

        final ChatMemberRM members = Robolectric.buildActivity(ChatMemberRM.class, pick.intent).setup().get();
        final ListView list = (ListView) members.findViewById(R.id.mList);
        // The picker loads cards asynchronously, so the test waits until at least one row besides
        // the headers exists.
        await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        // my own card comes first
        tapRow(list, 1);
        // Confirming the dialog is what makes the picker finish with its result.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnQD));
        assertTrue(members.isFinishing());
        // Activities built separately by Robolectric do not pass results to each other, so the
        // picker's result code and intent are handed to the chat by hand. Only then does the chat
        // send the message.
        shadowOf(chat).receiveResult(pick.intent, shadowOf(members).getResultCode(),
                shadowOf(members).getResultIntent());

        ContentAttachment card = lastSent(chat, li.id, SessionTypeEnum.P2P);
        assertEquals(11, card.getContentType());
        assertEquals(me.id, card.getId());
        assertEquals("https://m.example/zhangmen/card/info/detail-share-" + me.id + "?shareUserId=" + me.id,
                card.getLink());
    }

    @Test
    public void todaysEnergyCardIsSentAsAnEnergyCardMessage() throws Exception {
        ChatP2P chat = openP2P();
        ShadowActivity.IntentForResult pick = pick(chat, R.string.im_action_energy, NLKMain.class);
        // The chat marks the request with fromChat=true, and the energy screen is built from that
        // same intent.
        assertTrue(pick.intent.getBooleanExtra("fromChat", false));

        final NLKMain energy = Robolectric.buildActivity(NLKMain.class, pick.intent).setup().get();
        // Waits until the day's card text has loaded, so the share button acts on a loaded card.
        await(() -> "每一个不曾起舞的日子，都是对生命的辜负。".contentEquals(
                ((TextView) energy.findViewById(R.id.mTxtContent)).getText()));
        tap(energy.findViewById(R.id.mBtnShare));
        // Sharing finishes the screen asynchronously, so it is awaited instead of asserted at
        // once.
        await(energy::isFinishing);
        shadowOf(chat).receiveResult(pick.intent, shadowOf(energy).getResultCode(),
                shadowOf(energy).getResultIntent());

        ContentAttachment card = lastSent(chat, li.id, SessionTypeEnum.P2P);
        assertEquals(14, card.getContentType());
        assertEquals("每一个不曾起舞的日子，都是对生命的辜负。", card.getTitle());
        // The attachment's id must name a card that the backend stored.
        assertTrue(EnergyApi.card(card.getId()) != null);
        assertEquals("https://m.example/zhangmen/powercard/shared-detail-" + card.getId() + "/" + me.id,
                card.getLink());
    }

    @Test
    public void aPostPublishedFromAGroupChatIsSentThere() throws Exception {
        ChatGroup chat = openGroup();
        ShadowActivity.IntentForResult pick = pick(chat, R.string.im_action_topic, Choose.class);
        // The topic screen receives the group's id, not the team id, as circleId.
        assertEquals("900001", pick.intent.getStringExtra("circleId"));

        final Choose post = Robolectric.buildActivity(Choose.class, pick.intent).setup().get();
        ((EditText) post.findViewById(R.id.edit)).setText("周五晚上线下交流，欢迎报名");
        tap(post.findViewById(R.id.fabu));
        // Publishing starts an upload service instead of posting directly; the test checks its
        // class and runs it itself.
        Intent upload = shadowOf(post).getNextStartedService();
        assertEquals(UploadTopicService.class.getName(), upload.getComponent().getClassName());
        // create() followed by startCommand with flags 0 and start id 1 runs the upload the way
        // the system would start it.
        Robolectric.buildService(UploadTopicService.class, upload).create().startCommand(0, 1);
        await(post::isFinishing);
        shadowOf(chat).receiveResult(pick.intent, shadowOf(post).getResultCode(),
                shadowOf(post).getResultIntent());

        ContentAttachment topic = lastSent(chat, TID, SessionTypeEnum.Team);
        assertEquals(1, topic.getContentType());
        assertEquals("周五晚上线下交流，欢迎报名", topic.getTitle());
        assertEquals("900001", topic.getBizId());
        // The post's text must also reach the backend's stored topic, not just the message title.
        assertEquals("周五晚上线下交流，欢迎报名", TopicApi.topic(topic.getId()).getString("topicContent"));
        assertEquals("https://m.example/zm/topic/" + topic.getId(), topic.getLink());
    }

    @Test
    public void anEventPublishedFromAGroupChatIsSentThere() throws Exception {
        ChatGroup chat = openGroup();
        ShadowActivity.IntentForResult pick = pick(chat, R.string.im_action_activity, ActivityPublish.class);
        // The event screen receives the group's id under the key "qzid".
        assertEquals("900001", pick.intent.getStringExtra("qzid"));

        final ActivityPublish event = Robolectric.buildActivity(ActivityPublish.class, pick.intent).setup().get();
        ((EditText) event.findViewById(R.id.mEditTitle)).setText("名片设计分享沙龙");
        tap(event.findViewById(R.id.mTxtContent));
        // The description is edited on its own screen, started for a result from the event screen.
        Intent edit = shadowOf(event).getNextStartedActivityForResult().intent;
        ActivityPublishEdit details = Robolectric.buildActivity(ActivityPublishEdit.class, edit).setup().get();
        ((EditText) details.findViewById(R.id.mEdit)).setText("邀请资深设计师分享名片设计的经验与趋势，欢迎大家报名参加。");
        tap(details.findViewById(R.id.mBtnRight));
        // today at 23:59 and the first city of the wheels
        tap(event.findViewById(R.id.mTxtTime));
        // Confirming the date dialog, which opens on today, leads to a time dialog once the looper
        // runs.
        tap(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(23, 59);
        tap(time.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        tap(event.findViewById(R.id.mTxtCity));
        // The city wheel dialog appears asynchronously. The test waits until the latest dialog is
        // a showing AlertDialog with a confirm button before tapping it.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnQD) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnQD));

        // With title, description, time and city filled in, the right button publishes the event
        // and finishes the screen.
        tap(event.findViewById(R.id.right_button));
        await(event::isFinishing);
        shadowOf(chat).receiveResult(pick.intent, shadowOf(event).getResultCode(),
                shadowOf(event).getResultIntent());

        ContentAttachment sent = lastSent(chat, TID, SessionTypeEnum.Team);
        assertEquals(3, sent.getContentType());
        assertEquals("名片设计分享沙龙", sent.getTitle());
        assertEquals("900001", sent.getBizId());
        assertEquals("900001", EventApi.event(sent.getId()).getString("circleId"));
        // The message links to the backend event's staticUrl, so both must agree.
        assertEquals(EventApi.event(sent.getId()).getString("staticUrl"), sent.getLink());
    }

    @Test
    public void aTipFromAGroupChatIsOrderedForTheGroup() throws Exception {
        ChatGroup chat = openGroup();
        tap(chat.findViewById(R.id.buttonMoreFuntionInText));
        tap(action(chat, chat.getString(R.string.im_action_reward)));
        // The reward action shows a dialog whose heading names the group.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("向创业者交流社群打赏", ((TextView) tip.findViewById(R.id.tv_group_name)).getText().toString());

        // the group's six amounts, laid out; 10 picked
        final android.support.v7.widget.RecyclerView amounts =
                (android.support.v7.widget.RecyclerView) tip.findViewById(R.id.recyclerview);
        // A RecyclerView creates its child cells only when measured and laid out. Both are
        // repeated until all six amount cells exist.
        await(() -> {
            amounts.measure(0, 0);
            amounts.layout(0, 0, 900, 600);
            return amounts.getChildCount() == 6;
        });
        tap(amounts.getChildAt(3));
        shadowOf(Looper.getMainLooper()).idle();
        // Empties the list of intents started earlier, so the next one read is the payment order.
        while (shadowOf(chat).getNextStartedActivity() != null) {
            // screens started before (Robolectric keeps one list)
        }
        tap(tip.findViewById(R.id.tv_go_pay));
        // The order is placed asynchronously; peek waits without consuming the intent that is read
        // next.
        await(() -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent order = shadowOf(chat).getNextStartedActivity();
        assertEquals(PayMentActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(10.0, order.getDoubleExtra("price", 0), 0.001);
        assertEquals(1001, order.getIntExtra("payType", 0));
        // The payment extras must carry the group's id, so the tip is paid to this group.
        assertTrue(order.getStringExtra("payExtras").contains("900001"));
    }

    /**
     * Searches only the direct children of the actions layout for a TextView whose text equals the
     * title exactly. If none matches it throws AssertionError, so the failure names the missing
     * action.
     */
    private static View action(Activity chat, String title) {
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
