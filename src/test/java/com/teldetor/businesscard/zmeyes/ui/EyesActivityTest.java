package com.teldetor.businesscard.zmeyes.ui;

import android.content.Intent;

import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.mobilecard.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * M9: buy a 掌门眼 camera: the mall's page opens; set one up: the product choice opens.
 */
public class EyesActivityTest extends AppTest {

    private static EyesActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EyesActivity.class);
        intent.putExtra("extra_id", "e1");
        intent.putExtra("extra_follower", "");
        return Robolectric.buildActivity(EyesActivity.class, intent).setup().get();
    }

    @Test
    public void buyOpensTheMall() throws Exception {
        logIn();
        final EyesActivity eyes = open();
        eyes.findViewById(R.id.linear_buy_eyes).performClick();
        await(() -> shadowOf(eyes).peekNextStartedActivity() != null);
        Intent next = shadowOf(eyes).getNextStartedActivity();
        assertEquals(OutWeb.class.getName(), next.getComponent().getClassName());
        assertEquals("https://m.shop.example/zmeyes", next.getStringExtra("extra_url"));
    }

    @Test
    public void createOpensProductChoice() throws Exception {
        logIn();
        EyesActivity eyes = open();
        eyes.findViewById(R.id.linear_zme_create).performClick();
        Intent next = shadowOf(eyes).getNextStartedActivity();
        assertEquals(ZMEyeProductChooseActivity.class.getName(), next.getComponent().getClassName());
    }

    private static void logIn() throws Exception {
        logIn("13800000001");
        assertTrue(UserUtil.isLogin());
    }
}
