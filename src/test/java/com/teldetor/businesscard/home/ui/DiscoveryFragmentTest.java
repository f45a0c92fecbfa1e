/*
 * Logs in and builds Home, then taps the fourth tab and waits for DiscoveryFragment. Home and the
 * fragment's view are kept in fields for both tests. One test taps rows and reads the intent each
 * tap starts; the other sends badge broadcasts and reads the visible BadgeView text on both the
 * BOSS row and the tab. Each tap or broadcast is followed by idling the main looper before
 * anything is read, since their handling runs there.
 */
package com.teldetor.businesscard.home.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldetor.businesscard.boss.ui.BossActivity;
import com.teldetor.businesscard.contacts.ui.PeopleCollection;
import com.teldetor.businesscard.group.ui.GroupFind;
import com.teldetor.businesscard.im.utils.IMBuilder;
import com.teldetor.businesscard.widget.BadgeView;
import com.teldetor.businesscard.zmactivity.ui.ActivityFind;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * H5: the discovery hub (Home tab 3): its rows open BOSS, contacts, events and groups (search,
 * news, energy and scan: HomeActivityTest); BOSS news shows as a count on the row and the tab.
 */
public class DiscoveryFragmentTest extends AppTest {

    private HomeActivity home;
    private View discovery;

    @Before
    public void openDiscovery() throws Exception {
        logIn("13800000001");

        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Child index 3 of the tab bar, counted from zero, is the discovery tab that the wait
        // below expects.
        tap(tabs().getChildAt(3));
        await(() -> shown() instanceof DiscoveryFragment);
        discovery = shown().getView();
        // Drains the intents Home started on its own, so click() sees only the screen a row opens.
        while (shadowOf(home).getNextStartedActivity() != null) {
            continue;
        }
    }

    @Test
    public void rowsOpenBossContactsEventsAndGroups() throws Exception {
        assertEquals(BossActivity.class.getName(), click(R.id.layout_boss).getComponent().getClassName());
        Intent contacts = click(R.id.layout_contacts);
        assertEquals(PeopleCollection.class.getName(), contacts.getComponent().getClassName());
        // The contacts screen must receive extra_type 0. The default of -1 makes a missing extra
        // fail the check.
        assertEquals(0, contacts.getIntExtra("extra_type", -1));
        assertEquals(ActivityFind.class.getName(), click(R.id.layout_activity).getComponent().getClassName());
        assertEquals(GroupFind.class.getName(), click(R.id.layout_group).getComponent().getClassName());
    }

    @Test
    public void bossNewsCountsOnTheRowAndTheTab() throws Exception {
        // A count of 2 set through this broadcast must show on both the row's badge and the tab's
        // badge.
        home.sendBroadcast(new Intent("boss_msg_badge_num").putExtra("extra_number", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", badge(discovery.findViewById(R.id.layout_boss)));
        assertEquals("2", badge(tabs().getChildAt(3)));

        // a BOSS notice (1002) adds one; a reply notice (1001) only shows a dot while none is counted
        home.sendBroadcast(new Intent(IMBuilder.SYSTEM_NOTIFY).putExtra("extra_type", 1002));
        // Worked count: 2 from the first broadcast, plus 1 for type 1002, plus 0 for type 1001
        // because a count is already shown, so both badges read 3.
        home.sendBroadcast(new Intent(IMBuilder.SYSTEM_NOTIFY).putExtra("extra_type", 1001));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", badge(discovery.findViewById(R.id.layout_boss)));
        assertEquals("3", badge(tabs().getChildAt(3)));
    }

    /**
     * Taps the view, runs pending main-looper work, then returns the next started intent, or null
     * if the tap started nothing.
     */
    private Intent click(int id) {
        tap(discovery.findViewById(id));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    private ViewGroup tabs() {
        return home.findViewById(R.id.layout_tabs);
    }

    /** The text of the visible badge inside view. */
    private static String badge(View view) {
        // A hidden badge gives null so the search goes on to later children; the first visible
        // badge in depth-first order wins.
        if (view instanceof BadgeView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = badge(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first fragment in the content container that is added and not hidden, in the
     * manager's list order.
     */
    private Fragment shown() {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.content) {
                return f;
            }
        }
        return null;
    }
}
