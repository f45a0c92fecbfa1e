package com.teldetor.businesscard.signin.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.base.http.bean.Result;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;
import com.teldetor.businesscard.signin.provider.impl.CreateSignPlanProviderImpl;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicReference;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SI1: a group's check-in calendar, its day's check-ins and records.
 */
public class SignInActivityTest extends AppTest {

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
        assertTrue(UserUtil.isLogin());
    }

    /** SI4 as the plan screen sends it: the end date at the day's start, the reminder off. */
    private static void createPlan() throws Exception {
        final AtomicReference<Result<SignInPlanBean>> created = new AtomicReference<>();
        long end = System.currentTimeMillis() + 6 * 24 * 3600 * 1000L;
        new CreateSignPlanProviderImpl().createSignPlan("1", null, String.valueOf(end),
                "每天读书三十分钟", "读书打卡", "0").getActual().subscribe(created::set);
        await(() -> created.get() != null);
        assertTrue(created.get().isSuccess());
    }

    @Test
    public void calendarShowsTheGroupsPlan() throws Exception {
        createPlan();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, new Intent()
                .putExtra("usercode", 1).putExtra("circleId", "1")).setup().get();
        await(() -> "读书打卡".equals(text(signIn, R.id.tv_plan_title)));
        RecyclerView calendar = signIn.findViewById(R.id.rc_calendar);
        await(() -> calendar.getAdapter() != null && calendar.getAdapter().getItemCount() >= 7);
        // The plan's description on the calendar's info page
        await(() -> info(signIn) != null && "每天读书三十分钟".equals(((TextView) info(signIn)
                .getView().findViewById(R.id.tv_info)).getText().toString()));
    }

    @Test
    public void todaysListShowsMyCheckIn() throws Exception {
        createPlan();
        // checked in from the calendar's check-in button (SI2)
        DoSignInActivity sign = Robolectric.buildActivity(DoSignInActivity.class, new Intent()
                .putExtra("circleId", "1").putExtra("planName", "读书打卡")).setup().get();
        ((EditText) sign.findViewById(R.id.et_content)).setText("读完了第三章");
        sign.findViewById(R.id.right_button).performClick();
        await(() -> sign.isFinishing());

        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, new Intent()
                .putExtra("usercode", 1).putExtra("circleId", "1")).setup().get();
        await(() -> list(signIn) != null && list(signIn).getCount()
                > list(signIn).getHeaderViewsCount() + list(signIn).getFooterViewsCount());
        ListView rows = list(signIn);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        assertNotNull(find(rows, "读完了第三章"));
    }

    @Test
    public void groupWithoutPlanShowsNoPlan() throws Exception {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, new Intent()
                .putExtra("usercode", 1).putExtra("circleId", "2")).setup().get();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(signIn, R.id.tv_plan_title));
    }

    /** The calendar's list of the day's check-ins. */
    private static ListView list(SignInActivity signIn) {
        for (Fragment page : signIn.getSupportFragmentManager().getFragments()) {
            for (Fragment child : page.getChildFragmentManager().getFragments()) {
                if (child instanceof SignInActListFragment && child.getView() != null) {
                    return child.getView().findViewById(R.id.list_view);
                }
            }
        }
        return null;
    }

    private static SignInInfoFragment info(SignInActivity signIn) {
        for (Fragment page : signIn.getSupportFragmentManager().getFragments()) {
            for (Fragment child : page.getChildFragmentManager().getFragments()) {
                if (child instanceof SignInInfoFragment && child.getView() != null) {
                    return (SignInInfoFragment) child;
                }
            }
        }
        return null;
    }

    private static String text(SignInActivity signIn, int id) {
        TextView view = signIn.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
