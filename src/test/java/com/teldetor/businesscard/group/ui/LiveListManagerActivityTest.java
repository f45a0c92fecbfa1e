/*
 * Exercises the group live-list manager. One test schedules a live for tomorrow at 20:00 and
 * checks it is the only one listed, at that minute. Another test seeds 20 lives in a separate
 * group and pages through them by calling the list's data factory directly, once as a refresh and
 * once as a load-more. A third test creates a group with one live of a new category and one live
 * without a category, then picks that category in the filter popup and waits until only the tagged
 * live is listed. The open and listOf helpers build the screen and find its list fragment.
 */
package com.teldetor.businesscard.group.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.teldetor.base.net.Callback;
import com.teldetor.businesscard.common.datafactory.IdsDataFactory;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.contacts.ui.PeopleCollectionCodeTest;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.mobilecard.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * G38: the old live-list manager lists the group's lives, a scheduled one among them, and pages
 * through them (load-more asks for the next ids).
 */
public class LiveListManagerActivityTest extends LiveTest {

    @Test
    public void theScheduledLiveIsListed() throws Exception {
        logInWithGroup();
        // The calendar keeps the current seconds and milliseconds, so it is set to 20:00 tomorrow
        // but not to an exact minute.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 20);
        tomorrow.set(Calendar.MINUTE, 0);
        scheduleLive(tomorrow);

        ActivityController<LiveListManagerActivity> screen = open(GROUP_ID);
        final List<LiveBean> lives = listOf(screen).getData();
        await(() -> !lives.isEmpty());
        assertEquals(1, lives.size());
        // the live is listed for the time it was scheduled at
        assertEquals(tomorrow.getTimeInMillis() / 60000, lives.get(0).time / 60000);
        screen.pause().stop().destroy();
    }

    @Test
    public void loadingMoreListsTheNextLives() throws Exception {
        logInWithGroup();
        // 20 lives in a group of their own: a first page of 15, then 5 more
        String group = "g-live-many";
        // Each PUT creates one live titled live1 to live20 in the group.
        for (int i = 1; i <= 20; i++) {
            backend("PUT", "api/zm/w/live", "token=" + UserUtil.getToken() + "&bizId=" + group
                    + "&liveTitle=live" + i);
        }
        IdsDataFactory<List<LiveBean>> lives = GroupManager.getLiveList(0, group);
        // The same factory is used for both calls, so the load-more continues from the state left
        // by the refresh.
        List<LiveBean> first = load(lives, true);
        List<LiveBean> more = load(lives, false);
        // With 20 lives, the pages split as 15 on the refresh and 5 on the load-more, 15 + 5 = 20.
        assertEquals(15, first.size());
        assertEquals(5, more.size());
        // Every live on the second page is checked against every live on the first, so a repeated
        // id fails the test.
        for (LiveBean live : more) {
            for (LiveBean shown : first) {
                assertFalse(live.id == shown.id);
            }
        }
    }

    @Test
    public void pickingACategoryListsItsLivesOnly() throws Exception {
        logInWithGroup();
        String token = "token=" + UserUtil.getToken();
        // The new group's id is read from result.circleId in the backend's answer.
        String group = backend("PUT", "api/zm/v2/w/circle", token + "&circleName=分类筛选社群&salesType=1")
                .getJSONObject("result").getString("circleId");
        // Creates a live category named 讲座 in that group and keeps the id of the first entry in
        // results.
        long type = backend("PUT", "api/zm/w/live/circle/type", token + "&circleId=" + group + "&name=讲座")
                .getJSONArray("results").getJSONObject(0).getLong("id");
        // Only the first live carries the category id; the second has none, so the filter should
        // leave exactly one.
        backend("PUT", "api/zm/w/live", token + "&bizId=" + group + "&liveTitle=讲座直播&liveTypeIds=" + type);
        backend("PUT", "api/zm/w/live", token + "&bizId=" + group + "&liveTitle=闲聊直播");

        ActivityController<LiveListManagerActivity> screen = open(group);
        final List<LiveBean> lives = listOf(screen).getData();
        final ViewGroup filter = (ViewGroup) screen.get().findViewById(R.id.filter);
        // The test waits until both lives are listed and the filter bar is visible before tapping
        // it.
        await(() -> lives.size() == 2 && filter.isShown());
        tap(filter.getChildAt(0));
        // The category is picked by clicking the text 讲座 inside the most recently shown popup
        // window.
        PeopleCollectionCodeTest.click(shadowOf(screen.get().getApplication()).getLatestPopupWindow()
                .getContentView(), "讲座");
        await(() -> lives.size() == 1);
        assertEquals("讲座直播", lives.get(0).title);
        screen.pause().stop().destroy();
    }

    /** A page of the factory's lives, as the list asks for it (refresh or load-more). */
    private static List<LiveBean> load(IdsDataFactory<List<LiveBean>> lives, boolean refresh)
            throws Exception {
        // The done flag is a one-element array because the anonymous callback may only capture
        // effectively final locals, yet it must set the flag.
        final List<LiveBean> page = new ArrayList<>();
        final boolean[] done = {false};
        lives.setCallback(new Callback<List<LiveBean>>() {
            @Override
            public void onSuccess(List<LiveBean> data) {
                page.addAll(data);
                done[0] = true;
            }

            @Override
            public void onError(int code, String msg) {
                done[0] = true;
            }
        });
        // onPreRequest is called with the same refresh flag before requestData, the way the list
        // itself makes a request.
        lives.onPreRequest(refresh);
        lives.requestData(refresh);
        await(() -> done[0]);
        return page;
    }

    /** Opens the live management screen of group. */
    private static ActivityController<LiveListManagerActivity> open(String group) {
        // setup() drives the activity through create, start and resume, with the group id and the
        // extra_user_type and extra_type values passed in the intent.
        return Robolectric.buildActivity(LiveListManagerActivity.class, new Intent()
                .putExtra("extra_id", group).putExtra("extra_user_type", 0).putExtra("extra_type", 1)).setup();
    }

    /** The screen's list of lives. */
    private static LiveListManagerFragment listOf(ActivityController<LiveListManagerActivity> screen) {
        LiveListManagerFragment list = null;
        // Scans every fragment held by the manager; the last LiveListManagerFragment found is
        // returned, or null when there is none.
        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LiveListManagerFragment) {
                list = (LiveListManagerFragment) fragment;
            }
        }
        return list;
    }
}
