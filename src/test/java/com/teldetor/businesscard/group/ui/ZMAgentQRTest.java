/*
 * Drives the promoter QR card end to end under Robolectric. A JSON message is built the way a web
 * page's bridge would send it and passed through JSDoAndroid.toNative on an unstarted Splash,
 * which must start ZMAgentQR. The test opens that intent through GroupSteps and checks the name
 * and that a QR bitmap was drawn. It then taps save, waits for the success toast, and compares the
 * file count in ImageUtil.PATH_IMAGE before and after.
 */
package com.teldetor.businesscard.group.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.util.ImageUtil;
import com.teldetor.businesscard.browser.js.JSDoAndroid;
import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.home.ui.Splash;
import com.teldetor.mobilecard.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G34: a web page asks for the promoter QR card (JS type 38, card 381); the card shows and is
 * saved to the gallery.
 */
public class ZMAgentQRTest extends AppTest {

    private final GroupSteps mSteps = new GroupSteps(AppTest::await);

    @After
    public void closeScreens() {
        mSteps.closeAll();
    }

    @Test
    public void theCardAWebPageAsksForShowsAndIsSaved() throws Exception {
        // The activity is only built, not set up; the intent that toNative starts is read back
        // from this activity's shadow.
        android.app.Activity page = Robolectric.buildActivity(Splash.class).get();
        JSONObject card = new JSONObject()
                .put("type", 381)
                .put("uName", "张明")
                .put("greetings", "您好，我是")
                .put("tipDesc", "扫码加入我的团队")
                .put("agentSlogan", "一起做好每一张名片")
                .put("wUrl", "https://m.app.example/spa/agent/invite?code=A1");
        // The card is nested as a string under data inside the outer message, so it is serialised
        // twice.
        new JSDoAndroid(page).toNative(new JSONObject().put("type", "38")
                .put("data", card.toString()).toString());
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(ZMAgentQR.class.getName(), started.getComponent().getClassName());

        final ZMAgentQR qr = mSteps.open(ZMAgentQR.class, started);
        assertEquals("张明", ((TextView) qr.findViewById(R.id.text_name)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) qr.findViewById(R.id.image_qr)).getDrawable()).getBitmap());

        File folder = new File(ImageUtil.PATH_IMAGE);
        // Counted before the tap, so files left by other tests are not taken for this save.
        final int before = count(folder);
        tap(qr.findViewById(R.id.text_save_qr));
        await(() -> {
            // Each poll drains the main looper first, so posted work such as the toast can run
            // before the check.
            shadowOf(Looper.getMainLooper()).idle();
            return ShadowToast.showedToast("保存成功");
        });
        assertEquals(before + 1, count(folder));
        assertTrue(new File(folder.listFiles()[0].getPath()).length() > 0);
    }

    /**
     * A null from listFiles, for a missing or unreadable folder, counts as zero files.
     */
    private static int count(File folder) {
        File[] files = folder.listFiles();
        return files == null ? 0 : files.length;
    }
}
