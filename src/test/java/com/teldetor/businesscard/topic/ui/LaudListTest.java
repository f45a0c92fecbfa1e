/*
 * Checks that liking a square post adds its liker to the likers' list. The test opens the feed,
 * taps its first post row and builds the detail screen from the intent the feed started for a
 * result. It waits for the detail's comment state to settle, likes the post and waits for the stub
 * server to record the like. It then follows the likers' row to LaudList and reads the single card
 * shown there.
 */
package com.teldetor.businesscard.topic.ui;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.boss.bean.BossBean;
import com.teldetor.businesscard.boss.ui.BossActivity;
import com.teldetor.businesscard.boss.ui.BossDetail;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import server.BossApi;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * N8: see who liked a square post, from the likers' row of its detail.
 */
public class LaudListTest extends AppTest {

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
    }

    @Test
    public void theLikersOfAPostAreListedWithTheirCards() throws Exception {
        BossActivity feed = Robolectric.buildActivity(BossActivity.class).setup().get();
        final XListView list = feed.findViewById(R.id.list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        // The first post row comes right after the header views, so its adapter position is the
        // header count.
        int at = list.getHeaderViewsCount();
        tapRow(list, at);
        Intent open = shadowOf(feed).getNextStartedActivityForResult().intent;
        BossDetail detail = Robolectric.buildActivity(BossDetail.class, open).setup().get();
        final String id = ((BossBean) open.getParcelableExtra("model")).id;
        final View commentState = detail.findViewById(R.id.no_reply);
        final View noComments = detail.findViewById(R.id.error_msg);
        // Either state means the detail's comment answer has been handled: the reply view is
        // hidden, or the no-comments message is shown.
        await(() -> commentState.getVisibility() == View.GONE
                || noComments.getVisibility() == View.VISIBLE);
        tap(detail.findViewById(R.id.btn_support_main));
        // The likers' list is opened only after the stub server holds the logged-in user's like,
        // so the list's answer includes it.
        await(() -> BossApi.laudsOf(id).contains(UserUtil.getId()));

        tap(detail.findViewById(R.id.rl_support));
        Intent likers = shadowOf(detail).getNextStartedActivity();
        assertEquals(LaudList.class.getName(), likers.getComponent().getClassName());
        LaudList activity = Robolectric.buildActivity(LaudList.class, likers).setup().get();
        final XListView cards = activity.findViewById(R.id.xlv_laud);

        // The wrapped adapter leaves out the list's header and footer views, so a count of 1 means
        // exactly one liker, the user who just liked.
        await(() -> ((HeaderViewListAdapter) cards.getAdapter()).getWrappedAdapter().getCount() == 1);
        // The row is built straight from the adapter at the first data position, so its texts can
        // be read without laying out the list.
        View row = cards.getAdapter().getView(cards.getHeaderViewsCount(), null, cards);
        assertEquals("张明", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("示例科技有限公司", ((TextView) row.findViewById(R.id.enterprise)).getText().toString());
    }
}
