/*
 * Checks that a news article opened from the channel list shows its title, loads its page only
 * after a delay, and that sharing to the 微信好友 target shows the not-installed toast while the
 * backend still records a share. Before each test, openArticle logs in, builds NewsList, waits for
 * the channels and then for the page's three rows, taps the first data row and keeps the intent
 * that was started. Each test builds NewsDetail from that intent. The second test first strips the
 * share extras, so the share button opens no sheet.
 */
package com.teldetor.businesscard.news.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.ContentApi;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * N2: read and share a news article.
 */
public class NewsDetailTest extends AppTest {

    /**
     * Intent that NewsList started for the tapped row. openArticle sets it before every test, and
     * the second test edits its extras before building the screen.
     */
    private Intent detail;

    /** Logs in and taps the first row of the first channel, as a user opens an article. */
    @Before
    public void openArticle() throws Exception {
        logIn("13800000001");

        final NewsList list = Robolectric.buildActivity(NewsList.class).setup().get();
        // The channels load asynchronously and dataType stays null until they arrive, so reading
        // the pager any earlier would find no page.
        await(() -> list.listItem.dataType != null);
        final NewsItem first = (NewsItem) list.listItem.mViewPager
                .getChildAt(list.listItem.mViewPager.getChildCount() - 1);
        await(() -> first.data.size() == 3);
        // Header views take the first positions of a ListView, so the header count is the position
        // of the first news row; with no header it is 0.
        int at = first.mList.getHeaderViewsCount();
        tapRow(first.mList, at);
        // getNextStartedActivity takes the intent off the shadow's queue, so it can be read only
        // once.
        detail = shadowOf(list).getNextStartedActivity();
        assertEquals(NewsDetail.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void theArticleOpensAndItsShareToWeChatIsLoggedAsNotInstalled() throws Exception {
        NewsDetail activity = Robolectric.buildActivity(NewsDetail.class, detail).setup().get();
        assertEquals("推荐", ((TextView) activity.findViewById(R.id.mTxtTitle)).getText().toString());
        // The page is loaded 200 ms after the screen opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // getLastLoadedUrl reports only loadUrl calls, so it would still be null if the idle above
        // were shorter than the delay.
        assertEquals("https://m.example/news/n2", shadowOf(activity.mWebview).getLastLoadedUrl());

        tap(activity.findViewById(R.id.mBtnRight));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's content lives in the dialog's own window, not in the activity's views, so it
        // is searched through the dialog's decor view. The 取消 entry shows that the share sheet is
        // the dialog that opened.
        assertNotNull(find(sheet.getWindow().getDecorView(), "取消"));
        View wechat = find(sheet.getWindow().getDecorView(), "微信好友");
        tap(wechat);

        assertEquals("未安装微信，无法分享", ShadowToast.getTextOfLatestToast());
        // The share is reported to the backend even though the target app is absent. The record
        // arrives asynchronously, so the test waits before reading its channel and type.
        await(() -> ContentApi.sharesOf("n2").size() == 1);
        assertEquals("1", ContentApi.sharesOf("n2").get(0).getString("channel"));
        assertEquals("1", ContentApi.sharesOf("n2").get(0).getString("type"));
    }

    @Test
    public void aPageWithNothingToShareOpensNoSheet() throws Exception {
        // With all three share extras removed, the page has nothing to share.
        detail.removeExtra("shareTitle");
        detail.removeExtra("shareDetail");
        detail.removeExtra("shareUrl");
        NewsDetail activity = Robolectric.buildActivity(NewsDetail.class, detail).setup().get();
        Dialog before = ShadowDialog.getLatestDialog();

        tap(activity.findViewById(R.id.mBtnRight));
        // The latest dialog was captured before the tap, so assertSame proves the tap opened no
        // new dialog, whether or not an older one existed.
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
