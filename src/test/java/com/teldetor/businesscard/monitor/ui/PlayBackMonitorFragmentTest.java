package com.teldetor.businesscard.monitor.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.monitor.bean.MonitorBean;
import com.teldetor.mobilecard.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import testing.AppTest;

import static org.junit.Assert.assertEquals;

/**
 * M5: a camera's recordings by day on the playback tab. The EZVIZ stand-in reaches no device, so a
 * day's search finds no recordings: the tab says so and the day can be changed.
 */
public class PlayBackMonitorFragmentTest extends AppTest {

    private final SimpleDateFormat mDay = new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.getDefault());

    @Test
    public void searchTodayThenTheDayBefore() throws Exception {
        final MonitorPlayerActivity player = openPlayer("D50000001");
        ShadowToast.reset();
        openPlayBackTab(player);
        await(() -> "当天没有录像".equals(ShadowToast.getTextOfLatestToast()));
        TextView date = (TextView) player.findViewById(R.id.tv_date);
        Calendar day = Calendar.getInstance();
        assertEquals(mDay.format(day.getTime()), date.getText().toString());
        assertEquals(View.VISIBLE, player.findViewById(R.id.img_play).getVisibility());

        ShadowToast.reset();
        tap(player.findViewById(R.id.img_last_day));
        day.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals(mDay.format(day.getTime()), date.getText().toString());
        await(() -> "当天没有录像".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void failedSearchShowsNoRecording() throws Exception {
        // Not a device serial: the device search fails.
        final MonitorPlayerActivity player = openPlayer("D500");
        openPlayBackTab(player);
        final TextView msg = (TextView) player.findViewById(R.id.tv_player_msg);
        await(() -> msg.getVisibility() == View.VISIBLE);
        assertEquals("当天没有录像", msg.getText().toString());
        assertEquals(View.GONE, player.findViewById(R.id.img_play).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.play_back_scalebar).getVisibility());
    }

    /** Taps the 录像回看 tab and lets the pager slide to its page. */
    private static void openPlayBackTab(MonitorPlayerActivity player) {
        tap(find(player.findViewById(R.id.tab_layout), "录像回看"));
        settle(player.findViewById(R.id.viewpager));
    }

    private static MonitorPlayerActivity openPlayer(String serial) throws Exception {
        logIn("13800000001");

        MonitorBean bean = new MonitorBean();
        bean.deviceName = "前门";
        bean.deviceSerial = serial;
        bean.channelNo = "1";
        bean.channelName = "前门";
        bean.status = 1;
        // As the circle's camera list gives it.
        bean.playUrl = "ezopen://open.ys7.com/" + serial + "/1.live";
        bean.playUrlHd = "ezopen://open.ys7.com/" + serial + "/1.hd.live";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitorPlayerActivity.class)
                .putExtra("extra_circle_id", "c4")
                .putExtra("extra_bean", bean);
        final MonitorPlayerActivity player = Robolectric.buildActivity(MonitorPlayerActivity.class, intent).setup().get();
        // The SDK has its token once the live view plays.
        await(() -> player.findViewById(R.id.layout_loading).getVisibility() == View.GONE);
        return player;
    }
}
