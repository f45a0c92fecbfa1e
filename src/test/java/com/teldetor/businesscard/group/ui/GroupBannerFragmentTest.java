/*
 * show loads the banner through GroupBannerFragment.getData and waits for its callback. It then
 * adds a fragment built from the loaded ShopBean to a bare FragmentActivity, with a close callback
 * that sets mClosed. The user type passed to newInstance picks the close path. Type 0 closes for
 * everyone after a confirm dialog, and MallApi.stopped records it. Type 2 closes without a dialog
 * and leaves the backend unchanged.
 */
package com.teldetor.businesscard.group.ui;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.group.shop.bean.ShopBean;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.MallApi;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * P3: the group's promoted product shows as a banner (as the group chat loads it); its manager
 * closes it for all members, and the banner is not given again; a member's close hides it for
 * that member only.
 */
public class GroupBannerFragmentTest extends AppTest {

    private static final String GROUP = "g-live-1";

    /**
     * Filled by the getData callback; show uses its first bean.
     */
    private final List<ShopBean> mLoaded = new ArrayList<>();
    /**
     * A one-element array, so the anonymous close callback can set it.
     */
    private final boolean[] mClosed = {false};

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
    }

    /** Loads the group's banner and shows it as ChatGroup.getGroupBanner does. */
    private GroupBannerFragment show(int userType) throws Exception {
        GroupBannerFragment.getData(GROUP, "501", new Callback<ShopBean>() {
            @Override
            public void execute(ShopBean bean) {
                mLoaded.add(bean);
            }
        });
        await(() -> !mLoaded.isEmpty());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // userType is the only argument that differs between the two tests, and it decides which
        // close path they see.
        GroupBannerFragment banner = GroupBannerFragment.newInstance(2, mLoaded.get(0), GROUP, userType);
        banner.setOnCloseCallback(new Callback<Void>() {
            @Override
            public void execute(Void data) {
                mClosed[0] = true;
            }
        });
        // commitNow attaches the fragment at once, so getView is ready when show returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, banner).commitNow();
        return banner;
    }

    @Test
    public void managerClosesThePromotionForEveryone() throws Exception {
        GroupBannerFragment banner = show(0);
        assertEquals("创业实战课程", ((TextView) banner.getView().findViewById(R.id.tv_banner_intro)).getText().toString());
        assertEquals("99.00", ((TextView) banner.getView().findViewById(R.id.tv_banner_price)).getText().toString());

        tap(banner.getView().findViewById(R.id.iv_del));
        // The manager's close goes through a confirm dialog whose left button confirms; the
        // callback is awaited because it may come later.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_left));
        await(() -> mClosed[0]);
        assertTrue(MallApi.stopped(GROUP, 501));
    }

    @Test
    public void memberClosesOnlyTheirBanner() throws Exception {
        GroupBannerFragment banner = show(2);
        tap(banner.getView().findViewById(R.id.iv_del));
        // A member's close calls back at once with no dialog and leaves product 501 promoted at
        // the backend.
        assertTrue(mClosed[0]);
        assertFalse(MallApi.stopped(GROUP, 501));
    }
}
