/*
 * Covers the series screen reached from the first channel's third news row: its two articles,
 * header text and picture, and the share button hidden when no group is passed. It also opens one
 * article with its text and shares the series when a group id is given. openSeries logs in, waits
 * for the page's three rows, taps the series row and checks that the started intent carries id n6.
 * Each test builds NewsListSpecial from that intent and waits on its asynchronous loads before
 * asserting.
 */
package com.teldetor.businesscard.news.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.teldetor.businesscard.article.ui.ActivityArticleDetail;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * N4: browse and share a series.
 */
public class NewsListSpecialTest extends AppTest {

    /**
     * Intent that NewsList started for the series row. The group test adds a groupId extra to it
     * before building the screen.
     */
    private Intent series;

    /** Logs in and taps the series row of the first channel. */
    @Before
    public void openSeries() throws Exception {
        logIn("13800000001");

        final NewsList list = Robolectric.buildActivity(NewsList.class).setup().get();
        await(() -> list.listItem.dataType != null);
        final NewsItem first = (NewsItem) list.listItem.mViewPager
                .getChildAt(list.listItem.mViewPager.getChildCount() - 1);
        await(() -> first.data.size() == 3);
        // The oldest row of 推荐 is the series
        int at = first.mList.getHeaderViewsCount() + 2;
        // With one header view, the rows sit at positions 1 to 3, so the series row is at position
        // 3 (header count plus two).
        tapRow(first.mList, at);
        series = shadowOf(list).getNextStartedActivity();
        assertEquals(NewsListSpecial.class.getName(), series.getComponent().getClassName());
        assertEquals("n6", series.getStringExtra("id"));
    }

    @Test
    public void theSeriesArticlesAreListedAndOneOpens() throws Exception {
        final NewsListSpecial screen = Robolectric.buildActivity(NewsListSpecial.class, series)
                .setup().get();
        final android.widget.ListView rows = screen.findViewById(R.id.list);
        // A ListView with headers or footers wraps its adapter so that they are counted too.
        // Subtracting both leaves only the data rows: with one header and one footer, an adapter
        // count of 4 means the 2 expected articles.
        await(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount()
                - rows.getFooterViewsCount() == 2);
        assertEquals("关于名片的一切", ((TextView) screen.findViewById(R.id.text)).getText().toString());
        // the series' picture at the series size (assets/image_size/server_size.properties)
        await(() -> showsPicture(screen.getWindow().getDecorView(),
                "https://gcs.cardapp.example/api/upload/files/seed/series-n6.png_r1080x400"));
        // Opened from a news row there is no group, so no share button
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.right_button).getVisibility());

        // The first data row sits right after the headers.
        int row = rows.getHeaderViewsCount();
        tapRow(rows, row);
        Intent article = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityArticleDetail.class.getName(), article.getComponent().getClassName());
        // The article screen receives the id of the series' first item under its own extra key.
        assertEquals("n8", article.getStringExtra(ActivityArticleDetail.KEY_NEWS_ID));
        // and the series' item opens with its text
        final ActivityArticleDetail detail = Robolectric.buildActivity(ActivityArticleDetail.class, article)
                .setup().get();
        final WebView text = detail.findViewById(R.id.webView_content);
        // The article body arrives asynchronously and is loaded with loadDataWithBaseURL, so the
        // test waits until that call has been recorded before reading its data.
        await(() -> shadowOf(text).getLastLoadDataWithBaseURL() != null);
        assertEquals("电子名片", ((TextView) detail.findViewById(R.id.text_title)).getText().toString());
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("电子名片扫一扫就够了"));
    }

    @Test
    public void inAGroupTheSeriesIsSharedToWeChatAsNotInstalled() throws Exception {
        // Passing a groupId is what makes the share button usable here, unlike the first test,
        // where it stays INVISIBLE.
        series.putExtra("groupId", "g1");
        final NewsListSpecial screen = Robolectric.buildActivity(NewsListSpecial.class, series)
                .setup().get();
        final android.widget.ListView rows = screen.findViewById(R.id.list);
        // The share data comes with the server's answer (cached rows may show first)
        await(() -> "关于名片的一切".equals(
                ((TextView) screen.findViewById(R.id.text)).getText().toString()));
        // Captured before the tap, so that assertNotSame below proves the tap opened a new dialog
        // and did not just find an older one.
        android.app.Dialog before = ShadowDialog.getLatestDialog();

        tap(screen.findViewById(R.id.right_button));
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotSame(before, sheet);
        // The share entry is found by its label in the sheet's decor view, since dialog content
        // sits outside the activity's views.
        tap(find(sheet.getWindow().getDecorView(), "微信好友"));
        assertEquals("未安装微信，无法分享", ShadowToast.getTextOfLatestToast());
    }
}
