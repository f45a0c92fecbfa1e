package com.teldetor.businesscard.signin.ui;

import android.content.Intent;
import android.widget.EditText;

import com.teldetor.base.http.bean.Result;
import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;
import com.teldetor.businesscard.signin.provider.impl.CreateSignPlanProviderImpl;
import com.teldetor.businesscard.widget.validator.LimitClearEditTextArea;
import com.teldetor.mobilecard.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicReference;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SI3: check in on the free-form page (text, photos, voice) as the calendar opens it; with text
 * alone nothing is uploaded and the check-in's detail follows.
 */
public class CustomSignInActivityTest extends AppTest {

    @Test
    public void textCheckInOpensTheDetail() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name_et)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        shadowOf(login).getNextStartedActivity();
        final AtomicReference<Result<SignInPlanBean>> created = new AtomicReference<>();
        new CreateSignPlanProviderImpl().createSignPlan("1", null,
                String.valueOf(System.currentTimeMillis() + 24 * 3600 * 1000L),
                "每天读书三十分钟", "读书打卡", "0").getActual().subscribe(created::set);
        await(() -> created.get() != null);

        // as the calendar's check-in button opens it for page type 1
        CustomSignInActivity sign = Robolectric.buildActivity(CustomSignInActivity.class, new Intent()
                .putExtra("circleId", "1").putExtra("planName", "读书打卡")).setup().get();
        ((LimitClearEditTextArea) sign.findViewById(R.id.edit)).getEditText().setText("今天读了二十页");
        sign.findViewById(R.id.right_button).performClick();

        await(() -> shadowOf(sign).peekNextStartedActivity() != null);
        Intent detail = shadowOf(sign).getNextStartedActivity();
        assertEquals(SignInDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("circleId"));
        assertTrue(sign.isFinishing());
    }
}
