package com.teldetor.businesscard.im.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.TeamImpl;
import com.netease.nimlib.TeamMemberImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live_v2.view.StreamingDetailActivity;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * I11: chat inside a live room: an audio live's streaming screen holds ChatGroupFragment, which
 * sends to the group's team.
 */
public class ChatGroupFragmentTest extends LiveTest {

    private static final int TID = 7001;

    @Before
    public void setUp() throws Exception {
        logInWithGroup();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the group's team, as the group home stores it and the cloud hands it over
        GroupDaoImpl groups = new GroupDaoImpl();
        GroupProfileBean group = groups.findGroupById(GROUP_ID);
        group.basic.tid = TID;
        groups.saveOrUpdate(group);
        String me = Store.userByName("13800000001").id;
        NimServer.putTeam(new TeamImpl(String.valueOf(TID), GROUP_NAME, me, "{\"id\":\"" + GROUP_ID + "\"}"));
        NimServer.putTeamMember(new TeamMemberImpl(String.valueOf(TID), me, TeamMemberType.Owner, null));
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aMessageSentInTheLiveRoomGoesToTheGroupsTeam() throws Exception {
        // an audio live, whose streaming screen holds the group chat
        final com.teldetor.businesscard.live.ui.LiveSetting setting = Robolectric.buildActivity(
                com.teldetor.businesscard.live.ui.LiveSetting.class, videoLive().putExtra("liveType", 2)).setup().get();
        setting.findViewById(R.id.text_create).performClick();
        await(() -> shadowOf(setting).peekNextStartedActivity() != null);
        Intent streaming = shadowOf(setting).getNextStartedActivity();
        assertEquals(StreamingDetailActivity.class.getName(), streaming.getComponent().getClassName());
        StreamingDetailActivity activity = Robolectric.buildActivity(StreamingDetailActivity.class,
                streaming).setup().get();
        ChatGroupFragment chat = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChatGroupFragment) {
                chat = (ChatGroupFragment) fragment;
            }
        }
        assertTrue(chat != null);
        ((EditText) chat.getView().findViewById(R.id.editTextMessage)).setText("欢迎大家");
        chat.getView().findViewById(R.id.buttonSendMessage).performClick();

        final List<List<IMMessage>> got = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryMessageListEx(
                MessageBuilder.createEmptyMessage(String.valueOf(TID), SessionTypeEnum.Team, 0),
                QueryDirectionEnum.QUERY_OLD, 20, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        got.add(result);
                    }
                });
        await(() -> !got.isEmpty());
        assertEquals("欢迎大家", got.get(0).get(got.get(0).size() - 1).getContent());
    }
}
