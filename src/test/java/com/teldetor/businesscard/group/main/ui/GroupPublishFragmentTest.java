/*
 * The first test creates a group, opens its home and reads the publish sheet through
 * GroupSteps.publishItems. It checks that the last item is the post and that tapping it starts
 * Choose for the group. The second test opens the home screen first, so the live group is stored,
 * then opens that group's home. For each live kind it reopens the sheet, taps the kind and checks
 * that the type and source pass from the form intent to the LiveBean of the started stream.
 */
package com.teldetor.businesscard.group.main.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.home_v2.ui.HomeActivity;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.ui.LiveSetting;
import com.teldetor.businesscard.live_v2.view.StreamingDetailActivity;
import com.teldetor.businesscard.topic.utils.Choose;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * G5: publish content into a group.
 * L1: the seeded live group's creator starts a video, an audio and a slide live from its publish
 * sheet, which also offers mini videos, cameras and monitors (M1, M9, M4).
 */
public class GroupPublishFragmentTest extends AppTest {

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
    public void creatorPublishesAPostFromTheLiveList() throws Exception {
        final String id = mSteps.createGroup("发布测试社群");

        final GroupDetailActivity home = mSteps.open(GroupDetailActivity.class,
                new Intent().putExtra("extra_id", id));

        // the publish sheet lists what the creator may publish, the post last
        final RecyclerView items = mSteps.publishItems(home);
        assertEquals("发布测试社群", ((TextView) items.getRootView()
                .findViewById(R.id.tv_group_name)).getText().toString());
        // The post is expected at the last adapter position.
        View post = items.getLayoutManager().findViewByPosition(items.getAdapter().getItemCount() - 1);
        assertEquals("发帖", ((TextView) post).getText().toString());
        tap(post);

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Choose.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("circleId"));
    }

    @Test
    public void creatorStartsEachKindOfLiveFromTheLiveGroupsSheet() throws Exception {
        // home, where sign-in lands, stores my groups
        mSteps.open(HomeActivity.class, new Intent());
        // Polls until the home screen's load has stored the live group locally, before its detail
        // screen opens.
        await(() -> new GroupDaoImpl().findBasicById("g-live-1") != null);
        final GroupDetailActivity home = mSteps.open(GroupDetailActivity.class,
                new Intent().putExtra("extra_id", "g-live-1"));
        String[] lives = {"视频直播", "语音直播", "文档直播"};
        // Each row pairs with the same index in lives as {liveType, liveSource}. For example, i=2
        // is 文档直播 and expects type 1 and source 9.
        int[][] typeAndSource = {{1, 0}, {2, 0}, {1, 9}};
        for (int i = 0; i < lives.length; i++) {
            // The sheet is fetched again on each round, so every tap works on a freshly obtained
            // sheet.
            RecyclerView items = mSteps.publishItems(home);
            for (String other : new String[]{"小视频", "发云眼", "监控直播"}) {
                assertNotNull(other, find(items, other));
            }
            tap(find(items, lives[i]));

            // the live form, then the live it starts
            Intent form = shadowOf(home).getNextStartedActivity();
            assertEquals(LiveSetting.class.getName(), form.getComponent().getClassName());
            // The default 0 differs from the expected types 1 and 2, so a missing extra fails.
            assertEquals(typeAndSource[i][0], form.getIntExtra("liveType", 0));
            // The default -1 differs from both expected sources, 0 and 9, so a missing liveSource
            // fails.
            assertEquals(typeAndSource[i][1], form.getIntExtra("liveSource", -1));
            // The form is built from the captured intent, because Robolectric does not launch it.
            final LiveSetting setting = Robolectric.buildActivity(LiveSetting.class, form)
                    .setup().get();
            tap(setting.findViewById(R.id.text_create));
            // peekNextStartedActivity does not consume the intent, so the wait leaves it for
            // getNextStartedActivity.
            await(() -> shadowOf(setting).peekNextStartedActivity() != null);
            Intent streaming = shadowOf(setting).getNextStartedActivity();
            assertEquals(StreamingDetailActivity.class.getName(),
                    streaming.getComponent().getClassName());
            LiveBean live = streaming.getParcelableExtra("liveBean");
            // The stream gets the same type and source that the form was given.
            assertEquals(typeAndSource[i][0], live.liveType);
            assertEquals(typeAndSource[i][1], live.liveSource);
        }
    }
}
