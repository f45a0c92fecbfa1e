package com.teldetor.businesscard.home.ui;

import android.content.Intent;
import android.os.Looper;

import com.teldetor.businesscard.App;
import com.teldetor.mobilecard.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * S4: a reply with code 9999 (read by App.parseGeneralInfo, which every reply passes through)
 * opens the forced-update screen; its button opens the store page. The backend stand-in has no
 * version rule, so the reply is given to parseGeneralInfo as the converters would.
 */
public class UpdateForceTest extends AppTest {

    @Test
    public void code9999OpensUpdateAndStorePage() {
        App app = (App) RuntimeEnvironment.getApplication();
        app.parseGeneralInfo("{\"code\":9999,\"message\":\"请更新\",\"date\":\"v9\",\"url\":\"\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent toUpdate = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateForce.class.getName(), toUpdate.getComponent().getClassName());
        assertTrue((toUpdate.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        UpdateForce update = Robolectric.buildActivity(UpdateForce.class, toUpdate).setup().get();
        // GAPS c11: the screen starts the app's update service, the one the manifest registers
        assertEquals(com.teldetor.businesscard.UpdateService.class.getName(),
                shadowOf(update).getNextStartedService().getComponent().getClassName());
        app.parseGeneralInfo("{\"code\":9999,\"date\":\"v9\",\"url\":\"\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        update.findViewById(R.id.mBtn).performClick();
        Intent store = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.teldetor.mobilecard",
                store.getData().toString());
    }
}
