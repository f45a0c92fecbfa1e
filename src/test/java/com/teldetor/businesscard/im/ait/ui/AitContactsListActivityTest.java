/*
 * Tests @-mentioning a group member. Before each test the user logs in, a two-member team is put
 * into NimServer and the team chat is opened from the intent SessionHelper starts. Typing "@" in
 * the chat input starts AitContactsListActivity for a result with the team id; the test builds
 * that screen, taps its only row, hands the result back to the chat and checks the text written
 * into the input.
 */
package com.teldetor.businesscard.im.ait.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.NimUserInfoImpl;
import com.netease.nimlib.TeamImpl;
import com.netease.nimlib.TeamMemberImpl;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.im.ui.ChatGroup;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import server.Store;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * I10: @-mention a group member: typing "@" in a group chat opens AitContactsListActivity; the
 * member picked is written into the input.
 */
public class AitContactsListActivityTest extends AppTest {

    /**
     * The team id used both to build the team and to check the extra passed to the member list.
     */
    private static final String TID = "t900001";

    private ChatGroup chat;

    @Before
    public void aGroupChatWithLi() throws Exception {
        final LoginActivity login = logIn("13800000001");
        Store.User me = Store.userByName("13800000001");
        Store.User li = Store.userByName("13800000002");
        // the group's team and its members, as the cloud hands them over
        NimServer.putUser(new NimUserInfoImpl(li.id, "李华", "", null));
        NimServer.putTeam(new TeamImpl(TID, "创业者交流社群", me.id, "{\"id\":\"900001\"}"));
        NimServer.putTeamMember(new TeamMemberImpl(TID, me.id, TeamMemberType.Normal, null));
        NimServer.putTeamMember(new TeamMemberImpl(TID, li.id, TeamMemberType.Normal, null));
        // Starting the session may start other activities first, so intents are taken from the
        // queue until the ChatGroup one.
        SessionHelper.startTeamSession(login, TID);
        Intent intent = shadowOf(login).getNextStartedActivity();
        while (!ChatGroup.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(login).getNextStartedActivity();
        }
        chat = Robolectric.buildActivity(ChatGroup.class, intent).setup().get();
    }

    /**
     * Runs work still queued on the main looper after each test finishes.
     */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aMemberPickedAfterAnAtIsWrittenIn() throws Exception {
        EditText input = (EditText) chat.findViewById(R.id.editTextMessage);
        // Appending "@" is expected to start the member list for a result straight away.
        input.append("@");
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(AitContactsListActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(TID, pick.intent.getStringExtra("EXTRA_ID"));

        final AitContactsListActivity members = Robolectric.buildActivity(AitContactsListActivity.class,
                pick.intent).setup().get();
        final RecyclerView list = (RecyclerView) members.findViewById(R.id.recycler_view);
        // One row out of two members: only Li is listed, not the user who is logged in.
        await(() -> list.getAdapter().getItemCount() == 1);
        // the only other member
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        // Passes the member list's result code and intent back to the chat, as the framework would
        // when that screen finishes.
        shadowOf(chat).receiveResult(pick.intent, shadowOf(members).getResultCode(),
                shadowOf(members).getResultIntent());
        // The input keeps the typed "@" and gains the picked member's name and a trailing space.
        assertEquals("@李华 ", input.getText().toString());
    }
}
