package com.teldetor.businesscard.home.ui;

import android.content.Intent;
import android.os.Looper;

import com.teldetor.businesscard.App;
import com.teldetor.mobilecard.R;
import com.teldetor.support.update.UpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * S4: a reply with code 9999 (read by App.parseGeneralInfo, which every reply passes through)
 * opens the forced-update screen; its button opens the store page; the update service it starts
 * checks the version at the backend and offers the new one's download. The backend stand-in has
 * no version rule, so the reply is given to parseGeneralInfo as the converters would.
 */
public class UpdateForceTest extends AppTest {

    @Test
    public void code9999OpensUpdateAndStorePage() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        app.parseGeneralInfo("{\"code\":9999,\"message\":\"请更新\",\"date\":\"v9\",\"url\":\"\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent toUpdate = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateForce.class.getName(), toUpdate.getComponent().getClassName());
        assertTrue((toUpdate.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        UpdateForce update = Robolectric.buildActivity(UpdateForce.class, toUpdate).setup().get();
        // the screen starts the app's update service, the one the manifest registers
        Intent toService = shadowOf(update).getNextStartedService();
        assertEquals(com.teldetor.businesscard.UpdateService.class.getName(),
                toService.getComponent().getClassName());
        app.parseGeneralInfo("{\"code\":9999,\"date\":\"v9\",\"url\":\"\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        tap(update.findViewById(R.id.mBtn));
        Intent store = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.teldetor.mobilecard",
                store.getData().toString());

        // the service checks the version at the backend and offers the new one; 立即更新 hands
        // over the download the backend serves (Android 7 and later download in the browser)
        Robolectric.buildService(com.teldetor.businesscard.UpdateService.class, toService)
                .create().startCommand(0, 1);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent toDialog = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateDialog.class.getName(), toDialog.getComponent().getClassName());
        UpdateDialog dialog = Robolectric.buildActivity(UpdateDialog.class, toDialog).setup().get();
        assertNotNull(find(dialog.getWindow().getDecorView(), "发现新版本 9.0.0"));
        tap(find(dialog.getWindow().getDecorView(), "立即更新"));
        Intent download = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://m.example/download/mobilecard-9.0.0.apk", download.getData().toString());
        HttpURLConnection apk = (HttpURLConnection) new URL(download.getData().toString()).openConnection();
        assertEquals(200, apk.getResponseCode());
        assertEquals("application/vnd.android.package-archive", apk.getContentType());
    }
}
