package com.teldetor.businesscard.home.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.group.main.provider.impl.MyGroupDaoImpl;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.live.widget.GroupSelectDialog;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * H3: start a live from Home's publish button: pick one of my groups, or open the group type
 * page (G21) when I have none.
 */
public class HomePublishTest extends AppTest {

    @Before
    public void logIn() throws Exception {
        // an account in no group (13800000001 created the live test group)
        logIn("13800000003");
    }

    @Test
    public void publishPicksMyGroupAndOpensItsLiveChoice() throws Exception {
        // G21 as the group type page opens it
        String groupId = new GroupSteps(AppTest::await).createGroup("读书会直播间");

        // Home caches my groups as it opens
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> new MyGroupDaoImpl().findMyCreated().size() == 1);
        while (shadowOf(home).getNextStartedActivity() != null) {
            continue;
        }
        tap(home.findViewById(R.id.layout_publish));
        GroupSelectDialog dialog = dialog(home);
        ListView groups = dialog.getView().findViewById(R.id.list_view);
        // my group, and the footer that creates another (fewer than five created)
        assertEquals(2, groups.getCount());
        assertEquals("读书会直播间", ((TextView) groups.getAdapter().getView(0, null, groups)
                .findViewById(R.id.text)).getText().toString());
        tapRow(groups, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(groupId, next.getStringExtra("extra_id"));
        assertTrue(next.getBooleanExtra("showLiveSelect", false));
    }

    @Test
    public void publishWithoutGroupsOpensGroupCreation() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> true);
        while (shadowOf(home).getNextStartedActivity() != null) {
            continue;
        }
        tap(home.findViewById(R.id.layout_publish));
        // the group type page, on the web
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(OutWeb.class.getName(), next.getComponent().getClassName());
        assertEquals("https://live.example/statics/html/liveCodeType/liveTypeList.html",
                next.getStringExtra("extra_url"));
        assertNull(findDialog(home));
    }

    private static GroupSelectDialog dialog(HomeActivity home) throws Exception {
        await(() -> findDialog(home) != null && findDialog(home).getView() != null);
        return findDialog(home);
    }

    private static GroupSelectDialog findDialog(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof GroupSelectDialog) {
                return (GroupSelectDialog) f;
            }
        }
        return null;
    }
}
