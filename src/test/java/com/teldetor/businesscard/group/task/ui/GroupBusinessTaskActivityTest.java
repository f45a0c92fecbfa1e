package com.teldetor.businesscard.group.task.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.group.task.bean.TaskBean;
import com.teldetor.businesscard.group.task.consts.TaskConsts;
import com.teldetor.businesscard.group.task.provider.impl.NewbieTaskDaoImpl;
import com.teldetor.businesscard.group.ui.EditGroupDataActivity;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * G22: complete the newbie setup tasks of a new group; the fifth opens its operations course.
 */
public class GroupBusinessTaskActivityTest extends AppTest {

    private String mGroupId;

    @Before
    public void logInAndCreateGroup() throws Exception {
        logIn("13800000001");

        mGroupId = new GroupSteps(AppTest::await).createGroup("新手任务社群");
    }

    @Test
    public void tappingTheProfileTaskFinishesItAndOpensTheEditor() throws Exception {
        final GroupBusinessTaskActivity tasks = Robolectric.buildActivity(GroupBusinessTaskActivity.class,
                new Intent().putExtra("extra_id", mGroupId)).setup().get();
        final RecyclerView list = tasks.findViewById(R.id.listView);
        await(() -> tasks.getData().size() == 5);
        // a frame, so the list lays its rows out in the window
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));

        tap(list.getChildAt(1));

        Intent next = shadowOf(tasks).getNextStartedActivity();
        assertEquals(EditGroupDataActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(mGroupId, next.getStringExtra("extra_id"));
        List<TaskBean> stored = new NewbieTaskDaoImpl().getList(mGroupId);
        assertEquals(1, stored.size());
        assertEquals(0, stored.get(0).taskIndex);
        assertEquals(TaskConsts.STATUS_FINISHED, stored.get(0).status);
    }

    /** The fifth task, 学习运营课程, opens the group's operations course (its auth's universityUrl). */
    @Test
    public void tappingTheCourseTaskOpensTheCoursePage() throws Exception {
        final GroupBusinessTaskActivity tasks = Robolectric.buildActivity(GroupBusinessTaskActivity.class,
                new Intent().putExtra("extra_id", mGroupId)).setup().get();
        final RecyclerView list = tasks.findViewById(R.id.listView);
        await(() -> tasks.getData().size() == 5);
        // the group's profile and auth from the backend, which the task reads
        awaitAnswers();
        // its row (below the header) scrolled to and laid out in a frame
        list.scrollToPosition(5);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));

        tap(list.findViewHolderForAdapterPosition(5).itemView);

        Intent next = shadowOf(tasks).getNextStartedActivity();
        assertEquals(OutWeb.class.getName(), next.getComponent().getClassName());
        assertEquals("https://m.example/spa/university/?circleId=" + mGroupId,
                next.getStringExtra("extra_url"));
        assertEquals(TaskConsts.STATUS_FINISHED, tasks.getData().get(4).status);
    }
}
