/*
 * Exercises the channel subscription screen reached from the news list's + button. It covers
 * ticking a channel and saving, leaving with or without an unsaved change, a back press after a
 * change, switching category tabs, a save refused for an expired session, and dragging the grid's
 * fixed last entry. openSubscription builds NewsList, waits for the channels, taps + and keeps the
 * intent started for a result, and each test builds NewsSubscription from it. Saved channels stay
 * in the app database across cases, so several tests wait for a grid of at least 4 entries rather
 * than exactly 4.
 */
package com.teldetor.businesscard.news.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.teldetor.base.widget.horizontalscrollview.HorizontalScrollViewModel;
import com.teldetor.businesscard.App;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.Store;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * N3: subscribe to news channels.
 */
public class NewsSubscriptionTest extends AppTest {

    /**
     * The news list that started the subscription screen, kept so the result can be handed back to
     * it.
     */
    private NewsList list;
    private Intent subscription;

    /** Logs in, opens the news list and taps + as a user does. */
    @Before
    public void openSubscription() throws Exception {
        logIn("13800000001");

        list = Robolectric.buildActivity(NewsList.class).setup().get();
        await(() -> list.listItem.dataType != null);
        tap(list.findViewById(R.id.mBtnAddZX));
        // Taken as a started-for-result intent so that the same intent can be matched when
        // receiveResult delivers the answer.
        subscription = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(NewsSubscription.class.getName(), subscription.getComponent().getClassName());
    }

    @Test
    public void aTickedChannelIsSavedAndTheTabsAreRebuilt() throws Exception {
        final NewsSubscription screen = Robolectric.buildActivity(NewsSubscription.class, subscription)
                .setup().get();
        // 推荐 (required) first, 财经, 科技, then the fixed blank entry
        await(() -> screen.dataGrid.size() == 4);
        assertEquals("推荐", screen.dataGrid.get(0).title);
        // 行业 opens first; all its channels are subscribed. 商道 holds 管理
        assertEquals(0, screen.dataList.size());
        tap(screen.findViewById(R.id.mBtnTypeShangDao));
        assertEquals("管理", screen.dataList.get(0).title);
        // Tapping the first 商道 row subscribes 管理. It lands at index 3, after 推荐, 财经 and 科技, which
        // pushes the fixed blank entry to index 4.
        tapRow(screen.mListExp, screen.mListExp.getHeaderViewsCount());
        assertEquals("管理", screen.dataGrid.get(3).title);

        tap(screen.findViewById(R.id.mBtnRight));
        // The screen finishes only after the backend answers the save, hence the wait.
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Four channels are now stored locally: the three originals plus 管理.
        assertEquals(4, App.getAppLike().getDB().findAll(HorizontalScrollViewModel.class).size());

        // Hands the OK result back to the list, as the platform would, so it rebuilds its tabs
        // from the stored channels.
        shadowOf(list).receiveResult(subscription, Activity.RESULT_OK, null);
        assertEquals(4, list.listItem.dataType.size());
        assertEquals("管理", list.listItem.dataType.get(3).name);
    }

    @Test
    public void leavingAChangeUnsavedKeepsTheChannels() throws Exception {
        final NewsSubscription screen = Robolectric.buildActivity(NewsSubscription.class, subscription)
                .setup().get();
        await(() -> screen.dataGrid.size() == 4);
        tap(screen.findViewById(R.id.mBtnTypeShangDao));
        tapRow(screen.mListExp, screen.mListExp.getHeaderViewsCount());

        // A change asks whether to save; 否 leaves without saving
        tap(screen.findViewById(R.id.mBtnLeft));
        // With a change pending, the left button only asks and does not finish.
        assertFalse(screen.isFinishing());
        Dialog ask = ShadowDialog.getLatestDialog();
        // The dialog's left button is 否. It finishes without saving, so the database keeps its
        // three channels.
        tap(ask.findViewById(R.id.confirm_dialog_left));
        assertTrue(screen.isFinishing());
        assertEquals(3, App.getAppLike().getDB().findAll(HorizontalScrollViewModel.class).size());
    }

    @Test
    public void backAfterAChangeAsksAndStays() throws Exception {
        final NewsSubscription screen = Robolectric.buildActivity(NewsSubscription.class, subscription)
                .setup().get();
        // the grid as loaded, whatever an earlier case saved; taking 财经 out is a change
        await(() -> screen.dataGrid.size() >= 4);
        // Grid position 1 is 财经; tapping it takes the channel out, which counts as a change.
        tapRow(screen.mGrid, 1);

        // A full back press is a key-down followed by a key-up. With a change pending, the screen
        // answers by showing a dialog instead of finishing.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aTabWithNoChannelLeftKeepsTheEditedGrid() throws Exception {
        final NewsSubscription screen = Robolectric.buildActivity(NewsSubscription.class, subscription)
                .setup().get();
        await(() -> screen.dataGrid.size() >= 4);
        // 星球 holds 汽车 whatever an earlier case saved; 行业's channels are all subscribed
        tap(screen.findViewById(R.id.mBtnTypeXingQv));
        tapRow(screen.mListExp, screen.mListExp.getHeaderViewsCount());
        // The grid size after subscribing 汽车, compared again after switching tabs.
        final int edited = screen.dataGrid.size();
        tap(screen.findViewById(R.id.mBtnTypeHangYe));
        // Switching to 行业 triggers backend requests, so waiting for every answer makes sure any
        // reload has landed before the edited grid is checked.
        awaitAnswers();
        assertEquals(edited, screen.dataGrid.size());
        // 汽车 sits second to last because the blank entry stays at the end; in a grid of 5 it is at
        // index 3.
        assertEquals("汽车", screen.dataGrid.get(edited - 2).title);
    }

    @Test
    public void leavingWithoutAChangeClosesDirectly() throws Exception {
        final NewsSubscription screen = Robolectric.buildActivity(NewsSubscription.class, subscription)
                .setup().get();
        await(() -> screen.dataGrid.size() == 4);

        tap(screen.findViewById(R.id.mBtnLeft));
        // Without a change, the left button finishes at once and shows no dialog.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theLeftButtonLeavesAfterAFailedSave() throws Exception {
        final NewsSubscription screen = Robolectric.buildActivity(NewsSubscription.class, subscription)
                .setup().get();
        await(() -> screen.dataGrid.size() >= 4);
        tapRow(screen.mGrid, 1);
        // the session runs out meanwhile, so the save is refused
        Store.userByName("13800000001").tokenExpire = 0;
        tap(screen.findViewById(R.id.mBtnRight));
        awaitAnswers();
        // A refused save keeps the screen open.
        assertFalse(screen.isFinishing());

        tap(screen.findViewById(R.id.mBtnLeft));
        // After the failed save, the left button finishes directly, even though taking out 财经 was
        // never saved.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theLastChannelStaysLastWhenDraggedAfterASubscribe() throws Exception {
        final NewsSubscription screen = Robolectric.buildActivity(NewsSubscription.class, subscription)
                .setup().get();
        await(() -> screen.dataGrid.size() >= 4);
        // 星球 holds 汽车 whatever an earlier case saved; subscribing it makes the grid longer
        tap(screen.findViewById(R.id.mBtnTypeXingQv));
        tapRow(screen.mListExp, screen.mListExp.getHeaderViewsCount());
        final int last = screen.dataGrid.size() - 1;
        // Kept by identity so that the final assertSame can tell whether the fixed entry moved.
        Object fixed = screen.dataGrid.get(last);

        // the last channel held, then dropped on the second as a finger does
        Rect from = new Rect();
        Rect to = new Rect();
        // The two rows' bounds on screen give the touch coordinates; shownRow returns the view
        // that is actually displayed for a grid position.
        shownRow(screen.mGrid, last).getGlobalVisibleRect(from);
        shownRow(screen.mGrid, 1).getGlobalVisibleRect(to);
        View root = screen.mGrid.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN,
                from.exactCenterX(), from.exactCenterY(), 0));
        // Holding for a second before moving lets the grid take the press as a long press that
        // starts a drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A move and then an up at the second row's centre drop the held entry there, as a finger
        // would.
        for (int action : new int[]{MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    to.exactCenterX(), to.exactCenterY(), 0));
        }
        // The same object is still last: dropping the fixed entry elsewhere does not move it.
        assertSame(fixed, screen.dataGrid.get(screen.dataGrid.size() - 1));
    }
}
