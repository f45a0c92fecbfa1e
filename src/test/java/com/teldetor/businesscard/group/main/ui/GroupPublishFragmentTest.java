package com.teldetor.businesscard.group.main.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.topic.utils.Choose;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * G5: publish content into a group.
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
        await(() -> home.findViewById(R.id.tv_publish) != null
                && home.findViewById(R.id.tv_publish).isShown());
        home.findViewById(R.id.tv_publish).performClick();

        // the publish sheet lists what the creator may publish, the post last
        final GroupPublishFragment sheet = publishSheet(home);
        final RecyclerView items = (RecyclerView) sheet.getView().findViewById(R.id.layout_recycler);
        await(() -> items.getAdapter() != null && items.getAdapter().getItemCount() > 0);
        assertEquals("发布测试社群",
                ((TextView) sheet.getView().findViewById(R.id.tv_group_name)).getText().toString());
        items.measure(0, 0);
        items.layout(0, 0, 1000, 2000);
        View post = items.getLayoutManager().findViewByPosition(items.getAdapter().getItemCount() - 1);
        assertEquals("发帖", ((TextView) post).getText().toString());
        post.performClick();

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Choose.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("circleId"));
    }

    private static GroupPublishFragment publishSheet(GroupDetailActivity home) throws Exception {
        final GroupPublishFragment[] found = new GroupPublishFragment[1];
        await(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof GroupPublishFragment && f.getView() != null) {
                    found[0] = (GroupPublishFragment) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
