/*
 * Checks that the group's live-account management centre lists its entries and that the
 * member-management entry opens the member manager for the same group. Before each test the owner
 * logs in, creates a group and opens its home; after each test every opened screen is closed. The
 * test opens the centre with the group id, waits for the entry data and for the entry's row to be
 * bound, then taps the row and checks the intent the centre started.
 */
package com.teldetor.businesscard.group.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * G38: the old live-account centre lists the group's management entries; an entry opens its
 * feature.
 */
public class LiveAccountManagerActivityTest extends AppTest {

    private final GroupSteps mSteps = new GroupSteps(AppTest::await);
    private String mGroupId;

    @Before
    public void ownGroup() throws Exception {
        mSteps.logIn(GroupSteps.OWNER);
        // The created group's id goes into the centre's intent and is checked again on the started
        // member-manager intent.
        mGroupId = mSteps.createGroup("管理中心社群");
        mSteps.openHome(mGroupId);
    }

    @After
    public void closeScreens() {
        mSteps.closeAll();
    }

    @Test
    public void theMemberEntryOpensMemberManagement() throws Exception {
        final LiveAccountManagerActivity centre = mSteps.open(LiveAccountManagerActivity.class,
                new Intent().putExtra("extra_id", mGroupId));
        // The private field is read once, so the wait below polls the list object the activity
        // held at this moment.
        final List<?> groups = ReflectionHelpers.getField(centre, "managerBeanList");
        await(() -> !groups.isEmpty());
        final RecyclerView list = centre.findViewById(R.id.recyclerview);
        final String entry = centre.getString(R.string.manage_member);
        await(() -> !withText(list, entry).isEmpty());
        // the group's answer from the network comes after the stored one and binds the list again
        awaitAnswers();
        // The matched view is the one whose text contains the entry label; its click listener may
        // sit on a row further up.
        View item = withText(list, entry).get(0);
        // Climbs from the text view through its parents to the nearest view that has a click
        // listener, so the tap lands where the row handles it.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        tap(item);
        // Runs the main looper's pending tasks so the start triggered by the click is recorded
        // before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(centre).getNextStartedActivity();
        assertEquals(GroupMemberManagerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(mGroupId, opened.getStringExtra("extra_id"));
    }

    /**
     * Collects every view under root whose text contains text, matched without regard to case; an
     * empty list means no bound row shows it yet, which the awaits above poll on.
     */
    private static ArrayList<View> withText(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views;
    }
}
