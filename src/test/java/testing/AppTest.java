package testing;

import com.teldetor.base.net.HttpClient;
import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.OverScroller;
import android.widget.Scroller;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import server.Backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that run the app: starts the backend stand-in (once per JVM), and after each test
 * clears what App.onCreate sets up once per process (as on a device), since Robolectric creates
 * the App again for the next test in the same JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * The tasks given to RxJava's io threads (the app's requests, each up to its answer being
     * handed to the main looper), until each has run.
     */
    private static final Queue<Disposable> IO_TASKS = new ConcurrentLinkedQueue<>();

    /**
     * Started inside the test's Android environment, so that the server's TLS takes the security
     * providers the app sees (Robolectric installs Conscrypt first).
     */
    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    /** The app's io scheduler keeps what it is given in IO_TASKS, for awaitAnswers. */
    @Before
    public void keepIoTasks() {
        RxJavaPlugins.setIoSchedulerHandler(io -> new Scheduler() {
            @Override
            public Worker createWorker() {
                final Worker worker = io.createWorker();
                return new Worker() {
                    @Override
                    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                        Disposable task = worker.schedule(run, delay, unit);
                        IO_TASKS.removeIf(Disposable::isDisposed);
                        IO_TASKS.add(task);
                        return task;
                    }

                    @Override
                    public void dispose() {
                        worker.dispose();
                    }

                    @Override
                    public boolean isDisposed() {
                        return worker.isDisposed();
                    }
                };
            }
        });
    }

    @After
    public void endProcess() throws Exception {
        clear(HttpClient.class, "HTTP_CLIENT");
    }

    /**
     * Runs the main looper until done holds (answers come back from the backend on other threads),
     * 30 s at most (a loaded machine may take more than 10 s to sign in).
     */
    protected static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Runs the main looper until the app's answers have all been handed on: every request given to
     * RxJava's io threads or to the app's HTTP client's own threads (the services built for
     * asynchronous calls) has run and nothing is left for the main looper. Screens that may still
     * have requests on the way wait so before they are closed: an answer that left its thread
     * before its page closed still reaches the page once the page is gone.
     */
    public static void awaitAnswers() {
        try {
            await(() -> {
                IO_TASKS.removeIf(Disposable::isDisposed);
                return IO_TASKS.isEmpty() && (HttpClient.getHttpClient() == null
                        || HttpClient.getHttpClient().dispatcher().runningCallsCount() == 0)
                        && shadowOf(Looper.getMainLooper()).isIdle();
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signs in through the login screen (every seeded account's password is 123456) and waits for
     * home to open: the sign-in's card refresh lands only then. Answers the login screen, from
     * which a test may start the next screen.
     */
    public static LoginActivity logIn(String mobile) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name_et)).setText(mobile);
        ((EditText) login.findViewById(R.id.password_et)).setText("123456");
        tap(login.findViewById(R.id.login_btn));
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        shadowOf(login).getNextStartedActivity();
        return login;
    }

    /**
     * Taps view as a finger does: its window is laid out, the view scrolled to where it lies below
     * the fold, and ACTION_DOWN and ACTION_UP are sent at the centre of its shown part through its
     * window's root view (an activity's, a dialog's or a pop-up's), so that whatever the window
     * shows there takes the touch. Fails when the view isn't shown, has no width or height, lies
     * outside its window, or when the touch reaches another view than it, its parts or the row that
     * holds it (a control covered by another). Then lets the main looper run for the time a pressed
     * view shows itself pressed, after which a list performs its row's click.
     */
    public static void tap(View view) {
        touch(view, 0);
        shadowOf(Looper.getMainLooper()).idleFor(
                Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    /** Holds view as a finger does: touched as tap touches it, and let go after a long press. */
    public static void hold(View view) {
        touch(view, ViewConfiguration.getLongPressTimeout() + 100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends ACTION_DOWN and, held for the given time, ACTION_UP to view, checked as tap says. */
    private static void touch(View view, long heldMillis) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = view.getRootView();
        assertTrue(name(view) + " is not shown", view.isShown());
        assertTrue(name(view) + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        assertTrue(name(view) + " lies outside its window", view.getGlobalVisibleRect(shown)
                && shown.intersect(0, 0, root.getWidth(), root.getHeight()));
        View reached = reached(root, shown.exactCenterX(), shown.exactCenterY());
        assertTrue(name(view) + " is covered by " + (reached == null ? null : name(reached)),
                reached != null && (within(reached, view) || within(view, reached)));
        long down = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            if (action == MotionEvent.ACTION_UP && heldMillis > 0) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(heldMillis));
            }
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    shown.exactCenterX(), shown.exactCenterY(), 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /**
     * The view that a touch at (x, y) of view's window reaches, as the window hands it on: the
     * topmost shown child under the point first (by Z, then the later drawn), down to the first that
     * takes touches (clickable, long-clickable, or a list, scroll view or pager, which scroll).
     */
    private static View reached(View view, float x, float y) {
        Rect bounds = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(bounds)
                || !bounds.contains((int) x, (int) y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            java.util.List<View> children = new java.util.ArrayList<>();
            for (int i = 0; i < group.getChildCount(); i++) {
                children.add(0, group.getChildAt(i));
            }
            children.sort((a, b) -> Float.compare(b.getZ(), a.getZ()));
            for (View child : children) {
                View found = reached(child, x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        return view.isClickable() || view.isLongClickable() || view instanceof AbsListView
                || view instanceof android.widget.ScrollView
                || view instanceof android.support.v4.view.ViewPager
                || view instanceof android.support.v7.widget.RecyclerView ? view : null;
    }

    /** Whether view is inner or lies inside it. */
    private static boolean within(View view, View inner) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v == inner) {
                return true;
            }
        }
        return false;
    }

    /** Taps the list's row at position as a finger does, the list scrolled to it first (shownRow). */
    public static void tapRow(AbsListView list, int position) {
        tap(shownRow(list, position));
    }

    /**
     * The list's row at position as the list shows it, the list scrolled to it: the answers on their
     * way come in (one that changes the list's data between the frame and a touch makes the list
     * ignore the touch, as it ignores one on rows it hasn't laid out yet), then frames pass until
     * the list has laid the row out inside itself (10 s at most).
     */
    public static View shownRow(AbsListView list, int position) {
        awaitAnswers();
        for (int frame = 0; frame < 500; frame++) {
            list.setSelection(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            if (row != null && !list.isLayoutRequested() && row.getTop() >= 0
                    && row.getTop() < list.getHeight()) {
                return row;
            }
        }
        throw new AssertionError("row " + position + " is not shown");
    }

    /** The view's id name, or the view itself where it has no resource id. */
    private static String name(View view) {
        return view.getId() == View.NO_ID || view.getId() >>> 24 == 0 ? view.toString()
                : view.getResources().getResourceEntryName(view.getId());
    }

    /** Asserts after's word starts at least half a text size right of before's end, in the window. */
    public static void assertWordsApart(TextView before, TextView after) {
        assertTrue(before.getText() + " runs into " + after.getText(),
                inWindow(after, after.getLayout().getLineLeft(0))
                        - inWindow(before, before.getLayout().getLineRight(0)) >= after.getTextSize() / 2);
    }

    /** A point x of the view's text, across its window. */
    private static float inWindow(TextView view, float x) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0] + view.getTotalPaddingLeft() + x;
    }

    /** The first view under view that shows exactly text, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Lets the scrolls under way in view's window run their course, as the window's drawing would:
     * a pager's slide to a page (a tab's tap, setCurrentItem, a swipe) and a scroll view's smooth
     * scroll move on only in computeScroll, which a window calls on its views as it draws a frame,
     * and Robolectric draws none. Frame by frame the shown views under the window's root compute
     * their scroll and the frame's time passes (a pager's page-change callbacks run), until no
     * view's scroller runs or moves it any more, a second at most.
     */
    public static void settle(View view) {
        View root = view.getRootView();
        shadowOf(Looper.getMainLooper()).idle();
        for (int frame = 0; frame < 60; frame++) {
            boolean moving = computeScroll(root);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (!moving) {
                return;
            }
        }
    }

    /**
     * Computes the scroll of view and of the views it shows, as a frame's drawing does; whether a
     * scroller of theirs was running or one of them moved.
     */
    private static boolean computeScroll(View view) {
        boolean moving = scrolling(view);
        int x = view.getScrollX();
        int y = view.getScrollY();
        view.computeScroll();
        moving |= view.getScrollX() != x || view.getScrollY() != y;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                moving |= computeScroll(child);
            }
        }
        return moving;
    }

    /** Whether a scroller the view keeps (a Scroller or OverScroller field of its class) runs. */
    private static boolean scrolling(View view) {
        for (Class<?> type = view.getClass(); type != View.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.getType() != Scroller.class
                        && field.getType() != OverScroller.class) {
                    continue;
                }
                field.setAccessible(true);
                Object scroller;
                try {
                    scroller = field.get(view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (scroller instanceof Scroller ? !((Scroller) scroller).isFinished()
                        : scroller != null && !((OverScroller) scroller).isFinished()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A small picture in the app's cache, for the gallery and camera stand-ins to hand on, with the
     * camera and storage permissions granted.
     */
    protected static File picture(String name, int width, int height) throws IOException {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        OutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return photo;
    }

    /**
     * The camera, microphone and storage permissions granted, without which the mini-video screens
     * (MiniVideoActivity) close.
     */
    protected static void grantRecording() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * A portrait video of durationUs microseconds at path, as the recorder or the gallery holds it
     * (written by the Meishe stand-in's MP4 writer).
     */
    protected static File clip(File path, long durationUs) throws Exception {
        path.getParentFile().mkdirs();
        Method write = Class.forName("com.meicam.sdk.NvsMediaFiles")
                .getDeclaredMethod("writeMp4", String.class, long.class, int.class, int.class);
        write.setAccessible(true);
        write.invoke(null, path.getAbsolutePath(), durationUs, 720, 1280);
        return path;
    }

    /** Whether a picture view under view loads url (its controller names the request's address). */
    protected static boolean showsPicture(View view, String url) {
        if (view instanceof GYImageView
                && String.valueOf(((GYImageView) view).getController()).contains(url)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsPicture(((ViewGroup) view).getChildAt(i), url)) {
                return true;
            }
        }
        return false;
    }

    private static void clear(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
