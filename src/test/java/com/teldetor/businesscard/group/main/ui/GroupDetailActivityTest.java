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

import server.RankingApi;
import testing.AppTest;

import static org.junit.Assert.assertEquals;

/**
 * G1: open a group's home page (with its logo); G2: join it (a group anyone may join).
 */
public class GroupDetailActivityTest extends AppTest {

    /** The seeded group (stubs/server/seed-group.json) anyone may join. */
    private static final String OPEN_GROUP = "900001";

    /** Screens opened, destroyed after each test so that none still hears the app's RxBus. */
    private final List<ActivityController<?>> mOpened = new ArrayList<>();

    @After
    public void closeScreens() {
        // the group home's pages may still have answers on the way
        awaitAnswers();
        for (ActivityController<?> screen : mOpened) {
            screen.pause().stop().destroy();
        }
    }

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
    }

    private GroupDetailActivity open(String id) throws Exception {
        return open(new Intent().putExtra("extra_id", id));
    }

    private GroupDetailActivity open(Intent intent) throws Exception {
        ActivityController<GroupDetailActivity> screen =
                Robolectric.buildActivity(GroupDetailActivity.class, intent).setup();
        mOpened.add(screen);
        final GroupDetailActivity detail = screen.get();
        await(() -> "创业者交流社群".contentEquals(
                ((TextView) detail.findViewById(R.id.tv_action_bar_title)).getText()));
        return detail;
    }

    @Test
    public void openGroupShowsItsNameLogoAndJoinForNonMembers() throws Exception {
        final GroupDetailActivity detail = open(OPEN_GROUP);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_join).getVisibility());
        // the seeded logo at the logo size (assets/image_size/server_size.properties)
        await(() -> showsPicture(detail.getWindow().getDecorView(),
                "https://gcs.cardapp.example/api/upload/files/seed/group-900001.png_r200x200"));
    }

    /** S2 (GAPS g4): a group opened from a member's shared link reports the share for the ranking. */
    @Test
    public void aGroupOpenedFromAShareReportsTheSharer() throws Exception {
        open(new Intent().putExtra("extra_id", OPEN_GROUP).putExtra("parentId", "10086"));
        await(() -> !RankingApi.elements(OPEN_GROUP).isEmpty());
        assertEquals("10086", RankingApi.elements(OPEN_GROUP).get(0).getString("parentId"));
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
