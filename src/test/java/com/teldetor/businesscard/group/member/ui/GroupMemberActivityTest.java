/*
 * Joins one user to a joinable group and opens the member screen for it. It checks that the member
 * list fragment's private mData holds exactly that user and name, that the first row shows the
 * name beside an avatar placeholder, and that tapping the row starts the card details screen. The
 * fragment is found among the activity's fragments by type, and the list's data is read by
 * reflection.
 */
package com.teldetor.businesscard.group.member.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G25: browse a group's members.
 */
public class GroupMemberActivityTest extends AppTest {

    /** The seeded group (stubs/server/seed-group.json) anyone may join. */
    private static final String OPEN_GROUP = "900001";

    private final GroupSteps mSteps = new GroupSteps(AppTest::await);

    @After
    public void closeScreens() {
        mSteps.closeAll();
    }

    @Test
    public void joinedMemberIsListedWithTheirCard() throws Exception {
        // the group's home page stores its profile, and joining makes the user a member
        mSteps.join("13800000001", OPEN_GROUP);

        final GroupMemberActivity activity = mSteps.open(
                GroupMemberActivity.class, new Intent().putExtra("extra_id", OPEN_GROUP));
        // isShown requires the 成员 view and all its parents to be visible, not just present in the
        // view tree.
        assertTrue(find(activity.getWindow().getDecorView(), "成员").isShown());
        final MemberListFragment members = fragment(activity);
        // The reference is taken once; the wait below watches this same list fill as the member
        // answer arrives.
        final List<?> data = ReflectionHelpers.getField(members, "mData");
        await(() -> !data.isEmpty());
        // Only the joining user should be listed, so the size is exactly 1.
        assertEquals(1, data.size());
        assertEquals(UserUtil.getId(), ReflectionHelpers.getField(data.get(0), "userId"));
        assertEquals("张明", ReflectionHelpers.getField(data.get(0), "name"));

        // the member's row shows in the list, and a finger on it opens their card
        final RecyclerView list = members.getView().findViewById(
                com.teldetor.library.zm.R.id.layout_recycler);
        // The list's id comes from the library module's R, not the app's; the wait covers the
        // first row being bound after layout.
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("张明", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // beside their avatar's placeholder, where they have no picture
        assertTrue(((GYImageView) row.findViewById(R.id.image)).getHierarchy().hasPlaceholderImage());
        tap(row);
        assertEquals(CardDetailsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Fails the test with an AssertionError when no MemberListFragment is attached, instead of
     * returning null.
     */
    private static MemberListFragment fragment(GroupMemberActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MemberListFragment) {
                return (MemberListFragment) f;
            }
        }
        throw new AssertionError("no MemberListFragment");
    }
}
