package testing;

import com.teldetor.base.net.HttpClient;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import server.Backend;

/**
 * Base of the tests that run the app: starts the backend stand-in once per JVM, and after each test
 * clears what App.onCreate sets up once per process (as on a device), since Robolectric creates
 * the App again for the next test in the same JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @After
    public void endProcess() throws Exception {
        clear(HttpClient.class, "HTTP_CLIENT");
    }

    private static void clear(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
