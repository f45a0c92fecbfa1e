/*
 * Lists a group admin's check-in plans and opens one for editing. The test logs in and creates two
 * plans for GROUP_ID through the provider, with 晚跑打卡 created last. It then goes from the group's
 * 签到 app to the calendar and from 管理计划 to the plan list. list() polls the fragments for a
 * ManageSignInFragment's view and pulls its ListView out depth-first with find(). mSteps closes
 * every screen it opened after the test.
 */
package com.teldetor.businesscard.signin.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.base.http.bean.Result;
import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;
import com.teldetor.businesscard.signin.provider.impl.CreateSignPlanProviderImpl;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import testing.AppTest;

import static com.teldetor.businesscard.live.LiveTest.GROUP_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SI5: a group admin's check-in plans, the newest first, from the group's calendar (the seeded
 * live group's 签到 app); edit opens the plan's form (SI4).
 */
public class ManageSignInActivityTest extends AppTest {

    private final GroupSteps mSteps = new GroupSteps(AppTest::await);

    @After
    public void closeScreens() {
        mSteps.closeAll();
    }

    @Test
    public void plansAreListedAndOpenForEditing() throws Exception {
        // Logging in here rather than in a @Before method means the plans below are made by this
        // account.
        logIn("13800000001");
        create("晨读打卡");
        create("晚跑打卡");

        // the group's calendar (管理, 全部, 签到) and its 管理计划
        Intent app = mSteps.openApp(GROUP_ID, "签到");
        assertEquals(SignInActivity.class.getName(), app.getComponent().getClassName());
        final SignInActivity calendar = mSteps.open(SignInActivity.class, app);
        await(() -> calendar.findViewById(R.id.tv_manage_signin) != null);
        tap(calendar.findViewById(R.id.tv_manage_signin));
        ManageSignInActivity manage = mSteps.open(ManageSignInActivity.class,
                shadowOf(calendar).getNextStartedActivity());
        ListView plans = list(manage);
        // The count leaves out header and footer views, so 2 means exactly the two plans created
        // above.
        await(() -> plans.getAdapter() != null
                && plans.getAdapter().getCount() - plans.getHeaderViewsCount() - plans.getFooterViewsCount() == 2);
        // The first data row follows the headers; 晚跑打卡 was created last, so it appears first.
        View newest = shownRow(plans, plans.getHeaderViewsCount());
        assertEquals("晚跑打卡", ((TextView) newest.findViewById(R.id.tv_sign_title)).getText().toString());
        tap(newest.findViewById(R.id.tv_edit));
        Intent edit = shadowOf(manage).getNextStartedActivity();
        assertEquals(CreateSignInActivity.class.getName(), edit.getComponent().getClassName());
        // The plan reaches the edit form as a serialized SignInPlanBean under Sign_in_bean.
        assertEquals("晚跑打卡", ((SignInPlanBean) edit.getSerializableExtra("Sign_in_bean")).getPlanName());
        // Opening edit also closes the plan list.
        assertTrue(manage.isFinishing());
    }

    private void create(String name) throws Exception {
        final AtomicReference<Result<SignInPlanBean>> created = new AtomicReference<>();
        // Ends one day ahead (86,400,000 ms) with the reminder value "0"; the test waits for the
        // provider's reply.
        new CreateSignPlanProviderImpl().createSignPlan(GROUP_ID, null,
                String.valueOf(System.currentTimeMillis() + 24 * 3600 * 1000L),
                "计划简介", name, "0").getActual().subscribe(created::set);
        await(() -> created.get() != null);
    }

    private static ListView list(ManageSignInActivity manage) throws Exception {
        // The one-element array lets the polling lambda hand its result out.
        final ListView[] found = {null};
        await(() -> {
            for (Fragment f : manage.getSupportFragmentManager().getFragments()) {
                // Polls until the fragment's view exists, because the fragment's list appears only
                // after the screen has attached it.
                if (f instanceof ManageSignInFragment && f.getView() != null) {
                    found[0] = find(f.getView());
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Depth-first, in child order: returns the view itself if it is a ListView, otherwise the
     * first ListView among its descendants, or null.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The instanceof test in the loop condition stops views that are not groups from being
        // walked.
        for (int i = 0; view instanceof android.view.ViewGroup
                && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView list = find(((android.view.ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }
}
