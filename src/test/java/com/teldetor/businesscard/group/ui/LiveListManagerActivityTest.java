package com.teldetor.businesscard.group.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.bean.LiveBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * G38: the old live-list manager lists the group's lives, a scheduled one among them.
 */
public class LiveListManagerActivityTest extends LiveTest {

    @Test
    public void theScheduledLiveIsListed() throws Exception {
        logInWithGroup();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 20);
        tomorrow.set(Calendar.MINUTE, 0);
        scheduleLive(tomorrow);

        ActivityController<LiveListManagerActivity> screen = Robolectric.buildActivity(
                LiveListManagerActivity.class, new Intent().putExtra("extra_id", GROUP_ID)
                        .putExtra("extra_user_type", 0).putExtra("extra_type", 1)).setup();
        LiveListManagerFragment list = null;
        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LiveListManagerFragment) {
                list = (LiveListManagerFragment) fragment;
            }
        }
        final List<LiveBean> lives = list.getData();
        await(() -> !lives.isEmpty());
        assertEquals(1, lives.size());
        // the live is listed for the time it was scheduled at
        assertEquals(tomorrow.getTimeInMillis() / 60000, lives.get(0).time / 60000);
        screen.pause().stop().destroy();
    }
}
