package com.teldetor.businesscard.group.main.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.im.ui.ChatGroup;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G7: chat with the group from its home page.
 */
public class GroupChatTest extends AppTest {

    /** The seeded group (stubs/server/seed-group.json) anyone may join, and its IM team. */
    private static final String OPEN_GROUP = "900001";
    private static final String OPEN_GROUP_TEAM = "70900001";
    /** 会员俱乐部 (stubs/server/seed-groupmore.json), its creator, and its IM team. */
    private static final String CLUB = "900194";
    private static final String CLUB_CREATOR = "13800001903";
    private static final String CLUB_TEAM = "70900194";

    private final GroupSteps mSteps = new GroupSteps(AppTest::await);

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
    }

    @After
    public void closeScreens() {
        mSteps.closeAll();
    }

    @Test
    public void memberOpensTheGroupsTeamChat() throws Exception {
        final GroupDetailActivity detail = mSteps.openHome(OPEN_GROUP);
        tap(detail.findViewById(R.id.tv_join));
        await(() -> detail.findViewById(R.id.tv_join).getVisibility() != View.VISIBLE);

        final GroupDetailActivity member = mSteps.openHome(OPEN_GROUP);
        await(() -> member.findViewById(R.id.layout_group_chat) != null
                && member.findViewById(R.id.tv_join).getVisibility() != View.VISIBLE);
        tap(member.findViewById(R.id.layout_group_chat));
        Intent chat = shadowOf(member).getNextStartedActivity();
        assertEquals(ChatGroup.class.getName(), chat.getComponent().getClassName());
        assertEquals(OPEN_GROUP_TEAM, chat.getStringExtra("account"));
    }

    /** 会员俱乐部's creator writes in its group chat; a VIP member finds it in their chat of it. */
    @Test
    public void theClubCreatorsMessageReachesAMembersChat() throws Exception {
        mSteps.logIn(CLUB_CREATOR);
        ChatGroup chat = openClubChat();
        // over the chat, the club's campaign: the countdown's numbers and units, its buyers beside
        // its name, whole
        final View banner = chat.findViewById(R.id.layout_banner);
        await(() -> banner.isShown() && find(banner, "周六会员沙龙") != null);
        settle(banner);
        assertTrue(((TextView) banner.findViewById(R.id.day)).length() > 0);
        for (View part : new View[]{banner.findViewById(R.id.day), find(banner, "天"), find(banner, "秒")}) {
            assertTrue(part.getGlobalVisibleRect(new Rect()));
        }
        TextView buyers = banner.findViewById(R.id.tv_buy_num);
        assertEquals("2", buyers.getText().toString());
        Rect shown = new Rect();
        assertTrue(buyers.getGlobalVisibleRect(shown) && shown.height() >= buyers.getLineHeight());
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("周六沙龙见");
        tap(chat.findViewById(R.id.buttonSendMessage));
        mSteps.closeAll();

        // 李华, a VIP of the club (its member), on their own phone
        mSteps.logIn(GroupSteps.MEMBER);
        final ListView messages = openClubChat().findViewById(R.id.messageListView);
        await(() -> find(messages, "周六沙龙见") != null);
    }

    /** Taps the chat entry of the club's home; answers the group chat it opens. */
    private ChatGroup openClubChat() throws Exception {
        final GroupDetailActivity home = mSteps.openHome(CLUB);
        await(() -> home.findViewById(R.id.layout_group_chat) != null
                && home.findViewById(R.id.layout_group_chat).isShown());
        tap(home.findViewById(R.id.layout_group_chat));
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatGroup.class.getName(), chat.getComponent().getClassName());
        assertEquals(CLUB_TEAM, chat.getStringExtra("account"));
        return mSteps.open(ChatGroup.class, chat);
    }
}
