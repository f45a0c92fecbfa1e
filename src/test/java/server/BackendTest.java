/*
 * Runs one account through the app's request classes against Backend: it asks for a captcha,
 * registers with it, fails a sign-in with a wrong password, signs in, saves a card and reads it
 * back. Every call goes through send, which sleeps and idles Robolectric's main looper until the
 * callback's onComplete sets a flag. Each answer is parsed into the request object passed in, and
 * the test then reads its fields. The token and userId from the sign-in feed the card calls, and
 * passwords travel as lowercase MD5 of the plain text.
 */
package server;

import android.os.Looper;
import android.support.annotation.NonNull;

import com.teldetor.base.BaseApplication;
import com.teldetor.base.net.HttpClient;
import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.request.BaseRequest;
import com.teldetor.base.util.MD5;
import com.teldetor.businesscard.account.provider.req.ReqRegister;
import com.teldetor.businesscard.common.provider.req.ReqCommon;
import com.teldetor.businesscard.common.provider.req.ReqResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's own HTTP code (HttpClient, NetAsynTask, its request classes) reaches the stand-in
 * backend over HTTPS at the app's host names: register, sign in, edit and read my card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BackendTest {

    /**
     * Base for the captcha, register and card-save calls; sign-in and the card read use the other
     * host and paths written out in the test.
     */
    private static final String W = "https://m.example/api/zm/w/";

    /** Reads the sign-in answer as the app's RequestLogin does. */
    static class Login extends ReqCommon<Object> {
        String token;
        String userId;

        @Override
        protected void parseResult(@NonNull JSONObject json) {
            // optJSONObject gives null when "result" is missing or not an object, and userId is
            // then left null; the token is read from the top level, not from result.
            JSONObject result = json.optJSONObject("result");
            token = json.optString("token");
            userId = result == null ? null : result.optString("userId");
        }
    }

    /** Reads the first card of card/basic as the app's RequestOtherCenter does. */
    static class Card extends ReqCommon<Object> {
        JSONObject card;

        @Override
        protected void parseResult(@NonNull JSONObject json) throws Exception {
            // Throws when "results" is missing or empty, leaving card null; parseResult declares
            // Exception, so the failure goes to its caller.
            card = json.getJSONArray("results").getJSONObject(0);
        }
    }

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // The client is initialised only when none exists yet, so a later test in the same JVM
        // reuses it.
        if (HttpClient.getHttpClient() == null) {
            HttpClient.initialize(new HttpClient.Config());
        }
    }

    @Test
    public void registeredAccountSignsInAndReadsBackItsCard() throws Exception {
        String mobile = "13900000042";
        ReqResult code = new ReqResult();
        send("PUT", W + "captcha", map("username", mobile, "type", "1", "captchaType", "1"), code);
        // The code to register with is read straight from the captcha answer's result object.
        String captcha = ((JSONObject) code.result).getString("verifyCode");

        ReqRegister register = new ReqRegister();
        send("PUT", W + "account/password", map("username", mobile,
                "password", MD5.md5Lower("secret1"), "captcha", captcha, "type", "1"), register);
        // A code of 0 counts as success throughout this test.
        assertEquals(0, register.code);

        Login wrong = new Login();
        send("POST", "https://m.service.example/api/zm/w/account/login",
                map("username", mobile, "password", MD5.md5Lower("secret2")), wrong);
        // Each call gets its own request object, because parseResult stores into that object's
        // fields.
        assertNotEquals(0, wrong.code);
        Login login = new Login();
        send("POST", "https://m.service.example/api/zm/w/account/login",
                map("username", mobile, "password", MD5.md5Lower("secret1")), login);
        assertEquals(register.userId, login.userId);

        ReqResult save = new ReqResult();
        send("POST", W + "card/", map("token", login.token, "name", "李雷",
                "company", "测试公司", "position", "工程师"), save);
        assertEquals(0, save.code);

        Card card = new Card();
        // targetUserIds is the signed-in user's own id, so the card read back is the one just
        // saved.
        send("GET", "https://m.example/api/zm/card/basic/",
                map("token", login.token, "targetUserIds", login.userId, "type", "1"), card);
        assertEquals("李雷", card.card.getString("name"));
        assertEquals("测试公司", card.card.getString("company"));
        // Mobile was never sent with the card, so this passes only if the backend fills it in from
        // the registered account.
        assertEquals(mobile, card.card.getString("mobile"));
    }

    /** Sends through NetAsynTask and runs the main looper until HttpClient has answered. */
    private static void send(String method, String url, Map<String, String> params,
                             BaseRequest<?> req) throws InterruptedException {
        // A one-element array, because the anonymous callback may only capture effectively final
        // locals but still has to set the flag.
        final boolean[] done = new boolean[1];
        NetCallback callback = new NetCallback() {
            @Override
            public void onComplete() {
                done[0] = true;
            }
        };
        // Any method other than GET or PUT is sent as POST.
        if ("GET".equals(method)) {
            NetAsynTask.connectByGet(url, params, callback, req);
        } else if ("PUT".equals(method)) {
            NetAsynTask.connectByPut(url, params, callback, req);
        } else {
            NetAsynTask.connectByPost(url, params, callback, req);
        }
        // At most 1000 rounds of a 10 ms sleep, about 10 s before giving up. Idling the main
        // looper in each round lets callbacks posted there run.
        for (int i = 0; i < 1000 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("answered: " + url, true, done[0]);
    }

    private static Map<String, String> map(String... pairs) {
        Map<String, String> map = new HashMap<>();
        // Pairs are read two at a time, so an odd trailing key is ignored, and a repeated key
        // keeps its last value: map("a", "1", "b") gives {a=1}.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
