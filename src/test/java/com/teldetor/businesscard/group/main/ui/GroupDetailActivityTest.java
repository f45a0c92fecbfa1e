package com.teldetor.businesscard.group.main.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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

/**
 * G1: open a group's home page; G2: join it (a group anyone may join).
 */
public class GroupDetailActivityTest extends AppTest {

    /** The seeded group (stubs/server/seed-group.json) anyone may join. */
    private static final String OPEN_GROUP = "900001";

    /** Screens opened, destroyed after each test so that none still hears the app's RxBus. */
    private final List<ActivityController<?>> mOpened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : mOpened) {
            screen.pause().stop().destroy();
        }
    }

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
    }

    private GroupDetailActivity open(String id) throws Exception {
        Intent intent = new Intent().putExtra("extra_id", id);
        ActivityController<GroupDetailActivity> screen =
                Robolectric.buildActivity(GroupDetailActivity.class, intent).setup();
        mOpened.add(screen);
        final GroupDetailActivity detail = screen.get();
        await(() -> "创业者交流社群".contentEquals(
                ((TextView) detail.findViewById(R.id.tv_action_bar_title)).getText()));
        return detail;
    }

    @Test
    public void openGroupShowsItsNameAndJoinForNonMembers() throws Exception {
        GroupDetailActivity detail = open(OPEN_GROUP);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_join).getVisibility());
    }

    @Test
    public void joinMakesTheUserAMember() throws Exception {
        final GroupDetailActivity detail = open(OPEN_GROUP);
        detail.findViewById(R.id.tv_join).performClick();
        await(() -> detail.findViewById(R.id.tv_join).getVisibility() != View.VISIBLE);

        // opened again, the backend answers the user's role as a member
        final GroupDetailActivity again = open(OPEN_GROUP);
        await(() -> again.findViewById(R.id.tv_join).getVisibility() != View.VISIBLE);
    }
}
