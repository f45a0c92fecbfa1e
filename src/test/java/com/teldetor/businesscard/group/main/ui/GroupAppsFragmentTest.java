/*
 * Opens a group's home with an ActivityController and polls its fragments until the apps fragment
 * has a view and its grid has tiles. Setup then switches to the fourth tab and lets the pager
 * settle. Each test finds a tile by its label, taps it and checks the next started intent's target
 * and extras. Teardown waits for pending answers, then pauses, stops and destroys the screen in
 * that order.
 */
package com.teldetor.businesscard.group.main.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.group.ui.CircleActivity;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * G8: open the group's apps and tools.
 */
public class GroupAppsFragmentTest extends AppTest {

    /** The seeded group (stubs/server/seed-group.json) whose app centre operators switched on. */
    private static final String APPS_GROUP = "900004";

    /**
     * The controller is kept so teardown can drive the home through its lifecycle.
     */
    private ActivityController<GroupDetailActivity> mScreen;
    private GroupDetailActivity mHome;
    private RecyclerView mTiles;

    @Before
    public void logInAndOpenTheApps() throws Exception {
        logIn("13800000001");

        mScreen = Robolectric.buildActivity(GroupDetailActivity.class,
                new Intent().putExtra("extra_id", APPS_GROUP)).setup();
        mHome = mScreen.get();
        // A one-element array lets the polling lambda store the fragment it finds, because a
        // lambda cannot assign a local variable.
        final GroupAppsFragment[] apps = new GroupAppsFragment[1];
        await(() -> {
            // The fragment list is scanned on every poll, and only a fragment whose view exists
            // counts as found.
            for (Fragment f : mHome.getSupportFragmentManager().getFragments()) {
                if (f instanceof GroupAppsFragment && f.getView() != null) {
                    apps[0] = (GroupAppsFragment) f;
                }
            }
            return apps[0] != null;
        });
        // The fragment's root view is taken to be the grid itself.
        mTiles = (RecyclerView) apps[0].getView();
        await(() -> mTiles.getAdapter().getItemCount() > 0);
        // the apps page: the home's fourth tab (its icon); the page slides in as the pager draws
        tap(((ViewGroup) mHome.findViewById(R.id.layout_tabs)).getChildAt(3));
        settle(mHome.findViewById(R.id.layout_pager));
    }

    @After
    public void closeScreen() {
        // the group home's pages may still have answers on the way
        awaitAnswers();
        mScreen.pause().stop().destroy();
    }

    @Test
    public void rankingTileOpensTheGroupsRankingPage() throws Exception {
        tap(tile("排行榜"));
        Intent web = shadowOf(mHome).getNextStartedActivity();
        assertEquals(OutWeb.class.getName(), web.getComponent().getClassName());
        // The ranking page's address must end with the group id as circleId.
        assertEquals("https://m.example/spa/bang/?circleId=" + APPS_GROUP,
                web.getStringExtra("extra_url"));
    }

    @Test
    public void eventsTileOpensTheGroupsEvents() throws Exception {
        tap(tile("活动"));
        Intent events = shadowOf(mHome).getNextStartedActivity();
        assertEquals(CircleActivity.class.getName(), events.getComponent().getClassName());
        assertEquals(APPS_GROUP, events.getStringExtra("id"));
    }

    /**
     * The tile showing text (a TipsView: its label is one of its children), the grid scrolled to
     * it as a finger scrolls.
     */
    private View tile(String text) {
        // A RecyclerView binds only the rows near the screen. Each position is scrolled to and
        // laid out before its holder is read, so a tile far down the grid is still found.
        for (int i = 0; i < mTiles.getAdapter().getItemCount(); i++) {
            mTiles.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            // This returns null for a position that is still unbound, and that position is
            // skipped.
            RecyclerView.ViewHolder tile = mTiles.findViewHolderForAdapterPosition(i);
            if (tile != null && shows(tile.itemView, text)) {
                return tile.itemView;
            }
        }
        // An unknown label fails the test here instead of returning null.
        throw new AssertionError("no tile " + text);
    }

    /**
     * Reports whether v or any view under it is a TextView with exactly this text. contentEquals
     * compares the CharSequence, so styled text matches too.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
