/*
 * Checks, under Robolectric, that the check-in detail screen shows a check-in made through the
 * providers and opens the card of the user who made it. The test logs in and creates a plan and
 * then a check-in for group "1" by calling the plan and sign-in providers directly. Each
 * asynchronous answer is caught in an AtomicReference and awaited before the next step. The detail
 * activity is then built from the signed id in the check-in's answer, and its views are read once
 * its content has loaded.
 */
package com.teldetor.businesscard.signin.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.teldetor.base.http.bean.Result;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.signin.bean.SignInActivityDetailBean;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;
import com.teldetor.businesscard.signin.provider.impl.CreateSignPlanProviderImpl;
import com.teldetor.businesscard.signin.provider.impl.SignInProviderImpl;
import com.teldetor.mobilecard.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicReference;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * SI7: a check-in's detail: who, how many days, what was written; the user opens their card.
 */
public class SignInDetailActivityTest extends AppTest {

    @Test
    public void detailShowsTheCheckInAndOpensTheUser() throws Exception {
        logIn("13800000001");
        // a plan (SI4) and a check-in on it, as DoSignInActivity sends it (SI2)
        final AtomicReference<Result<SignInPlanBean>> created = new AtomicReference<>();
        // The plan's end date is one day from now, sent as a millisecond string, and the last
        // argument is "0".
        new CreateSignPlanProviderImpl().createSignPlan("1", null,
                String.valueOf(System.currentTimeMillis() + 24 * 3600 * 1000L),
                "每天读书三十分钟", "读书打卡", "0").getActual().subscribe(created::set);
        // subscribe fills the reference only when the answer arrives, so this wait makes sure the
        // plan exists before the check-in is sent on it.
        await(() -> created.get() != null);
        final AtomicReference<Result<SignInActivityDetailBean>> signed = new AtomicReference<>();
        // The bean in this answer carries the signed id that the detail screen is opened with
        // below.
        new SignInProviderImpl().doSign("1", null, "读完了第三章",
                "https://gcs.cardapp.example/api/upload/files/poster/read-1.png", "1", "", "0", "")
                .getActual().subscribe(signed::set);
        await(() -> signed.get() != null);

        SignInDetailActivity detail = Robolectric.buildActivity(SignInDetailActivity.class,
                new Intent().putExtra("signId", signed.get().data.getSignedId())
                        .putExtra("circleId", "1").putExtra("userType", -1)).setup().get();
        // The detail loads after a server answer, so the test waits for the content text before it
        // reads the name and the day count.
        await(() -> "读完了第三章".equals(text(detail, R.id.tv_sign_content)));
        assertEquals("张明", text(detail, R.id.tv_user_name));
        // A single check-in on a new plan gives a count of one day.
        assertEquals("已坚持1天", text(detail, R.id.tv_sign_total));
        // no poster to make: the plan needs no QR code
        assertEquals(View.GONE, detail.findViewById(R.id.lay_create).getVisibility());

        tap(detail.findViewById(R.id.iv_head));
        Intent card = shadowOf(detail).getNextStartedActivity();
        assertEquals(CardDetailsActivity.class.getName(), card.getComponent().getClassName());
        // The card opened is the logged-in user's own, because that user made the check-in.
        assertEquals(UserUtil.getId(), card.getStringExtra("extra_id"));
    }

    private static String text(SignInDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }
}
