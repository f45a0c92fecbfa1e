package com.teldetor.businesscard.group.member.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * G25: browse a group's members.
 */
public class GroupMemberActivityTest extends AppTest {

    /** The seeded group (stubs/server/seed-group.json) anyone may join. */
    private static final String OPEN_GROUP = "900001";

    private final List<ActivityController<?>> mOpened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : mOpened) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void joinedMemberIsListedWithTheirCard() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        shadowOf(login).getNextStartedActivity();

        // the group's home page stores its profile, and joining makes the user a member
        ActivityController<GroupDetailActivity> home = Robolectric.buildActivity(
                GroupDetailActivity.class, new Intent().putExtra("extra_id", OPEN_GROUP)).setup();
        mOpened.add(home);
        final GroupDetailActivity detail = home.get();
        await(() -> detail.findViewById(R.id.tv_join).getVisibility() == View.VISIBLE
                && ((TextView) detail.findViewById(R.id.tv_action_bar_title)).length() > 0);
        detail.findViewById(R.id.tv_join).performClick();
        await(() -> detail.findViewById(R.id.tv_join).getVisibility() != View.VISIBLE);

        ActivityController<GroupMemberActivity> screen = Robolectric.buildActivity(
                GroupMemberActivity.class, new Intent().putExtra("extra_id", OPEN_GROUP)).setup();
        mOpened.add(screen);
        final MemberListFragment members = fragment(screen.get());
        final List<?> data = ReflectionHelpers.getField(members, "mData");
        await(() -> !data.isEmpty());
        assertEquals(1, data.size());
        assertEquals(UserUtil.getId(), ReflectionHelpers.getField(data.get(0), "userId"));
        assertEquals("张明", ReflectionHelpers.getField(data.get(0), "name"));
    }

    private static MemberListFragment fragment(GroupMemberActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MemberListFragment) {
                return (MemberListFragment) f;
            }
        }
        throw new AssertionError("no MemberListFragment");
    }
}
