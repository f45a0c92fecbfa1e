/*
 * Checks how LiveDetailActivity handles a live opened through LiveDetailActivity.start. A
 * scheduled live forwards to LivePreviewDetail, a live in progress plays with intro and chat tabs,
 * a portrait live pins its loading layout to the parent's top, and an id with no live shows
 * LiveDeleteFragment. Each test creates its live on the backend, captures the intent start sends
 * from the application's shadow, and builds the activity from that intent. player() searches the
 * player area depth-first for the video view, which exists only once a player shows there.
 */
package com.teldetor.businesscard.live.main.ui;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.pili.pldroid.player.widget.PLVideoTextureView;

import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.im.ui.ChatGroupFragment;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.ui.LiveDeleteFragment;
import com.teldetor.businesscard.live.ui.LivePreviewDetail;
import com.teldetor.businesscard.widget.adapter.FragmentStatePagerAdapter;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * L17: open a live from a list (LiveDetailActivity.start); what the live's detail decides: a
 * playing live plays with its tabs; a portrait live's loading covers its full-height player.
 */
public class LiveDetailActivityTest extends LiveTest {

    @Before
    public void setUp() throws Exception {
        logInWithGroup();
    }

    /** The intent LiveDetailActivity.start sends, as a list's item click calls it. */
    private static Intent opened(int liveId) {
        // start() is called with the application context, so the started intent is read from the
        // application's shadow, not from an activity's. The portrait test passes a video size in
        // place of the last null.
        Context context = RuntimeEnvironment.getApplication();
        LiveDetailActivity.start(context, GROUP_ID, liveId, null, null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void scheduledLiveOpensItsPreviewPage() throws Exception {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // A start one day ahead makes the live scheduled, and scheduleLive's intent carries its id
        // as extra_id.
        int liveId = scheduleLive(tomorrow).getIntExtra("extra_id", 0);
        final LiveDetailActivity detail = Robolectric.buildActivity(LiveDetailActivity.class,
                opened(liveId)).setup().get();

        // The detail forwards only after its load answers, so the test waits for a started
        // activity before taking it.
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(LivePreviewDetail.class.getName(), next.getComponent().getClassName());
        // The forward must keep the live's id and group so that the preview opens the same live.
        assertEquals(liveId, next.getIntExtra("extra_id", 0));
        assertEquals(GROUP_ID, next.getStringExtra("extra_circle_id"));
    }

    @Test
    public void playingLiveIsPlayedWithItsTabs() throws Exception {
        int liveId = liveOf(startVideoLive()).id;
        final LiveDetailActivity detail = Robolectric.buildActivity(LiveDetailActivity.class,
                opened(liveId)).setup().get();

        // The viewer taps play; on mobile data the player asks first: 继续观看.
        playOnMobileData(detail);
        // Both conditions are checked on each poll, because the video view appears only once a
        // player shows in the area.
        await(() -> player(detail.findViewById(R.id.layout_player)) != null
                && player(detail.findViewById(R.id.layout_player)).isPlaying());
        // 加载中… (only an error hides it) lies under the playing player, which covers it.
        ViewGroup root = detail.findViewById(R.id.root);
        // isShown alone says only that the text and its ancestors are visible. The child order
        // adds that the text is drawn beneath the player, because a ViewGroup draws later children
        // over earlier ones.
        assertTrue(detail.findViewById(R.id.tv_loading_msg).isShown());
        assertTrue(root.indexOfChild(detail.findViewById(R.id.tv_loading_msg))
                < root.indexOfChild(detail.findViewById(R.id.layout_player)));
        // 简介 and 聊天 (a member sees the group's chat).
        ViewPager pages = detail.findViewById(R.id.layout_pager);
        // Tab order is checked: index 0 is the intro, and index 1 is the group chat a member sees.
        assertEquals(LiveIntroFragment.class, ((FragmentStatePagerAdapter) pages.getAdapter())
                .getItem(0).getClass());
        assertEquals(ChatGroupFragment.class, ((FragmentStatePagerAdapter) pages.getAdapter())
                .getItem(1).getClass());
    }

    @Test
    public void portraitLiveOpensWithItsLoadingOverThePlayer() throws Exception {
        int liveId = liveOf(startVideoLive()).id;
        // the streaming phone reports its portrait picture, which a list's item then carries
        assertEquals(0, backend("POST", "api/zm/w/live/control", "token=" + UserUtil.getToken()
                + "&circleId=" + GROUP_ID + "&id=" + liveId + "&type=4&videoSize=540,960")
                .getInt("code"));
        // The size string goes in as the last argument, as a list item would pass it.
        LiveDetailActivity.start(RuntimeEnvironment.getApplication(), GROUP_ID, liveId, null, "540,960");
        LiveDetailActivity detail = Robolectric.buildActivity(LiveDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ConstraintLayout.LayoutParams loading = (ConstraintLayout.LayoutParams)
                detail.findViewById(R.id.layout_loading).getLayoutParams();
        // topToTop equal to PARENT_ID puts the top of the loading layout at the parent's top, so
        // it covers the full-height player.
        assertEquals(ConstraintSet.PARENT_ID, loading.topToTop);
    }

    /** The video view in the player area, once a player shows there. */
    private static PLVideoTextureView player(View view) {
        // Returns the view itself if it is the video view. Otherwise it returns the first match
        // among the children, in index order, or null, which keeps await polling.
        if (view instanceof PLVideoTextureView) {
            return (PLVideoTextureView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                PLVideoTextureView found = player(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void deletedLiveShowsTheDeletedPage() throws Exception {
        // No live was created for this id in the test.
        final LiveDetailActivity detail = Robolectric.buildActivity(LiveDetailActivity.class,
                opened(987654)).setup().get();

        // The cover slot holds LiveDeleteFragment once the detail's lookup finds no live.
        await(() -> detail.getSupportFragmentManager()
                .findFragmentById(R.id.coverfragment) instanceof LiveDeleteFragment);
    }
}
