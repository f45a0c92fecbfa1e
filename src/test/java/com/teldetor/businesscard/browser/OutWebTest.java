package com.teldetor.businesscard.browser;

import android.content.Intent;
import android.webkit.WebView;

import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * H14: a web page in the app: it loads with my token and the native bridges; a group's share
 * link goes to the native group page; my boss page by its type.
 */
public class OutWebTest extends AppTest {

    private static final String PAGE = "https://m.example/spa/h5-activity/#/ad/live";

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
    }

    @Test
    public void pageLoadsWithTokenAndBridgesAndRoutesGroupLinks() throws Exception {
        OutWeb web = Robolectric.buildActivity(OutWeb.class, new Intent()
                .putExtra("extra_url", PAGE).putExtra("isshowshare", false)).setup().get();
        WebView view = web.findViewById(R.id.mWebview);
        ShadowWebView shadow = shadowOf(view);
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        assertEquals(UserUtil.getToken(), shadow.getLastAdditionalHttpHeaders().get("token"));
        for (String bridge : new String[]{"doAndroid", "JSLogin", "zmJSBridgeAndroid", "JSResult"}) {
            assertNotNull(bridge, shadow.getJavascriptInterface(bridge));
        }

        // a group's share link opens the group natively
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view,
                "https://m.example/zhangmen/livenumber/share/entry?circleId=900001"));
        Intent group = shadowOf(web).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("900001", group.getStringExtra("extra_id"));

        // other pages, and links marked to stay in the app's browser, load in place
        String stay = "https://m.example/zhangmen/livenumber/share/entry?circleId=900001&openmode=zhangmen";
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, stay));
        assertEquals(stay, shadow.getLastLoadedUrl());
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    @Test
    public void myBossPageIsOpenedByItsType() throws Exception {
        // as the Mine page's 我的老板 opens it
        OutWeb web = Robolectric.buildActivity(OutWeb.class, new Intent()
                .putExtra("type", 4).putExtra("userId", UserUtil.getId())).setup().get();
        WebView view = web.findViewById(R.id.mWebview);
        assertEquals("https://m.cardapp.example/zm/boss/my/" + UserUtil.getId(),
                shadowOf(view).getLastLoadedUrl());
    }
}
