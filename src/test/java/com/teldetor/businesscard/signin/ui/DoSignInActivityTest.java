/*
 * Covers the poster-based check-in page for the plan 读书打卡 in circle 1, which the setup creates
 * through the provider with an end six days ahead. Each test builds the page with the same extras
 * the calendar sends and waits for the poster pager's adapter before acting. The tests cover a
 * text-and-poster check-in that opens the detail screen, switching poster groups from the strip,
 * and refusing a second check-in on the same day.
 */
package com.teldetor.businesscard.signin.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.base.http.bean.Result;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;
import com.teldetor.businesscard.signin.provider.impl.CreateSignPlanProviderImpl;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SI2: check in with a text and a poster from the calendar's check-in button; the check-in's
 * detail (SI7) follows.
 */
public class DoSignInActivityTest extends AppTest {

    @Before
    public void logInWithPlan() throws Exception {
        logIn("13800000001");
        // the group's plan, as the plan screen (SI4) sends it
        final AtomicReference<Result<SignInPlanBean>> created = new AtomicReference<>();
        // Six days ahead: 6 × 24 × 3600 × 1000 = 518,400,000 ms after now.
        long end = System.currentTimeMillis() + 6 * 24 * 3600 * 1000L;
        new CreateSignPlanProviderImpl().createSignPlan("1", null, String.valueOf(end),
                "每天读书三十分钟", "读书打卡", "0").getActual().subscribe(created::set);
        await(() -> created.get() != null);
    }

    /** As the calendar's check-in button opens it. */
    private static DoSignInActivity open() {
        return Robolectric.buildActivity(DoSignInActivity.class, new Intent()
                .putExtra("circleId", "1").putExtra("planName", "读书打卡")).setup().get();
    }

    @Test
    public void textAndPosterCheckInAndOpenTheDetail() throws Exception {
        DoSignInActivity sign = open();
        // The page shows the plan name passed in the intent, wrapped in # marks.
        assertEquals("#读书打卡#", ((TextView) sign.findViewById(R.id.tv_signin_title)).getText().toString());
        ViewPager posters = sign.findViewById(R.id.pager);
        // the first poster group's templates, and one of its texts in the editor
        await(() -> posters.getAdapter() != null && posters.getAdapter().getCount() == 2);
        EditText text = sign.findViewById(R.id.et_content);
        assertTrue(text.getText().toString().equals("书山有路勤为径")
                || text.getText().toString().equals("今天又读完一章"));
        // The second template, so the check-in is sent with a poster other than the default.
        posters.setCurrentItem(1);
        text.setText("读完了第三章");
        tap(sign.findViewById(R.id.right_button));

        await(() -> shadowOf(sign).peekNextStartedActivity() != null);
        Intent detail = shadowOf(sign).getNextStartedActivity();
        assertEquals(SignInDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A signId is needed for the detail screen to load the new check-in.
        assertNotNull(detail.getStringExtra("signId"));
        assertTrue(sign.isFinishing());
    }

    @Test
    public void anotherPosterGroupIsChosenFromTheStrip() throws Exception {
        DoSignInActivity sign = open();
        ViewPager posters = sign.findViewById(R.id.pager);
        await(() -> posters.getAdapter() != null && posters.getAdapter().getCount() == 2);
        // the strip's second group, 运动, with one poster and one text
        View sport = find(sign.findViewById(R.id.rc_pic), "运动");
        assertNotNull(sport);
        tap(sport);
        // Picking the group swaps the pager to its single poster and the editor to its text.
        await(() -> posters.getAdapter().getCount() == 1);
        assertEquals("坚持跑步第一天", ((EditText) sign.findViewById(R.id.et_content)).getText().toString());
    }

    @Test
    public void secondCheckInTheSameDayIsRefused() throws Exception {
        DoSignInActivity first = open();
        ((EditText) first.findViewById(R.id.et_content)).setText("第一次");
        tap(first.findViewById(R.id.right_button));
        // The first check-in must be saved before the second page opens, or the refusal could not
        // come from the same day.
        await(() -> first.isFinishing());

        DoSignInActivity again = open();
        ((EditText) again.findViewById(R.id.et_content)).setText("第二次");
        tap(again.findViewById(R.id.right_button));
        await(() -> "今天已经打过卡了".equals(ShadowToast.getTextOfLatestToast()));
        // A refused check-in leaves the page open.
        assertFalse(again.isFinishing());
    }
}
