/*
 * Drives a principal's Home after a video live has been started. It waits for the kindergarten tab
 * fragment and checks that the action bar shows the kindergarten name and that the class list
 * shows the live's title. It then taps the right button and follows the started intents to the
 * chat list, which with no chats holds only the station's notice row. The package-visible helpers
 * are shared with other tests: childTab waits for the tab's view, and text searches a view tree
 * depth first for a TextView showing exactly the given text.
 */
package com.teldetor.businesscard.home.kindergarten.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.businesscard.home.ui.HomeActivity;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * H7: the kindergarten home: a principal's Home shows the kindergarten, its class lives and the
 * way to the chats.
 */
public class HomeChildLiveFragmentTest extends LiveTest {

    @Before
    public void logInAsPrincipal() throws Exception {
        logIn("13800000009");
        storeGroup(GROUP_ID);
    }

    @Test
    public void homeShowsTheKindergartenAndItsClassLives() throws Exception {
        LiveBean live = liveOf(startVideoLive());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeChildLiveFragment tab = childTab(home);
        View root = tab.getView();
        // The text helper returns the name when some TextView in the action bar shows it, so
        // equality with the name means it was found.
        await(() -> "阳光幼儿园".equals(text(root.findViewById(R.id.action_bar), "阳光幼儿园")));
        RecyclerView lives = root.findViewById(R.id.recycler);
        // Measuring and laying out by hand on each poll makes the RecyclerView bind its rows. The
        // tall 1080 by 20000 box means rows below the first screen are bound too, so a live
        // further down is still found.
        await(() -> {
            lives.measure(0, 0);
            lives.layout(0, 0, 1080, 20000);
            return text(lives, live.title) != null;
        });

        tap(root.findViewById(R.id.right_button));
        Intent chats = shadowOf(home).getNextStartedActivity();
        // Home may have started other screens first, so intents are drained until the one for
        // ChildSessionListActivity. If none matches, chats ends as null and building the activity
        // below fails.
        while (chats != null && !ChildSessionListActivity.class.getName()
                .equals(chats.getComponent().getClassName())) {
            chats = shadowOf(home).getNextStartedActivity();
        }
        ChildSessionListActivity sessions = Robolectric.buildActivity(ChildSessionListActivity.class,
                chats).setup().get();
        // no chat yet: the station's notices alone
        ListView list = sessions.findViewById(R.id.session_list);
        // A count of exactly one means the adapter holds only the station's notice contact,
        // checked by its id below.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("system_contact_station",
                ((RecentContact) list.getAdapter().getItem(0)).getContactId());
    }

    static HomeChildLiveFragment childTab(HomeActivity home) throws Exception {
        // A one-element array lets the lambda store its result, since a lambda may only capture
        // effectively final locals.
        final HomeChildLiveFragment[] found = {null};
        await(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                // Only a fragment whose view is created counts, so callers can use getView at
                // once. If several match, the last one in the manager's list wins.
                if (f instanceof HomeChildLiveFragment && f.getView() != null) {
                    found[0] = (HomeChildLiveFragment) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The text, when a TextView inside view shows it; else null. */
    static String text(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString()) ? text : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (text(((ViewGroup) view).getChildAt(i), text) != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
