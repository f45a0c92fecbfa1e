package com.teldetor.businesscard.live.main.ui;

import android.content.Context;
import android.content.Intent;

import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.ui.LiveDeleteFragment;
import com.teldetor.businesscard.live.ui.LivePreviewDetail;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * L17: open a live from a list (LiveDetailActivity.start); what the live's detail decides.
 */
public class LiveDetailActivityTest extends LiveTest {

    @Before
    public void setUp() throws Exception {
        logInWithGroup();
    }

    /** The intent LiveDetailActivity.start sends, as a list's item click calls it. */
    private static Intent opened(int liveId) {
        Context context = RuntimeEnvironment.getApplication();
        LiveDetailActivity.start(context, GROUP_ID, liveId, null, null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void scheduledLiveOpensItsPreviewPage() throws Exception {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        int liveId = scheduleLive(tomorrow).getIntExtra("extra_id", 0);
        final LiveDetailActivity detail = Robolectric.buildActivity(LiveDetailActivity.class,
                opened(liveId)).setup().get();

        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(LivePreviewDetail.class.getName(), next.getComponent().getClassName());
        assertEquals(liveId, next.getIntExtra("extra_id", 0));
        assertEquals(GROUP_ID, next.getStringExtra("extra_circle_id"));
    }

    @Test
    public void deletedLiveShowsTheDeletedPage() throws Exception {
        final LiveDetailActivity detail = Robolectric.buildActivity(LiveDetailActivity.class,
                opened(987654)).setup().get();

        await(() -> detail.getSupportFragmentManager()
                .findFragmentById(R.id.coverfragment) instanceof LiveDeleteFragment);
    }
}
