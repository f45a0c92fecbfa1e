package com.teldetor.businesscard.group.task.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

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
 * G22: complete the newbie setup tasks of a new group.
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
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);

        tap(list, list.getChildAt(1));

        Intent next = shadowOf(tasks).getNextStartedActivity();
        assertEquals(EditGroupDataActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(mGroupId, next.getStringExtra("extra_id"));
        List<TaskBean> stored = new NewbieTaskDaoImpl().getList(mGroupId);
        assertEquals(1, stored.size());
        assertEquals(0, stored.get(0).taskIndex);
        assertEquals(TaskConsts.STATUS_FINISHED, stored.get(0).status);
    }

    private static void tap(RecyclerView list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
