package com.teldetor.businesscard.group.main.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.group.ui.CircleNoticeActivity;
import com.teldetor.businesscard.label.ui.MyLabelActivity;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * P9: a group's app grid (GroupAppsModuleActivity, its application list as the templates give
 * it): the creator sees the apps, and a tap opens that feature (tags, announcement); the mall
 * asks for the group's verification first.
 */
public class GroupAppsModuleActivityTest extends AppTest {

    private String mGroupId;

    /** Logs in and creates a group, so that I am its creator. */
    @Before
    public void createGroup() throws Exception {
        logIn("13800000001");

        mGroupId = new GroupSteps(AppTest::await).createGroup("模板测试社群");
        assertNotNull(mGroupId);
    }

    @Test
    public void creatorOpensTheAppsOfTheGrid() throws Exception {
        final GroupAppsModuleActivity apps = Robolectric.buildActivity(GroupAppsModuleActivity.class,
                new Intent().putExtra("extra_id", mGroupId)).setup().get();
        await(() -> find(apps.getWindow().getDecorView(), "社群标签") != null);
        assertNotNull(find(apps.getWindow().getDecorView(), "运营工具"));

        tap((View) find(apps.getWindow().getDecorView(), "社群标签").getParent());
        Intent tags = shadowOf(apps).getNextStartedActivity();
        assertEquals(MyLabelActivity.class.getName(), tags.getComponent().getClassName());
        assertEquals(mGroupId, tags.getStringExtra("extra_id"));

        tap((View) find(apps.getWindow().getDecorView(), "社群公告").getParent());
        assertEquals(CircleNoticeActivity.class.getName(),
                shadowOf(apps).getNextStartedActivity().getComponent().getClassName());

        // the mall needs a verified group: a new group's creator is asked to verify it first
        tap((View) find(apps.getWindow().getDecorView(), "社群商城").getParent());
        assertNull(shadowOf(apps).getNextStartedActivity());
        assertEquals("此功能需群认证后才能开启，是否进行认证?", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.confirm_dialog_title)).getText().toString());
    }

    /**
     * The text view showing text, laying out recycler views on the way (in the room their window
     * gave them) so their rows exist.
     */
    public static View find(View view, String text) {
        if (view instanceof RecyclerView && view.getWidth() > 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
