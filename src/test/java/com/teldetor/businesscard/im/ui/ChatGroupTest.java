/*
 * Tests the group chat screen. Setup logs in, joins the seeded group on the backend by its code
 * and waits for completion. It then puts the team and the current user's membership into the fake
 * IM server, with extension JSON naming group 900001. open() starts a team session from the login
 * screen and builds ChatGroup from the first started intent that names it. Each test waits for
 * ImApi.CHAT_MEMBERS to hold the group before acting. The tests check a sent message in history
 * and recent contacts through result(), the banner, announcement and more-grid, and the check-in
 * action gated by the group's stored sign-in right.
 */
package com.teldetor.businesscard.im.ui;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.TeamImpl;
import com.netease.nimlib.TeamMemberImpl;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.mobilecard.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import server.ImApi;
import server.Store;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * I4: chat in a group (ChatGroup, opened by SessionHelper.startTeamSession): the message sent
 * shows in the team's history and my sessions, and opening the chat is reported.
 * I7 (in a group): the + panel's check-in.
 */
public class ChatGroupTest extends AppTest {

    /**
     * Team id used as the IM session id; the group's own id, "900001", is carried in the team's
     * extension JSON.
     */
    private static final String TID = "t900001";

    private LoginActivity login;
    private Store.User me;

    @Before
    public void logInAsAMember() throws Exception {
        login = logIn("13800000001");
        me = Store.userByName("13800000001");
        // join the seeded group with its secret code, as 输入群号 does
        final boolean[] done = new boolean[1];
        // A one-element array lets the anonymous callback set a flag that await then polls.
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
        // the group's team, as the cloud hands it to a member
        NimServer.putTeam(new TeamImpl(TID, "创业者交流社群", me.id, "{\"id\":\"900001\"}"));
        NimServer.putTeamMember(new TeamMemberImpl(TID, me.id, TeamMemberType.Normal, null));
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Intents are consumed in order, so the loop discards any screen started before ChatGroup. It
     * reaches null, and a NullPointerException, if ChatGroup was never started.
     */
    private ChatGroup open() {
        SessionHelper.startTeamSession(login, TID);
        Intent intent = shadowOf(login).getNextStartedActivity();
        while (!ChatGroup.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(login).getNextStartedActivity();
        }
        return Robolectric.buildActivity(ChatGroup.class, intent).setup().get();
    }

    @Test
    public void aMessageSentShowsInTheTeamsHistoryAndMySessions() throws Exception {
        final ChatGroup chat = open();
        // Waits until the served member list includes the current user, so the chat treats them as
        // a member before the message is sent.
        await(() -> ImApi.CHAT_MEMBERS.containsKey("900001")
                && ImApi.CHAT_MEMBERS.get("900001").containsKey(me.id));

        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("大家好");
        tap(chat.findViewById(R.id.buttonSendMessage));

        MsgService msg = NIMClient.getService(MsgService.class);
        // result() turns each asynchronous query into a value by waiting for its callback.
        List<IMMessage> history = result(msg.queryMessageListEx(
                MessageBuilder.createEmptyMessage(TID, SessionTypeEnum.Team, 0),
                QueryDirectionEnum.QUERY_OLD, 20, true));
        assertEquals("大家好", history.get(history.size() - 1).getContent());
        boolean listed = false;
        // The flag is OR-ed over all recent contacts, so the team only has to appear somewhere in
        // the list.
        for (RecentContact recent : result(msg.queryRecentContacts())) {
            listed |= TID.equals(recent.getContactId());
        }
        assertTrue(listed);
    }

    @Test
    public void theAnnouncementAndTheMoreGridOpen() throws Exception {
        final ChatGroup chat = open();
        await(() -> ImApi.CHAT_MEMBERS.containsKey("900001"));
        // the group's promoted product: its picture's placeholder, the countdown's units, its buyers in full
        final android.view.View banner = chat.findViewById(R.id.layout_banner);
        // Waits until the banner is on screen and shows the product's title before its parts are
        // checked.
        await(() -> banner.isShown() && find(banner, "创业者年会门票") != null);
        shadowOf(Looper.getMainLooper()).idle();
        // Checks that the product image's drawee hierarchy has a placeholder image set.
        assertTrue(((com.teldetor.businesscard.widget.GYImageView) banner.findViewById(R.id.iv_bannner_icon))
                .getHierarchy().hasPlaceholderImage());
        android.view.View days = find(banner, "天");
        assertTrue(days != null && days.isShown());
        android.widget.TextView buyers = banner.findViewById(R.id.tv_buy_num);
        assertEquals("3", buyers.getText().toString());
        android.graphics.Rect shown = new android.graphics.Rect();
        // The visible rectangle must exist and be at least one line tall, so the buyer count is
        // not clipped away.
        assertTrue(buyers.getGlobalVisibleRect(shown) && shown.height() >= buyers.getLineHeight());
        tap(chat.findViewById(R.id.right_second_button));
        android.app.Dialog announcement = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(announcement.isShowing());
        // With no announcement stored, the dialog shows the no-data text.
        assertEquals(chat.getString(R.string.chat_group_dialog_announcement_no_data),
                ((android.widget.TextView) announcement.findViewById(R.id.tv_content)).getText().toString());
        tap(announcement.findViewById(R.id.btn_ok));

        tap(chat.findViewById(R.id.right_button));
        android.widget.PopupWindow grid = shadowOf(chat.getApplication()).getLatestPopupWindow();
        assertTrue(grid.isShowing());
        android.widget.GridView cells = (android.widget.GridView) grid.getContentView();
        // a frame passes: the pop-up lays its cells out
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        // Grid cells are cast to TextView and matched on their text; any cell equal to the
        // group-detail label is tapped.
        for (int i = 0; i < cells.getChildCount(); i++) {
            android.widget.TextView cell = (android.widget.TextView) cells.getChildAt(i);
            if (chat.getString(R.string.chat_group_detail).equals(cell.getText().toString())) {
                tap(cell);
            }
        }
        Intent detail = shadowOf(chat).getNextStartedActivity();
        assertEquals("com.teldetor.businesscard.group.main.ui.GroupDetailActivity",
                detail.getComponent().getClassName());
        // The detail screen receives the group's id, not the team id, as extra_id.
        assertEquals("900001", detail.getStringExtra("extra_id"));
    }

    /** I7: the + panel's 签到 opens the group's check-in once the group has the right to it. */
    @Test
    public void theCheckInActionNeedsTheGroupsRight() throws Exception {
        ChatGroup chat = open();
        await(() -> ImApi.CHAT_MEMBERS.containsKey("900001"));
        tap(chat.findViewById(R.id.buttonMoreFuntionInText));
        tap(action(chat, chat.getString(R.string.im_action_sign_in)));
        // Before any right is stored, the tap only shows the rights toast and opens nothing.
        assertEquals(chat.getString(R.string.group_action_auth),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // the group's rights as the group home stores them
        com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl groups =
                new com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl();
        com.teldetor.businesscard.group.main.bean.GroupProfileBean group = groups.findGroupById("900001");
        // The group may not be stored locally yet, so a bare profile is built with the group's id.
        if (group == null) {
            group = new com.teldetor.businesscard.group.main.bean.GroupProfileBean();
            group.id = "900001";
            group.basic = new com.teldetor.businesscard.group.main.bean.GroupBean();
            group.basic.id = "900001";
        }
        group.auth = new com.teldetor.businesscard.group.main.bean.GroupAuthBean();
        group.auth.id = "900001";
        group.auth.signInAuth = 1;
        // signInAuth = 1 is stored. The second tap then opens check-in, so the action reads the
        // stored rights when tapped.
        groups.saveOrUpdate(group);
        tap(action(chat, chat.getString(R.string.im_action_sign_in)));
        Intent signIn = shadowOf(chat).getNextStartedActivity();
        // Skips other started screens; if no SignInActivity was started, the loop ends on null and
        // the next line throws.
        while (signIn != null && !signIn.getComponent().getClassName().endsWith("SignInActivity")) {
            signIn = shadowOf(chat).getNextStartedActivity();
        }
        assertEquals("900001", signIn.getStringExtra("circleId"));
    }

    /**
     * Searches only the direct children of the actions layout for a TextView with exactly this
     * title, throwing AssertionError when none matches.
     */
    private static android.view.View action(ChatGroup chat, String title) {
        android.view.ViewGroup actions = (android.view.ViewGroup) chat.findViewById(R.id.actionsLayout);
        for (int i = 0; i < actions.getChildCount(); i++) {
            android.view.View action = actions.getChildAt(i);
            if (action instanceof android.widget.TextView
                    && title.equals(((android.widget.TextView) action).getText().toString())) {
                return action;
            }
        }
        throw new AssertionError("no action " + title);
    }

    /**
     * Registers a callback that keeps the first result, waits for it and returns it. The status
     * code and exception are ignored, so a failed request yields whatever result the callback was
     * given.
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
