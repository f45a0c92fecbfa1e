package testing;

import com.teldetor.base.net.HttpClient;
import com.teldetor.businesscard.account.ui.LoginActivity;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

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
     * Started inside the test's Android environment, so that the server's TLS takes the security
     * providers the app sees (Robolectric installs Conscrypt first).
     */
    @Before
    public void startBackend() throws Exception {
        Backend.start();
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
     * Signs in through the login screen (every seeded account's password is 123456) and waits for
     * home to open: the sign-in's card refresh lands only then. Answers the login screen, from
     * which a test may start the next screen.
     */
    public static LoginActivity logIn(String mobile) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name_et)).setText(mobile);
        ((EditText) login.findViewById(R.id.password_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        shadowOf(login).getNextStartedActivity();
        return login;
    }

    /** The first view under view that shows exactly text, or null. */
    protected static View find(View view, String text) {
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
