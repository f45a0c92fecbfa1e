package com.teldetor.businesscard.group.main.ui;

import android.content.Intent;
import android.view.View;

import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.im.ui.ChatGroup;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * G7: chat with the group from its home page.
 */
public class GroupChatTest extends AppTest {

    /** The seeded group (stubs/server/seed-group.json) anyone may join, and its IM team. */
    private static final String OPEN_GROUP = "900001";
    private static final String OPEN_GROUP_TEAM = "70900001";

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
}
