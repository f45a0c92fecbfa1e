/*
 * Tests the group chat inside an audio live's streaming screen. Setup makes sure the group's
 * member has joined the team; this is done once per JVM, because the fake backend keeps members.
 * It then logs in with the group, grants camera, audio and storage permissions, opens the group's
 * home, and waits until the stored profile carries a nonzero team id. liveRoomChat creates an
 * audio live and finds the ChatGroupFragment in the streaming screen. One test sends a text and
 * reads it back as the member; the other delivers the member's text and looks for their name in
 * the room and in the @ picker.
 */
package com.teldetor.businesscard.im.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.im.ait.ui.AitContactsListActivity;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live_v2.view.StreamingDetailActivity;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * I11: chat inside a live room: an audio live's streaming screen holds ChatGroupFragment, which
 * sends to the group's team, and so to its members, and names those who speak there.
 */
public class ChatGroupFragmentTest extends LiveTest {

    /** The group's team: tId TEAM_BASE - 1 for the first group of stubs/server/seed-live.json (LiveApi). */
    private static final String TID = "69999999";

    /**
     * GroupSteps is given LiveTest's await, so its steps poll for conditions the same way the
     * tests do.
     */
    private final GroupSteps mSteps = new GroupSteps(LiveTest::await);

    @Before
    public void setUp() throws Exception {
        bindDocService();
        // a member of the group joins it from its home, on their own phone (once: the backend
        // keeps its members for the JVM)
        if (NIMClient.getService(TeamService.class).queryTeamMemberBlock(TID,
                Store.userByName(GroupSteps.MEMBER).id) == null) {
            mSteps.join(GroupSteps.MEMBER, GROUP_ID);
            mSteps.closeAll();
        }
        logInWithGroup();
        // Granting these on the application's shadow lets the permission checks of the live and
        // streaming screens pass without prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the group's home stores its profile, which names the group's team
        mSteps.openHome(GROUP_ID);
        await(() -> {
            GroupProfileBean group = new GroupDaoImpl().findGroupById(GROUP_ID);
            // A profile with tid 0 has not yet been linked to its team, so the test waits for a
            // nonzero value.
            return group != null && group.basic.tid != 0;
        });
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        mSteps.closeAll();
    }

    @Test
    public void aMessageSentInTheLiveRoomReachesTheGroupsMembers() throws Exception {
        ChatGroupFragment chat = liveRoomChat();
        ((EditText) chat.getView().findViewById(R.id.editTextMessage)).setText("欢迎大家");
        tap(chat.getView().findViewById(R.id.buttonSendMessage));

        // the group's member, signing in, gets it in the group's team
        String tid = String.valueOf(new GroupDaoImpl().findGroupById(GROUP_ID).basic.tid);
        // Logging in as the member switches the IM client's account, so the history query below
        // sees what that member received.
        logIn(GroupSteps.MEMBER);
        final List<List<IMMessage>> got = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryMessageListEx(
                MessageBuilder.createEmptyMessage(tid, SessionTypeEnum.Team, 0),
                QueryDirectionEnum.QUERY_OLD, 20, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        got.add(result);
                    }
                });
        await(() -> !got.isEmpty());
        // The last element of the query result is taken as the newest message.
        IMMessage received = got.get(0).get(got.get(0).size() - 1);
        assertEquals("欢迎大家", received.getContent());
        assertEquals(Store.userByName("13800000001").id, received.getFromAccount());
    }

    @Test
    public void theLiveRoomNamesTheMembersWhoSpeakAndCanBeMentioned() throws Exception {
        ChatGroupFragment chat = liveRoomChat();
        // the group's member (李华 on their card) says something in the group's team
        NimServer.deliverText(Store.userByName(GroupSteps.MEMBER).id, TID, SessionTypeEnum.Team, "大家好");
        View room = chat.getView();
        // Waits for the delivered text to show. The room is then measured and laid out at 480x800
        // before the sender's name is searched for.
        await(() -> find(room, "大家好") != null);
        room.measure(0, 0);
        room.layout(0, 0, 480, 800);
        assertNotNull(find(room, "李华"));

        // "@" opens the member picker, which names them too
        ((EditText) room.findViewById(R.id.editTextMessage)).append("@");
        ShadowActivity.IntentForResult pick = shadowOf(chat.getActivity()).getNextStartedActivityForResult();
        assertEquals(AitContactsListActivity.class.getName(), pick.intent.getComponent().getClassName());
        AitContactsListActivity members = Robolectric.buildActivity(AitContactsListActivity.class,
                pick.intent).setup().get();
        RecyclerView list = (RecyclerView) members.findViewById(R.id.recycler_view);
        // The picker loads its members asynchronously and is laid out before its rows are
        // searched.
        await(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertNotNull(find(list, "李华"));
    }

    /** The chat of an audio live's streaming screen, the live created by the group's owner. */
    private ChatGroupFragment liveRoomChat() throws Exception {
        final com.teldetor.businesscard.live.ui.LiveSetting setting = Robolectric.buildActivity(
                com.teldetor.businesscard.live.ui.LiveSetting.class, videoLive().putExtra("liveType", 2)).setup().get();
        tap(setting.findViewById(R.id.text_create));
        // peek waits for the streaming screen to be started without consuming its intent, which
        // the next line reads.
        await(() -> shadowOf(setting).peekNextStartedActivity() != null);
        Intent streaming = shadowOf(setting).getNextStartedActivity();
        assertEquals(StreamingDetailActivity.class.getName(), streaming.getComponent().getClassName());
        StreamingDetailActivity activity = Robolectric.buildActivity(StreamingDetailActivity.class,
                streaming).setup().get();
        ChatGroupFragment chat = null;
        // The loop keeps the last ChatGroupFragment found among the host's fragments; the
        // assertion fails if there is none.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChatGroupFragment) {
                chat = (ChatGroupFragment) fragment;
            }
        }
        assertTrue(chat != null);
        return chat;
    }
}
