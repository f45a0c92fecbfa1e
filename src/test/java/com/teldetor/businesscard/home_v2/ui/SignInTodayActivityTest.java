/*
 * Tests the screen listing today's check-in groups. Each test logs in first, creates a plan
 * through the plan provider and waits for its result; the second also checks in for the group
 * before the screen opens. The screen's list is then searched row by row for the plan title, and
 * the row's button text and what a tap starts are checked: the group not yet checked in opens
 * SignInActivity with its group id, the checked-in one starts nothing.
 */
package com.teldetor.businesscard.home_v2.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldetor.base.http.bean.Result;
import com.teldetor.library.recycler.widget.RefreshRecyclerView;
import com.teldetor.businesscard.signin.bean.SignInActivityDetailBean;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;
import com.teldetor.businesscard.signin.provider.impl.CreateSignPlanProviderImpl;
import com.teldetor.businesscard.signin.provider.impl.SignInProviderImpl;
import com.teldetor.businesscard.signin.ui.SignInActivity;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicReference;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * H12: today's check-in groups; a group not yet checked in opens its check-in calendar (SI1), one
 * checked in today shows so and opens nothing.
 */
public class SignInTodayActivityTest extends AppTest {

    /**
     * Runs before each test; this logIn takes no arguments and calls the inherited logIn(String)
     * for one fixed user.
     */
    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
    }

    @Test
    public void todaysGroupsOpenTheirCalendar() throws Exception {
        // a plan running today, as the plan screen (SI4) sends it
        final AtomicReference<Result<SignInPlanBean>> created = new AtomicReference<>();
        // Six days ahead in epoch milliseconds: 6 × 24 × 3600 × 1000 = 518,400,000 ms, so the plan
        // runs today; it is passed to the provider as a string.
        long end = System.currentTimeMillis() + 6 * 24 * 3600 * 1000L;
        // The subscribe callback stores the result, and the wait below holds the test until it
        // arrives, so the screen opens only after the plan exists.
        new CreateSignPlanProviderImpl().createSignPlan("1", null, String.valueOf(end),
                "每天读书三十分钟", "读书打卡", "0").getActual().subscribe(created::set);
        await(() -> created.get() != null);

        SignInTodayActivity today = Robolectric.buildActivity(SignInTodayActivity.class).setup().get();
        RecyclerView list = ((RefreshRecyclerView) today.findViewById(R.id.layout_refresh_recycler))
                .getRecyclerView();
        // The list fills asynchronously after the screen opens, so the row is waited for before it
        // is read.
        await(() -> row(list, "读书打卡") != null);
        View row = row(list, "读书打卡");
        assertEquals("读书打卡", ((TextView) row.findViewById(R.id.tv_signin_title)).getText().toString());
        // The button's label is the first TextView inside layout_signin_commit, read through
        // text().
        assertEquals(today.getString(R.string.home_attention_signin_btn_signin),
                text(row.findViewById(R.id.layout_signin_commit)));
        tap(row);
        Intent calendar = shadowOf(today).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), calendar.getComponent().getClassName());
        // The calendar intent carries the plan's group id, "1" here, in the circleId extra.
        assertEquals("1", calendar.getStringExtra("circleId"));
    }

    @Test
    public void checkedInGroupShowsSoAndStays() throws Exception {
        final AtomicReference<Result<SignInPlanBean>> created = new AtomicReference<>();
        // This plan ends one day ahead: 24 × 3600 × 1000 = 86,400,000 ms.
        new CreateSignPlanProviderImpl().createSignPlan("5", null,
                String.valueOf(System.currentTimeMillis() + 24 * 3600 * 1000L),
                "每天练字", "练字打卡", "0").getActual().subscribe(created::set);
        await(() -> created.get() != null);
        // checked in today, as DoSignInActivity sends it (SI2)
        final AtomicReference<Result<SignInActivityDetailBean>> signed = new AtomicReference<>();
        // The check-in is sent for group "5" before the screen opens, so the screen loads that
        // group already checked in.
        new SignInProviderImpl().doSign("5", null, "写了一页", "", "1", "", "0", "")
                .getActual().subscribe(signed::set);
        await(() -> signed.get() != null);

        SignInTodayActivity today = Robolectric.buildActivity(SignInTodayActivity.class).setup().get();
        RecyclerView list = ((RefreshRecyclerView) today.findViewById(R.id.layout_refresh_recycler))
                .getRecyclerView();
        await(() -> row(list, "练字打卡") != null);
        View row = row(list, "练字打卡");
        assertEquals(today.getString(R.string.home_attention_signin_btn_signed),
                text(row.findViewById(R.id.layout_signin_commit)));
        tap(row);
        // A tap on a checked-in row starts no activity, so the queue stays empty.
        assertNull(shadowOf(today).getNextStartedActivity());
    }

    /** The row of the plan named name, or null: the list is scrolled to each row in turn, as a user looks. */
    private static View row(RecyclerView list, String name) {
        // Matches only the exact text of the row's tv_signin_title view; a holder that is null
        // because its row is not laid out is skipped.
        for (int position = 0; list.getAdapter() != null && position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            TextView title = holder == null ? null : holder.itemView.findViewById(R.id.tv_signin_title);
            if (title != null && name.equals(title.getText().toString())) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** The text of the first TextView in view. */
    private static String text(View view) {
        // Depth-first in child order: for a group holding an ImageView then a TextView, the
        // ImageView gives null and the TextView's text is returned; a view with no TextView
        // anywhere gives null.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = text(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

}
