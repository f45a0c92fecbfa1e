/*
 * Tests the group events list in CircleActivity. Setup logs in and creates a group, and each test
 * opens the list and waits for the result view as the sign that the first load finished.
 * Publishing is checked by inspecting the intent that the publish button starts, then calling
 * ActivityPublish.saveServer directly with a filled ActivityBean instead of typing into the form.
 * The first test has the creator see the new row, open its detail, and delete it through the
 * confirmation dialog. The second test deletes the event from a second list of the same group and
 * sends the refresh broadcast to the first list. rows() counts only data rows, leaving out headers
 * and footers.
 */
package com.teldetor.businesscard.group.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.zmactivity.bean.ActivityBean;
import com.teldetor.businesscard.zmactivity.ui.ActivityDetail;
import com.teldetor.businesscard.zmactivity.ui.ActivityPublish;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import testing.AppTest;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G19: browse, publish and delete the group's events.
 */
public class CircleActivityTest extends AppTest {

    private final GroupSteps mSteps = new GroupSteps(AppTest::await);
    private String mId;

    @Before
    public void logInAndCreateAGroup() throws Exception {
        logIn("13800000001");

        mId = mSteps.createGroup("活动测试社群");
    }

    @After
    public void closeScreens() {
        mSteps.closeAll();
    }

    @Test
    public void creatorPublishesAnEventSeesItListedOpensAndDeletesIt() throws Exception {
        final CircleActivity events = mSteps.open(CircleActivity.class, new Intent().putExtra("id", mId));
        await(() -> events.findViewById(R.id.result).getVisibility() == View.VISIBLE);

        // publish opens the event editor for the group, which sends the event
        tap(events.findViewById(R.id.right_button));
        Intent toPublish = shadowOf(events).getNextStartedActivity();
        assertEquals(ActivityPublish.class.getName(), toPublish.getComponent().getClassName());
        // The group id travels to the editor as "qzid", which ties the new event to this group.
        assertEquals(mId, toPublish.getStringExtra("qzid"));
        final ActivityPublish publish = mSteps.open(ActivityPublish.class, toPublish);
        ActivityBean event = new ActivityBean();
        event.title = "周六读书分享会";
        event.content = "一起聊聊最近读的书";
        // The event is set three days ahead: 3 * 24 * 3600 = 259200 is computed as an int, then
        // the 1000L factor makes the product long, giving 259,200,000 ms. The row's validity text
        // therefore ends in "天".
        event.time = String.valueOf(System.currentTimeMillis() + 3 * 24 * 3600 * 1000L);
        event.province = "北京市";
        event.belongTagrgetId = mId;
        event.authStatus = "1";
        // Calling saveServer with a prepared bean sends the event as a filled form would, without
        // entering each field.
        publish.saveServer(event);
        await(publish::isFinishing);

        // the list hears of it and shows the event, its own to delete
        final ListView list = (ListView) events.findViewById(R.id.list);
        // A new group starts with no events, so one row means the list has picked up the published
        // event.
        await(() -> rows(list) == 1);
        View row = shownRow(list, list.getHeaderViewsCount());
        assertEquals("周六读书分享会", ((TextView) row.findViewById(R.id.activity_name)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.youxiaoqi)).getText().toString().endsWith("天"));
        // The remove control shows because the logged-in creator owns the event.
        assertEquals(View.VISIBLE, row.findViewById(R.id.remove).getVisibility());

        tap(row.findViewById(R.id.xiangqing));
        Intent detail = shadowOf(events).getNextStartedActivity();
        assertEquals(ActivityDetail.class.getName(), detail.getComponent().getClassName());

        tap(row.findViewById(R.id.remove));
        // The confirmation is the most recent dialog shown, and its text identifies it before the
        // OK button is tapped.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("你确定要删除该活动吗？",
                ((TextView) confirm.findViewById(R.id.txt)).getText().toString());
        tap(confirm.findViewById(R.id.btnQD));
        // Zero rows shows that the confirmed deletion also removed the row from the list.
        await(() -> rows(list) == 0);
    }

    @Test
    public void anEventDeletedOnAnotherScreenLeavesTheListOnRefresh() throws Exception {
        final CircleActivity events = mSteps.open(CircleActivity.class, new Intent().putExtra("id", mId));
        await(() -> events.findViewById(R.id.result).getVisibility() == View.VISIBLE);
        tap(events.findViewById(R.id.right_button));
        final ActivityPublish publish = mSteps.open(ActivityPublish.class, shadowOf(events).getNextStartedActivity());
        ActivityBean event = new ActivityBean();
        event.title = "周日徒步";
        event.content = "西山步道";
        event.time = String.valueOf(System.currentTimeMillis() + 3 * 24 * 3600 * 1000L);
        event.province = "北京市";
        event.belongTagrgetId = mId;
        event.authStatus = "1";
        publish.saveServer(event);
        await(publish::isFinishing);
        final ListView list = (ListView) events.findViewById(R.id.list);
        await(() -> rows(list) == 1);

        // the same list opened again, where the event is deleted
        final CircleActivity other = mSteps.open(CircleActivity.class, new Intent().putExtra("id", mId));
        final ListView otherList = (ListView) other.findViewById(R.id.list);
        await(() -> rows(otherList) == 1);
        tap(shownRow(otherList, otherList.getHeaderViewsCount()).findViewById(R.id.remove));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnQD));
        await(() -> rows(otherList) == 0);

        // the first list refreshes: the event is gone there too
        events.sendBroadcast(new Intent(CircleActivity.INTENT_FILTER_REFRESH));
        await(() -> events.findViewById(R.id.result).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list));
    }

    private static int rows(ListView list) {
        // Example: an adapter count of 3 with one header and one footer gives 1 data row.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
