package com.teldetor.businesscard.group.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.provider.impl.PlayerRecordDaoImpl;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * G23: watch a live in the old group room (group.ui.GroupDetail), opened with the extras the JS
 * bridge passes after a red packet; its tabs switch the pages.
 */
public class GroupDetailTest extends LiveTest {

    private ActivityController<GroupDetail> mRoom;

    private static void onWifi() {
        // on Wi-Fi the room plays at once (on mobile data it asks first)
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, true));
    }

    @After
    public void closeRoom() {
        shadowOf(Looper.getMainLooper()).idle();
        if (mRoom != null) {
            mRoom.pause().stop().destroy();
        }
    }

    /** A live of the seeded group started now by its creator on another phone; answers its id. */
    private static int startLive(String title, String more) throws Exception {
        return backend("PUT", "api/app/w/live", "token=" + token("13800000001")
                + "&bizId=" + GROUP_ID + "&liveTitle=" + title + "&liveState=1&liveType=1" + more)
                .getJSONObject("result").getInt("liveId");
    }

    private GroupDetail openRoom(int liveId) {
        bindDocService();
        mRoom = Robolectric.buildActivity(GroupDetail.class, new Intent()
                .putExtra("id", GROUP_ID).putExtra("red_packet_success", false)
                .putExtra("price", "").putExtra("liveId", liveId)).setup();
        return mRoom.get();
    }

    @Test
    public void theRoomPlaysTheGroupsLiveAndItsTabsSwitchPages() throws Exception {
        logIn("13800000001");
        onWifi();
        int liveId = startLive("今晚直播", "");
        final GroupDetail room = openRoom(liveId);
        final View live = room.findViewById(R.id.mLayoutLive);
        await(() -> "今晚直播".contentEquals(((TextView) live.findViewById(R.id.live_title)).getText()));
        assertEquals(GROUP_NAME, ((TextView) room.findViewById(R.id.tv_action_bar_title)).getText().toString());
        assertEquals(View.VISIBLE, live.getVisibility());
        room.findViewById(R.id.btnPlay).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        await(() -> new PlayerRecordDaoImpl().getPlayerRecordBean() != null);
        assertEquals(String.valueOf(liveId), new PlayerRecordDaoImpl().getPlayerRecordBean().liveId);

        ViewPager pager = room.findViewById(R.id.viewpager);
        room.findViewById(R.id.tab_chat).performClick();
        assertEquals(1, pager.getCurrentItem());
        room.findViewById(R.id.tab_member).performClick();
        assertEquals(4, pager.getCurrentItem());
        room.findViewById(R.id.tab_live).performClick();
        assertEquals(0, pager.getCurrentItem());
    }
}
