/*
 * Checks the current user's event lists reached from ActivityFind against the stub server. Before
 * each test it logs in and scans event ids 1 to 99 for the seeded event by subject. The starred
 * test makes sure the user has starred that event, through the detail screen's star if needed,
 * then follows ActivityFind's star entry to MyCollectedActivity and expects that one event. Other
 * tests follow the publish entry to an empty list, and open both older MyActicty classes to check
 * their publish button and tabs.
 */
package com.teldetor.businesscard.zmactivity.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.zmactivity.bean.MyActivityBean;
import com.teldetor.businesscard.zmactivity.ui.adapter.MyCollectedActivity;
import com.teldetor.businesscard.zmactivity.ui.adapter.MyPublishedActivity;
import com.teldetor.mobilecard.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.EventApi;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * N23: my events (Discovery 活动 → ActivityFind): the event I starred is under 我收藏的活动; I
 * published none. The older 我的活动 screens open.
 */
public class ActivityFindTest extends AppTest {

    /**
     * Id of the seeded event; stays null if no event from 1 to 99 has that subject, since this
     * setup does not assert it.
     */
    private String mId;

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
        // The scan stops at the first event whose subject matches.
        for (int id = 1; mId == null && id < 100; id++) {
            JSONObject event = EventApi.event(String.valueOf(id));
            if (event != null && "创业者周末茶话会".equals(event.optString("subject"))) {
                mId = event.getString("id");
            }
        }
    }

    @Test
    public void theEventIStarredIsAmongMyStarredEvents() throws Exception {
        final ActivityDetail detail = Robolectric.buildActivity(ActivityDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityDetail.class).putExtra("id", mId))
                .setup().get();
        await(() -> "创业者周末茶话会".contentEquals(((TextView) detail.findViewById(R.id.tv_title)).getText()));
        // The star is tapped only when the server does not already hold it, because a second tap
        // takes the star back.
        if (!EventApi.starsOf(mId).contains(UserUtil.getId())) {
            View star = detail.findViewById(R.id.btn_star);
            await(star::isShown);
            tap(star);
            await(() -> EventApi.starsOf(mId).contains(UserUtil.getId()));
        }

        ActivityFind find = Robolectric.buildActivity(ActivityFind.class).setup().get();
        tap(find.findViewById(R.id.ll_star));
        // The star entry's tap is read as a start intent and must target MyCollectedActivity
        // before the list is built from it.
        Intent starred = shadowOf(find).getNextStartedActivity();
        assertEquals(MyCollectedActivity.class.getName(), starred.getComponent().getClassName());
        MyCollectedActivity list = Robolectric.buildActivity(MyCollectedActivity.class, starred).setup().get();
        final ListView rows = list.findViewById(R.id.list);

        // The list view wraps its adapter in a HeaderViewListAdapter, so rows are counted on the
        // wrapped adapter, leaving header and footer views out; exactly one starred event must
        // show.
        await(() -> ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() == 1);
        MyActivityBean shown = (MyActivityBean) ((HeaderViewListAdapter) rows.getAdapter())
                .getWrappedAdapter().getItem(0);
        assertEquals("创业者周末茶话会", shown.subject);
    }

    @Test
    public void withoutEventsOfMyOwnThePublishedListIsEmpty() throws Exception {
        ActivityFind find = Robolectric.buildActivity(ActivityFind.class).setup().get();
        // The publish entry must start MyPublishedActivity; the list is then built from that
        // intent.
        tap(find.findViewById(R.id.ll_publish));
        Intent published = shadowOf(find).getNextStartedActivity();
        assertEquals(MyPublishedActivity.class.getName(), published.getComponent().getClassName());
        final MyPublishedActivity list = Robolectric.buildActivity(MyPublishedActivity.class, published)
                .setup().get();

        // the empty answer hides the list behind the no-result view
        await(() -> list.findViewById(R.id.list).getVisibility() == View.GONE);
        // Besides the list hiding, the no-result layout must be visible.
        assertEquals(View.VISIBLE, list.findViewById(R.id.mLayoutNoResult).getVisibility());
    }

    /**
     * The older three-tab 我的活动 screens (nothing in the app starts them) open, and their 发布
     * opens the publish form.
     */
    @Test
    public void theOlderMyEventsScreensOpenThePublishForm() throws Exception {
        // Two classes share the name MyActicty, one in pcenter and one in zmactivity.ui.adapter,
        // so both are named in full and built.
        Activity[] screens = {
                Robolectric.buildActivity(com.teldetor.businesscard.pcenter.activity.MyActicty.class).setup().get(),
                Robolectric.buildActivity(com.teldetor.businesscard.zmactivity.ui.adapter.MyActicty.class).setup().get()};
        for (Activity screen : screens) {
            // On each screen, tapping its publish button must start ActivityPublish as the next
            // activity.
            tap(screen.findViewById(R.id.tv_publish));
            assertEquals(ActivityPublish.class.getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The older 我的活动 screens take a tap on each of their tabs and stay open. */
    @Test
    public void theOlderMyEventsScreensTakeTheirTabs() throws Exception {
        Activity[] screens = {
                Robolectric.buildActivity(com.teldetor.businesscard.pcenter.activity.MyActicty.class).setup().get(),
                Robolectric.buildActivity(com.teldetor.businesscard.zmactivity.ui.adapter.MyActicty.class).setup().get()};
        for (Activity screen : screens) {
            // Each of the three tabs is tapped in turn, and the only check is that the screen has
            // not finished.
            for (int tab : new int[]{R.id.ll_applayed, R.id.ll_collected, R.id.ll_published}) {
                tap(screen.findViewById(tab));
            }
            assertFalse(screen.isFinishing());
        }
    }
}
