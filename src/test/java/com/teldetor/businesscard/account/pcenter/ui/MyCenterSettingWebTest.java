/*
 * Taps each web row in the settings, follows the started intent into the in-app browser OutWeb and
 * returns the URL its WebView last loaded. pageOf checks the target class, builds the browser,
 * idles the main looper so the load runs, and then searches the decor view for the WebView.
 */
package com.teldetor.businesscard.account.pcenter.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A16: the settings' about row opens the app's about page, the network row the network
 * diagnosis page, each in the app's browser.
 */
public class MyCenterSettingWebTest extends AppTest {

    private MyCenterSetting mSetting;

    @Before
    public void logInAndOpen() throws Exception {
        logIn("13800000001");
        mSetting = Robolectric.buildActivity(MyCenterSetting.class).setup().get();
    }

    private String pageOf(int row) {
        tap(mSetting.findViewById(row));
        Intent next = shadowOf(mSetting).getNextStartedActivity();
        assertEquals(OutWeb.class.getName(), next.getComponent().getClassName());
        OutWeb web = Robolectric.buildActivity(OutWeb.class, next).setup().get();
        // Idling the main looper for half a second lets posted work, including a briefly delayed
        // loadUrl, run before the URL is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return shadowOf(webView(web.getWindow().getDecorView())).getLastLoadedUrl();
    }

    @Test
    public void aboutRowOpensTheAboutPage() {
        assertEquals("https://m.example/statics/html/about.html", pageOf(R.id.mLayoutGYZM));
    }

    @Test
    public void networkRowOpensTheDiagnosisPage() {
        assertEquals("http://netools.qiniucdn.com/dns.html", pageOf(R.id.layout_network));
    }

    /**
     * Depth-first search of the view tree that returns the first WebView found, or null if there
     * is none; for example, a decor view holding a layout that holds the WebView finds it two
     * levels down.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
