/*
 * Checks that tapping special message rows opens the right screen. Each test first puts messages
 * on the test IM server, either custom attachments serialized with toJson(false) or plain texts.
 * open then starts the P2P or team session and builds ChatP2P or ChatGroup from the started
 * intent. Rows are counted from the end of the list, since the delivered messages are the newest.
 * click taps the first view in a row that has a click listener, while the text cases tap the text
 * body view directly.
 */
package com.teldetor.businesscard.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.NimUserInfoImpl;
import com.netease.nimlib.TeamImpl;
import com.netease.nimlib.TeamMemberImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.group.ui.GroupFind;
import com.teldetor.businesscard.im.attach.ContentAttachment;
import com.teldetor.businesscard.im.attach.SignInAttachment;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.businesscard.signin.ui.SignInActivity;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import server.Store;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * I12: open special messages: a card, a link and a text's links in a one-to-one chat, a check-in in a group
 * chat.
 */
public class MsgViewHolderTest extends AppTest {

    private LoginActivity login;
    private Store.User me;
    private Store.User li;

    @Before
    public void logIn() throws Exception {
        login = logIn("13800000001");
        me = Store.userByName("13800000001");
        li = Store.userByName("13800000002");
        // Gives li a display name for the P2P chat the tests open.
        NimServer.putUser(new NimUserInfoImpl(li.id, "李华", "", null));
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCardOpensTheCardAndALinkOpensTheBrowser() throws Exception {
        ContentAttachment card = new ContentAttachment();
        card.setContentType(11);
        // The id set here is what the card screen is expected to receive as extra_id.
        card.setId(Store.userByName("13800000003").id);
        card.setTitle("王芳的掌门名片");
        // Sender and session are both li.id, so the message lands in the P2P chat with li.
        NimServer.deliverCustom(li.id, li.id, SessionTypeEnum.P2P, card.toJson(false));
        ContentAttachment link = new ContentAttachment();
        link.setContentType(44);
        link.setTitle("活动报名");
        link.setLink("https://m.example/spa/event/1");
        NimServer.deliverCustom(li.id, li.id, SessionTypeEnum.P2P, link.toJson(false));

        Activity chat = open(li.id, true);
        ListView list = (ListView) chat.findViewById(R.id.messageListView);
        // The card was delivered before the link, so it sits second from the end.
        assertTrue(click(list, list.getAdapter().getCount() - 2));
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(CardDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(Store.userByName("13800000003").id, opened.getStringExtra("extra_id"));

        assertTrue(click(list, list.getAdapter().getCount() - 1));
        opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(OutWeb.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://m.example/spa/event/1", opened.getStringExtra("extra_url"));
    }

    @Test
    public void aTextsLinksOpenTheCirclesAndTheBrowser() throws Exception {
        // The text is Constant.ToCircleList itself, so tapping its body is expected to open
        // GroupFind.
        NimServer.deliverText(li.id, li.id, SessionTypeEnum.P2P, Constant.ToCircleList);
        NimServer.deliverText(li.id, li.id, SessionTypeEnum.P2P, "https://m.example/spa/event/1");

        Activity chat = open(li.id, true);
        ListView list = (ListView) chat.findViewById(R.id.messageListView);
        // The text body view is tapped directly, rather than through clickFirst.
        tap(shownRow(list, list.getAdapter().getCount() - 2).findViewById(R.id.nim_message_item_text_body));
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(GroupFind.class.getName(), opened.getComponent().getClassName());

        tap(shownRow(list, list.getAdapter().getCount() - 1).findViewById(R.id.nim_message_item_text_body));
        opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(OutWeb.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://m.example/spa/event/1", opened.getStringExtra("extra_url"));
    }

    @Test
    public void aCheckInOpensTheGroupsCheckIn() throws Exception {
        String tid = "t900001";
        // The team's JSON carries id 900001, which SignInActivity is expected to receive as
        // circleId rather than the team id.
        NimServer.putTeam(new TeamImpl(tid, "创业者交流社群", li.id, "{\"id\":\"900001\"}"));
        // Adds the logged-in account as a normal member of the team.
        NimServer.putTeamMember(new TeamMemberImpl(tid, me.id, TeamMemberType.Normal, null));
        SignInAttachment signIn = new SignInAttachment();
        signIn.setContentType(41);
        signIn.setId("1");
        signIn.setTitle("今日签到");
        // Delivered from li into the team session tid, so it shows in the group chat.
        NimServer.deliverCustom(li.id, tid, SessionTypeEnum.Team, signIn.toJson(false));

        Activity chat = open(tid, false);
        ListView list = (ListView) chat.findViewById(R.id.messageListView);
        assertTrue(click(list, list.getAdapter().getCount() - 1));
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("900001", opened.getStringExtra("circleId"));
    }

    private Activity open(String session, boolean p2p) {
        if (p2p) {
            SessionHelper.startP2PSession(login, session);
        } else {
            SessionHelper.startTeamSession(login, session);
        }
        // The p2p flag chooses both the SessionHelper call and the activity class to wait for.
        Class<? extends Activity> screen = p2p ? ChatP2P.class : ChatGroup.class;
        Intent intent = shadowOf(login).getNextStartedActivity();
        // The loop skips any other started intents until one targets the chosen screen.
        while (!screen.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(login).getNextStartedActivity();
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the message row at position (the first view in it that takes clicks). */
    private static boolean click(ListView list, int position) {
        return clickFirst(shownRow(list, position));
    }

    private static boolean clickFirst(View view) {
        // The row itself is checked first, then its children depth-first; the first view with a
        // listener is tapped, and false means the row has nothing clickable.
        if (view.hasOnClickListeners()) {
            tap(view);
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickFirst(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
