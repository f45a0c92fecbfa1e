/*
 * Checks the home screen's resume record: one test plays a live once, waits until the player
 * record is stored, opens home and checks that the record's text names the live and that tapping
 * it starts the detail screen for the same live id. The other test hosts the view alone in a plain
 * activity and checks that after its close button is tapped, a later show call leaves it hidden.
 */
package com.teldetor.businesscard.home.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.home.ui.HomeActivity;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.bean.PlayerRecordBean;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.businesscard.live.provider.impl.PlayerRecordDaoImpl;
import com.teldetor.mobilecard.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * L20: the last live played is offered on home (继续播放); tapping the record opens that live again.
 */
public class HomePlayerRecordViewTest extends LiveTest {

    @Test
    public void lastPlayedLiveIsResumedFromHome() throws Exception {
        logInWithGroup();
        int liveId = liveOf(startVideoLive()).id;
        Context context = RuntimeEnvironment.getApplication();
        // This only starts an intent on the application context; the test takes that intent back
        // from the application's shadow, so the detail screen is built with the extras the app
        // itself would pass.
        LiveDetailActivity.start(context, GROUP_ID, liveId, null, null);
        final LiveDetailActivity detail = Robolectric.buildActivity(LiveDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Played once (on mobile data, after 继续观看).
        playOnMobileData(detail);
        // The record is saved asynchronously after playback, so home must not open before the DAO
        // returns one, or there would be nothing to show.
        await(() -> new PlayerRecordDaoImpl().getPlayerRecordBean() != null);

        // Home shows the record the player saved as it opens (HomeActivity.showPlayRecord).
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final HomePlayerRecordView record = home.findViewById(R.id.layout_play_record);
        await(() -> record.getVisibility() == View.VISIBLE);
        // Empties the queue of activities home started while opening, so the read after the tap
        // returns the intent the tap started and not an older one.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        // The expected text is the play_continue string followed by the live title in 《》, and the
        // title is built from GROUP_NAME.
        assertEquals(detail.getString(R.string.play_continue) + "《" + GROUP_NAME + "的星光直播》",
                ((TextView) record.findViewById(R.id.text)).getText().toString());
        tap(record);
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(liveId, again.getIntExtra("extra_id", 0));
    }

    @Test
    public void closedRecordStaysHiddenWhenShownAgain() {
        android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Built directly rather than from home's layout, so only the view's own show and close
        // logic is exercised.
        HomePlayerRecordView record = new HomePlayerRecordView(screen);
        screen.setContentView(record);
        PlayerRecordBean bean = new PlayerRecordBean();
        bean.title = "星光直播";
        record.show(bean);
        assertEquals(View.VISIBLE, record.getVisibility());
        tap(record.findViewById(R.id.btn_close));
        // The same bean is shown again after closing; staying GONE means the closed state is kept
        // by the view across show calls.
        record.show(bean);
        assertEquals(View.GONE, record.getVisibility());
    }
}
