/*
 * Checks the news list after login. The three channels become tabs whose labels stay visually
 * apart, and the channels and the first channel's three news rows are saved to the local database.
 * A channel id passed in the intent opens that channel's page already checked. Each test waits for
 * dataType, which stays null until the channels have loaded.
 */
package com.teldetor.businesscard.news.ui;

import android.content.Intent;
import android.widget.TextView;

import com.teldetor.base.widget.horizontalscrollview.HorizontalScrollViewModel;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.news.bean.NewsBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * N1: browse news by channel.
 */
public class NewsListTest extends AppTest {

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
    }

    @Test
    public void channelsBecomeTabsAndTheFirstChannelsNewsAreShownAndCached() throws Exception {
        NewsList activity = Robolectric.buildActivity(NewsList.class).setup().get();
        final NewsListLive live = activity.listItem;

        await(() -> live.dataType != null);
        assertEquals(3, live.dataType.size());
        assertEquals("推荐", live.dataType.get(0).name);
        assertEquals("科技", live.dataType.get(2).name);
        // The channels are also persisted, one HorizontalScrollViewModel row per channel.
        assertEquals(3, App.getAppLike().getDB().findAll(HorizontalScrollViewModel.class).size());
        // the channel row's words stand apart: 推荐 财经 科技, not 推荐财经科技
        TextView before = null;
        // Each tab is compared with the one before it, so three channels give two adjacent pairs
        // to check.
        for (HorizontalScrollViewModel channel : live.dataType) {
            TextView tab = (TextView) find(live.mHorView, channel.name);
            if (before != null) {
                assertWordsApart(before, tab);
            }
            before = tab;
        }

        // The pager's last child is read as the first channel's page, as in the other news tests.
        final NewsItem first = (NewsItem) live.mViewPager.getChildAt(live.mViewPager.getChildCount() - 1);
        await(() -> first.data.size() == 3);
        // Newest first
        assertEquals("名片交换的礼仪", first.data.get(0).title);
        // The where clause selects the cached news rows whose type is the first channel's id, c1.
        List<NewsBean> cached = App.getAppLike().getDB().findAllByWhere(NewsBean.class, " type=\"c1\"");
        assertEquals(3, cached.size());
    }

    @Test
    public void theChannelPassedOpensChecked() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsList.class)
                .putExtra(NewsListLive.extra_type_id, "c3");
        final NewsListLive live = Robolectric.buildActivity(NewsList.class, intent).setup().get()
                .listItem;

        await(() -> live.dataType != null);
        // c3 is the third channel, so the pager opens at index 2 and only that channel is marked
        // checked.
        assertEquals(2, live.mViewPager.getCurrentItem());
        assertTrue(live.dataType.get(2).isCheck);
        assertFalse(live.dataType.get(0).isCheck);
    }
}
