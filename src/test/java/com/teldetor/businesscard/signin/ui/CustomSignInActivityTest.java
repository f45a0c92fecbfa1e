/*
 * Checks in on the free-form check-in page opened for the plan 读书打卡 in circle 1. The setup creates
 * that plan through the provider and waits for its reply, so the page has a plan to check in to.
 * One test sends text only; the other adds a photo through the gallery picker and then reads the
 * stored check-in back to see the uploaded picture's address. Both expect the page to start
 * SignInDetailActivity and finish.
 */
package com.teldetor.businesscard.signin.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.common.library.galleryfinal.GalleryFinalActivity;
import com.teldetor.base.http.bean.Result;
import com.teldetor.businesscard.signin.bean.SignInActivityDetailBean;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;
import com.teldetor.businesscard.signin.provider.impl.CreateSignPlanProviderImpl;
import com.teldetor.businesscard.signin.provider.impl.GetSignInDetailProviderImpl;
import com.teldetor.businesscard.widget.validator.LimitClearEditTextArea;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import java.util.concurrent.atomic.AtomicReference;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SI3: check in on the free-form page (text, photos, voice) as the calendar opens it: text alone,
 * or with a photo from the gallery, which is uploaded first.
 */
public class CustomSignInActivityTest extends AppTest {

    @Before
    public void logInWithPlan() throws Exception {
        logIn("13800000001");
        // The provider's reply is captured in the reference and polled for, so the test goes on
        // only once the plan exists.
        final AtomicReference<Result<SignInPlanBean>> created = new AtomicReference<>();
        // Ends one day ahead: 24 × 3600 × 1000 = 86,400,000 ms after now. The final "0" is the
        // reminder value that RemindActivityTest reads as no reminder.
        new CreateSignPlanProviderImpl().createSignPlan("1", null,
                String.valueOf(System.currentTimeMillis() + 24 * 3600 * 1000L),
                "每天读书三十分钟", "读书打卡", "0").getActual().subscribe(created::set);
        await(() -> created.get() != null);
    }

    /** As the calendar's check-in button opens it for page type 1. */
    private static CustomSignInActivity open() {
        return Robolectric.buildActivity(CustomSignInActivity.class, new Intent()
                .putExtra("circleId", "1").putExtra("planName", "读书打卡")).setup().get();
    }

    @Test
    public void textCheckInOpensTheDetail() throws Exception {
        CustomSignInActivity sign = open();
        ((LimitClearEditTextArea) sign.findViewById(R.id.edit)).getEditText().setText("今天读了二十页");
        tap(sign.findViewById(R.id.right_button));

        // The detail screen is started only after the check-in reply arrives, so the test waits
        // for it before taking the intent.
        await(() -> shadowOf(sign).peekNextStartedActivity() != null);
        Intent detail = shadowOf(sign).getNextStartedActivity();
        assertEquals(SignInDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("circleId"));
        assertTrue(sign.isFinishing());
    }

    @Test
    public void photoIsUploadedWithTheCheckIn() throws Exception {
        File photo = picture("page.png", 40, 30);

        CustomSignInActivity sign = open();
        // the grid's add tile, then 相册 in the sheet it opens
        RecyclerView grid = sign.findViewById(R.id.rc_pic);
        // measure(0, 0) passes unspecified specs, and the layout gives the grid a 1080 × 1000
        // frame. Without a layout pass the grid has no child views, and getChildAt(0) would be
        // null.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1000);
        tap(grid.getChildAt(0).findViewById(R.id.iv_camera));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.mTxt2));
        // the picker stand-in asks the system picker, which gives the photo
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GalleryFinalActivity picker = Robolectric.buildActivity(GalleryFinalActivity.class, gallery)
                .setup().get();
        // The picker started the system picker for a result; answering it with the photo's file
        // Uri completes the pick.
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // Idling delivers the picked photo back to the page before the grid is re-laid out and
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1000);
        // Two items: the picked photo and the add tile.
        assertEquals(2, grid.getAdapter().getItemCount());

        ((LimitClearEditTextArea) sign.findViewById(R.id.edit)).getEditText().setText("读书笔记");
        // Drains the activities already started from the page, so the peek below sees only the one
        // the submit starts.
        while (shadowOf(sign).getNextStartedActivity() != null) {
            continue;
        }
        tap(sign.findViewById(R.id.right_button));
        await(() -> shadowOf(sign).peekNextStartedActivity() != null);
        Intent next = shadowOf(sign).getNextStartedActivity();
        assertEquals(SignInDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail intent carries the new check-in's id, used to fetch what the server stored.
        String signId = next.getStringExtra("signId");

        // the check-in carries the uploaded picture's address
        final AtomicReference<Result<SignInActivityDetailBean>> detail = new AtomicReference<>();
        new GetSignInDetailProviderImpl().getSignInDetail(signId).getActual()
                .subscribe(detail::set, Throwable::printStackTrace);
        await(() -> detail.get() != null);
        assertEquals(1, detail.get().data.getPicUrl().length);
        assertTrue(detail.get().data.getPicUrl()[0].startsWith("https://"));
    }
}
