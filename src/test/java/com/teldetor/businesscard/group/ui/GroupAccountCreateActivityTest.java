/*
 * GroupTypeActivity lists the service types from the backend. Tapping one finishes that list and
 * starts GroupAccountCreateActivity with the chosen type, and creating the group leads to
 * GroupCreateSucceedActivity and from there to the group's home. Each next screen is built with
 * Robolectric from the intent the previous one started. The helpers types, pick and tap load the
 * list, choose a type and send a real touch to a RecyclerView row. One test logs in as an account
 * whose plan allows one group per type.
 */
package com.teldetor.businesscard.group.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.businesscard.group.bean.GroupTypeBean;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.group.ui.adapter.GroupTypeAdapter;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G21: create a group from the chosen service type.
 */
public class GroupAccountCreateActivityTest extends AppTest {

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
    }

    /**
     * Builds the create screen without going through the type list, passing a hand-made
     * GroupTypeBean as the extra_model extra.
     */
    private GroupAccountCreateActivity open() {
        GroupTypeBean type = new GroupTypeBean();
        type.name = "企业号";
        type.pId = "1";
        type.salesType = "1";
        Intent intent = new Intent().putExtra("extra_model", type);
        return Robolectric.buildActivity(GroupAccountCreateActivity.class, intent).setup().get();
    }

    @Test
    public void typeAndNameCreateTheGroupWhichOpensFromItsSuccessPage() throws Exception {
        // Type index 0 is the first type row; tap adds one to it because the header holds adapter
        // position 0.
        final GroupAccountCreateActivity create = pick(types(), 0);
        assertEquals("企业号", ((TextView) create.findViewById(R.id.tv_group_type)).getText().toString());
        ((EditText) create.findViewById(R.id.et_name)).setText("测试社群一号");
        tap(create.findViewById(R.id.btn_create));

        // Creation answers asynchronously, so the test waits for a started activity before taking
        // it.
        await(() -> shadowOf(create).peekNextStartedActivity() != null);
        Intent next = shadowOf(create).getNextStartedActivity();
        assertEquals(GroupCreateSucceedActivity.class.getName(), next.getComponent().getClassName());
        final GroupCreateSucceedActivity succeed = Robolectric.buildActivity(
                GroupCreateSucceedActivity.class, next).setup().get();
        await(() -> "测试社群一号".contentEquals(
                ((TextView) succeed.findViewById(R.id.tv_group_name)).getText()));
        // the business panel: join rules and profile
        assertNotNull(succeed.findViewById(R.id.join_group_auth));
        tap(succeed.findViewById(R.id.right_button));
        Intent home = shadowOf(succeed).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), home.getComponent().getClassName());
        final GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, home)
                .setup().get();
        await(() -> "测试社群一号".contentEquals(
                ((TextView) detail.findViewById(R.id.tv_action_bar_title)).getText()));
        awaitAnswers();
    }

    @Test
    public void aPlanOfOneGroupATypeRefusesASecondOfTheSameType() throws Exception {
        // Logs in as the account with the one-group-per-type plan, after the setup's login.
        logIn("13800001990");
        final GroupAccountCreateActivity create = pick(types(), 0);
        ((EditText) create.findViewById(R.id.et_name)).setText("便利店社群");
        tap(create.findViewById(R.id.btn_create));
        await(() -> shadowOf(create).peekNextStartedActivity() != null);
        // Takes the success page's intent off the started list, so the null check after the second
        // tap sees only what that tap starts.
        shadowOf(create).getNextStartedActivity();

        GroupTypeActivity again = types();
        tap(again, 0);
        awaitAnswers();
        // The refused type leaves the list open and starts nothing, while pick on type index 1
        // still reaches a create screen.
        assertFalse(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
        // another type is still open to the plan
        assertNotNull(pick(again, 1));
    }

    @Test
    public void typeListShowsTheTypesOperatorsOffer() throws Exception {
        final GroupTypeActivity types = types();
        RecyclerView list = types.findViewById(R.id.recycler);
        List<GroupTypeBean> shown = ((GroupTypeAdapter) list.getAdapter()).getData();
        assertEquals("企业号", shown.get(0).name);
        assertEquals("2", shown.get(1).salesType);
    }

    /** The type list, once its types have come (the header, then one row a type: its logo). */
    private static GroupTypeActivity types() throws Exception {
        final GroupTypeActivity types = Robolectric.buildActivity(GroupTypeActivity.class)
                .setup().get();
        final RecyclerView list = types.findViewById(R.id.recycler);
        // A count of 3 is the header plus two type rows; the type-list test relies on this when it
        // reads indexes 0 and 1.
        await(() -> list.getAdapter().getItemCount() == 3);
        return types;
    }

    /** Taps the type'th type of the list; answers the create screen it opens. */
    private static GroupAccountCreateActivity pick(GroupTypeActivity types, int type) throws Exception {
        tap(types, type);
        await(() -> shadowOf(types).peekNextStartedActivity() != null);
        Intent next = shadowOf(types).getNextStartedActivity();
        // Choosing a type closes the list before the create screen is built from the started
        // intent.
        assertTrue(types.isFinishing());
        return Robolectric.buildActivity(GroupAccountCreateActivity.class, next).setup().get();
    }

    private static void tap(GroupTypeActivity types, int type) {
        RecyclerView list = types.findViewById(R.id.recycler);
        // The list is measured and laid out at 480 by 2000 by hand, so that row view holders exist
        // and have positions to touch.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // Adapter position is type + 1 because the header is position 0; type 1 taps adapter row
        // 2. If that row was not laid out, the lookup returns null and this line throws.
        View row = list.findViewHolderForAdapterPosition(type + 1).itemView;
        // The touch point is the row's centre in the list's coordinates.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart go through the list's own touch handling,
        // as a real tap would.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void shortNameKeepsCreateDisabled() throws Exception {
        GroupAccountCreateActivity create = open();
        ((EditText) create.findViewById(R.id.et_name)).setText("ab");
        // A two-character name leaves the create button unclickable.
        assertFalse(create.findViewById(R.id.btn_create).isClickable());
    }
}
