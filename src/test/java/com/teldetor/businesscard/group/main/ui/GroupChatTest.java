package com.teldetor.businesscard.group.main.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.im.ui.ChatGroup;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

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

    private final List<ActivityController<?>> mOpened = new ArrayList<>();

    @Before
    public void logIn() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        shadowOf(login).getNextStartedActivity();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : mOpened) {
            screen.pause().stop().destroy();
        }
    }

    private GroupDetailActivity openGroup() throws Exception {
        ActivityController<GroupDetailActivity> screen = Robolectric.buildActivity(
                GroupDetailActivity.class, new Intent().putExtra("extra_id", OPEN_GROUP)).setup();
        mOpened.add(screen);
        final GroupDetailActivity detail = screen.get();
        await(() -> ((TextView) detail.findViewById(R.id.tv_action_bar_title)).length() > 0);
        return detail;
    }

    @Test
    public void memberOpensTheGroupsTeamChat() throws Exception {
        final GroupDetailActivity detail = openGroup();
        detail.findViewById(R.id.tv_join).performClick();
        await(() -> detail.findViewById(R.id.tv_join).getVisibility() != View.VISIBLE);

        final GroupDetailActivity member = openGroup();
        await(() -> member.findViewById(R.id.layout_group_chat) != null
                && member.findViewById(R.id.tv_join).getVisibility() != View.VISIBLE);
        member.findViewById(R.id.layout_group_chat).performClick();
        Intent chat = shadowOf(member).getNextStartedActivity();
        assertEquals(ChatGroup.class.getName(), chat.getComponent().getClassName());
        assertEquals(OPEN_GROUP_TEAM, chat.getStringExtra("account"));
    }
}
