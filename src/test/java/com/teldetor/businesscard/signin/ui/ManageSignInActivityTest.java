package com.teldetor.businesscard.signin.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.base.http.bean.Result;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;
import com.teldetor.businesscard.signin.provider.impl.CreateSignPlanProviderImpl;
import com.teldetor.mobilecard.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicReference;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SI5: a group admin's check-in plans, the newest first; edit opens the plan's form (SI4).
 */
public class ManageSignInActivityTest extends AppTest {

    @Test
    public void plansAreListedAndOpenForEditing() throws Exception {
        logIn("13800000001");
        create("晨读打卡");
        create("晚跑打卡");

        // as the calendar's 管理计划 opens it
        ManageSignInActivity manage = Robolectric.buildActivity(ManageSignInActivity.class,
                new Intent().putExtra("circleId", "3").putExtra("planDesc", "")).setup().get();
        ListView plans = list(manage);
        await(() -> plans.getAdapter() != null
                && plans.getAdapter().getCount() - plans.getHeaderViewsCount() - plans.getFooterViewsCount() == 2);
        View newest = plans.getAdapter().getView(plans.getHeaderViewsCount(), null, plans);
        assertEquals("晚跑打卡", ((TextView) newest.findViewById(R.id.tv_sign_title)).getText().toString());
        newest.findViewById(R.id.tv_edit).performClick();
        Intent edit = shadowOf(manage).getNextStartedActivity();
        assertEquals(CreateSignInActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("晚跑打卡", ((SignInPlanBean) edit.getSerializableExtra("Sign_in_bean")).getPlanName());
        assertTrue(manage.isFinishing());
    }

    private void create(String name) throws Exception {
        final AtomicReference<Result<SignInPlanBean>> created = new AtomicReference<>();
        new CreateSignPlanProviderImpl().createSignPlan("3", null,
                String.valueOf(System.currentTimeMillis() + 24 * 3600 * 1000L),
                "计划简介", name, "0").getActual().subscribe(created::set);
        await(() -> created.get() != null);
    }

    private static ListView list(ManageSignInActivity manage) throws Exception {
        final ListView[] found = {null};
        await(() -> {
            for (Fragment f : manage.getSupportFragmentManager().getFragments()) {
                if (f instanceof ManageSignInFragment && f.getView() != null) {
                    found[0] = find(f.getView());
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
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
