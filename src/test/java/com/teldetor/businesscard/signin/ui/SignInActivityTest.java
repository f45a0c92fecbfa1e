package com.teldetor.businesscard.signin.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.base.http.bean.Result;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;
import com.teldetor.businesscard.signin.provider.impl.CreateSignPlanProviderImpl;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import testing.AppTest;

import static com.teldetor.businesscard.live.LiveTest.GROUP_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SI1: a group's check-in calendar, its day's check-ins and records. The calendar opens from the
 * seeded live group's 签到 app (its signInAuth, stubs/server/seed-live.json).
 */
public class SignInActivityTest extends AppTest {

    private final GroupSteps mSteps = new GroupSteps(AppTest::await);

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
        assertTrue(UserUtil.isLogin());
    }

    @After
    public void closeScreens() {
        mSteps.closeAll();
    }

    /** The group's calendar as its creator opens it: 管理, 全部, 签到. */
    private SignInActivity openCalendar() throws Exception {
        Intent calendar = mSteps.openApp(GROUP_ID, "签到");
        assertEquals(SignInActivity.class.getName(), calendar.getComponent().getClassName());
        return mSteps.open(SignInActivity.class, calendar);
    }

    /** SI4 as the plan screen sends it: the end date at the day's start, the reminder off. */
    private static void createPlan() throws Exception {
        final AtomicReference<Result<SignInPlanBean>> created = new AtomicReference<>();
        long end = System.currentTimeMillis() + 6 * 24 * 3600 * 1000L;
        new CreateSignPlanProviderImpl().createSignPlan(GROUP_ID, null, String.valueOf(end),
                "每天读书三十分钟", "读书打卡", "0").getActual().subscribe(created::set);
        await(() -> created.get() != null);
        assertTrue(created.get().isSuccess());
    }

    @Test
    public void calendarShowsTheGroupsPlan() throws Exception {
        createPlan();
        SignInActivity signIn = openCalendar();
        await(() -> "读书打卡".equals(text(signIn, R.id.tv_plan_title)));
        RecyclerView calendar = signIn.findViewById(R.id.rc_calendar);
        await(() -> calendar.getAdapter() != null && calendar.getAdapter().getItemCount() >= 7);
        // The plan's description on the calendar's info page
        await(() -> info(signIn) != null && "每天读书三十分钟".equals(((TextView) info(signIn)
                .getView().findViewById(R.id.tv_info)).getText().toString()));
        // the title bar's 管理 opens the group's plans
        TextView manage = signIn.findViewById(R.id.right_button);
        assertEquals("管理", manage.getText().toString());
        tap(manage);
        assertEquals(ManageSignInActivity.class.getName(),
                shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void todaysListShowsMyCheckIn() throws Exception {
        createPlan();
        // checked in from the calendar's check-in button (SI2)
        DoSignInActivity sign = Robolectric.buildActivity(DoSignInActivity.class, new Intent()
                .putExtra("circleId", GROUP_ID).putExtra("planName", "读书打卡")).setup().get();
        ((EditText) sign.findViewById(R.id.et_content)).setText("读完了第三章");
        tap(sign.findViewById(R.id.right_button));
        await(() -> sign.isFinishing());
        shadowOf(sign).getNextStartedActivity(); // the check-in's detail, which it opens as it closes

        SignInActivity signIn = openCalendar();
        await(() -> list(signIn) != null && list(signIn).getCount()
                > list(signIn).getHeaderViewsCount() + list(signIn).getFooterViewsCount());
        ListView rows = list(signIn);
        assertNotNull(find(shownRow(rows, 1), "读完了第三章"));
        // pulled up to its end the list asks for the next page, which the day hasn't: no row is added
        pullUp(rows);
        awaitAnswers();
        assertEquals(1, rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        assertNotNull(find(rows, "没有更多了"));
        // a finger on 没有更多了 leaves the list as it is; one on the row opens its check-in, whose
        // head has its placeholder where the member has no picture
        tap(find(rows, "没有更多了"));
        assertNull(shadowOf(signIn).getNextStartedActivity());
        assertTrue(((GYImageView) shownRow(rows, 1).findViewById(R.id.iv_head)).getHierarchy()
                .hasPlaceholderImage());
        tapRow(rows, 1);
        assertEquals(SignInDetailActivity.class.getName(),
                shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());

        // 打卡记录, a word apart from 打卡日历, pulled up to its end, lists my check-in once
        View bar = signIn.findViewById(R.id.action_bar);
        TextView calendarTab = (TextView) find(bar, "打卡日历");
        TextView recordsTab = (TextView) find(bar, "打卡记录");
        tap(recordsTab);
        settle(signIn.findViewById(R.id.pager));
        assertWordsApart(calendarTab, recordsTab);
        await(() -> records(signIn) != null && records(signIn).getCount()
                > records(signIn).getHeaderViewsCount() + records(signIn).getFooterViewsCount());
        ListView mine = records(signIn);
        pullUp(mine);
        assertEquals(1, mine.getCount() - mine.getHeaderViewsCount() - mine.getFooterViewsCount());
        assertNotNull(find(mine, "没有更多了"));
    }

    @Test
    public void groupWithoutPlanShowsNoPlan() throws Exception {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, new Intent()
                .putExtra("usercode", 1).putExtra("circleId", "2")).setup().get();
        // the calendar's answer: with no plan it offers a manager the group's first one
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_manage_sign_in_dialog) != null);
        assertEquals("", text(signIn, R.id.tv_plan_title));
        // no check-in that day: the day's list says so, with no "no more" footer under its words
        await(() -> list(signIn) != null && find((View) list(signIn).getParent(), "还没有打卡") != null
                && find((View) list(signIn).getParent(), "还没有打卡").isShown());
        View noMore = find(list(signIn), "没有更多了");
        assertTrue(noMore == null || !noMore.isShown());
    }

    /**
     * Pulls the list up as a finger does: down on its middle, up by twice its height, and let go;
     * then lets the list settle and the answers come in.
     */
    private static void pullUp(ListView list) {
        View root = list.getRootView();
        Rect shown = new Rect();
        assertTrue(list.getGlobalVisibleRect(shown));
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 21; step++) {
            MotionEvent event = MotionEvent.obtain(down, down + step * 20, step == 0 ? MotionEvent.ACTION_DOWN
                    : step == 21 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, shown.exactCenterX(),
                    shown.exactCenterY() - Math.min(step, 20) * list.getHeight() / 10f, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
        settle(list);
        awaitAnswers();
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

    /** The list of 打卡记录, my check-ins. */
    private static ListView records(SignInActivity signIn) {
        for (Fragment page : signIn.getSupportFragmentManager().getFragments()) {
            for (Fragment child : page.getChildFragmentManager().getFragments()) {
                if (page instanceof MineSingInFragment && child.getView() != null) {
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
