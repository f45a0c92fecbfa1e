/*
 * Robolectric tests of EyesActivity's three entries, each checked by the activity its tap starts.
 * The buy entry starts the web page holder with the mall address, and the create entry starts the
 * product choice. The watch entry starts the list of the group's camera lives. Posting two camera
 * lives through the backend as a group member, the watch test goes on from that list to the live
 * player, to a camera's days of recordings, and then to one day's grid of pieces. findList finds
 * the lists whose ids the test does not look up.
 */
package com.teldetor.businesscard.zmeyes.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.businesscard.zmeyes.bean.ZMEyesWatchBean;
import com.teldetor.mobilecard.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * M9: buy a 掌门眼 camera: the mall's page opens; set one up: the product choice opens.
 * M12: watch the group's camera lives, and a camera's recordings of a day.
 */
public class EyesActivityTest extends LiveTest {

    /**
     * Opens EyesActivity with group id "e1" and an empty follower extra, for the two tests that
     * need only a logged-in user.
     */
    private static EyesActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EyesActivity.class);
        intent.putExtra("extra_id", "e1");
        intent.putExtra("extra_follower", "");
        return Robolectric.buildActivity(EyesActivity.class, intent).setup().get();
    }

    @Test
    public void buyOpensTheMall() throws Exception {
        logIn();
        final EyesActivity eyes = open();
        assertTrue(find(eyes.findViewById(R.id.linear_buy_eyes), "购买掌门眼").isShown());
        tap(eyes.findViewById(R.id.linear_buy_eyes));
        // The start happens asynchronously; peeking does not consume the intent, so the following
        // getNextStartedActivity still returns it.
        await(() -> shadowOf(eyes).peekNextStartedActivity() != null);
        Intent next = shadowOf(eyes).getNextStartedActivity();
        assertEquals(OutWeb.class.getName(), next.getComponent().getClassName());
        assertEquals("https://m.shop.example/zmeyes", next.getStringExtra("extra_url"));
    }

    @Test
    public void createOpensProductChoice() throws Exception {
        logIn();
        EyesActivity eyes = open();
        assertTrue(find(eyes.findViewById(R.id.linear_zme_create), "发起掌门眼监控").isShown());
        tap(eyes.findViewById(R.id.linear_zme_create));
        // ButterKnife takes the next click only after the main looper ran
        shadowOf(Looper.getMainLooper()).idle();
        // Read only after the looper has run, since the start follows the click there.
        Intent next = shadowOf(eyes).getNextStartedActivity();
        assertEquals(ZMEyeProductChooseActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void watchListsTheCameraLivesAndADaysRecordings() throws Exception {
        logInWithGroup();
        // two camera lives of the group, as the camera form creates them (on another phone)
        String token = Store.userByName("13800000001").token;
        for (String title : new String[]{"门口", "仓库"}) {
            // Each PUT creates one camera live of the group; the titles are URL-encoded because
            // they travel in a form-encoded body.
            backend("PUT", "api/zm/w/live", "bizId=" + GROUP_ID + "&liveTitle="
                    + URLEncoder.encode(title, "UTF-8") + "&liveSource=10&liveState=1&liveType=1"
                    + "&liveAuth=1&token=" + token);
        }
        final EyesActivity eyes = Robolectric.buildActivity(EyesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EyesActivity.class)
                        .putExtra("extra_id", GROUP_ID).putExtra("extra_follower", ""))
                .setup().get();
        assertTrue(find(eyes.findViewById(R.id.linear_zme_watch), "查看历史监控").isShown());
        tap(eyes.findViewById(R.id.linear_zme_watch));
        await(() -> shadowOf(eyes).peekNextStartedActivity() != null);
        Intent next = shadowOf(eyes).getNextStartedActivity();
        assertEquals(ZMEyesWatchListActivity.class.getName(), next.getComponent().getClassName());

        final ZMEyesWatchListActivity watch = Robolectric.buildActivity(
                ZMEyesWatchListActivity.class, next).setup().get();
        // The lives arrive from the backend, so the wait is for the first-created title to appear.
        await(() -> find(watch.getWindow().getDecorView(), "门口") != null);
        final ListView lives = findList(watch.getWindow().getDecorView());
        int first = lives.getHeaderViewsCount();
        // The first item after the headers is the second live posted, so the list shows the latest
        // live first.
        assertEquals("仓库", ((ZMEyesWatchBean) lives.getAdapter().getItem(first)).getTitle());
        tapRow(lives, first);
        Intent play = shadowOf(watch).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), play.getComponent().getClassName());

        // the recordings by day, as the player's replay button opens them
        LiveBean live = groupLives().get(0);
        final ZMEyesVideoListActivity days = Robolectric.buildActivity(ZMEyesVideoListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZMEyesVideoListActivity.class)
                        .putExtra("LiveBean", live).putExtra("extra_follower", ""))
                .setup().get();
        // The day list labels days in yyyy-MM-dd form, so today's label is formatted the same way,
        // in the default locale and time zone.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        await(() -> find(days.getWindow().getDecorView(), today) != null);
        ListView dates = findList(days.getWindow().getDecorView());
        // The first row after the headers is today's recordings.
        tapRow(dates, dates.getHeaderViewsCount());
        Intent show = shadowOf(days).getNextStartedActivity();
        assertEquals(ZMEyesVideoShowActivity.class.getName(), show.getComponent().getClassName());

        final ZMEyesVideoShowActivity pieces = Robolectric.buildActivity(ZMEyesVideoShowActivity.class,
                show).setup().get();
        final GridView grid = pieces.findViewById(R.id.gridview_content);
        // The grid fills from the backend, and any piece at all counts.
        await(() -> grid.getAdapter().getCount() > 0);
    }

    /** The first list under view, or null. */
    private static ListView findList(View view) {
        // Depth-first in child order, so the returned list is the first one met, which may be the
        // view itself.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // No list found in this branch; the caller moves on to the next child.
        return null;
    }

    private static void logIn() throws Exception {
        logIn("13800000001");
        // Checks that the login took effect before EyesActivity reads it.
        assertTrue(UserUtil.isLogin());
    }
}
