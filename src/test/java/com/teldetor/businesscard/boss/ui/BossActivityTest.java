/*
 * Robolectric tests for the square (BOSS) feed screen, run after logging in with the seeded phone
 * number. Each feed test builds a fresh BossActivity, waits until the XListView holds a full first
 * page, and then drives the list, the tag filter's popup, or a row's like button. The posts and
 * post helpers count and index the data rows past the list's header views, and in posts also past
 * its footer views. One test builds ShareAttachment on a bare activity to check that it lays out
 * correctly when its data is set a second time.
 */
package com.teldetor.businesscard.boss.ui;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ListAdapter;

import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.boss.bean.BossBean;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.widget.BossDropDownView;
import com.teldetor.businesscard.widget.ShareAttachment;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.BossApi;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * N5: browse the square (BOSS) feed: newest first, page by page, filtered by tag; like a post from
 * its row.
 */
public class BossActivityTest extends AppTest {

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
    }

    @Test
    public void theFeedShowsTheNewestPostsAndLoadsTheNextPage() throws Exception {
        BossActivity activity = Robolectric.buildActivity(BossActivity.class).setup().get();
        final XListView list = activity.findViewById(R.id.list);

        // The wait ends only when exactly one page of data rows is shown, which rules out a
        // half-filled list.
        await(() -> posts(list) == Boss.BOSS_PAGE_SIZE);
        assertEquals("今天参加了行业交流会，收获很多。", post(list, 0).content);
        assertEquals("李华", post(list, 0).creatorName);
        assertEquals("行业动态", post(list, 0).tagName);

        // startLoadMore asks for the next page in the same way the list's own scroll does; the
        // wait that follows checks the total number of rows the two pages hold together.
        list.startLoadMore();
        await(() -> posts(list) == 12);
        assertEquals("第一次在广场发言，请多关照。", post(list, 10).content);
    }

    @Test
    public void aTagPickedInTheFilterShowsOnlyThatTagsPosts() throws Exception {
        BossActivity activity = Robolectric.buildActivity(BossActivity.class).setup().get();
        final XListView list = activity.findViewById(R.id.list);
        final BossDropDownView filter = activity.findViewById(R.id.filter);
        // the tags come from the server after the first page
        await(() -> posts(list) == Boss.BOSS_PAGE_SIZE && filter.getChildCount() == 3);

        // Child 2 is the tab whose tap opens the tag popup.
        tap(filter.getChildAt(2));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView tags = popup.getContentView().findViewById(R.id.listView);
        // 0 stands for all tags; 1 is the seed's first tag, 经验分享 the third
        shadowOf(Looper.getMainLooper()).idle();
        // Converts adapter position 3 into a child index; for example, if position 0 is the first
        // visible one, child 3 is the third tag.
        View tag = tags.getChildAt(3 - tags.getFirstVisiblePosition());
        assertEquals("经验分享", ((Button) tag.findViewById(R.id.bt)).getText().toString());
        tap(tag.findViewById(R.id.bt));

        // Fewer rows than a page shows that the filtered load has replaced the full feed.
        await(() -> posts(list) < Boss.BOSS_PAGE_SIZE);
        // the seed's four posts of that tag
        assertEquals(4, posts(list));
        for (int i = 0; i < 4; i++) {
            assertEquals("经验分享", post(list, i).tagName);
        }
    }

    @Test
    public void aTapOnTheOpenTabClosesTheFilterAndTheNextTapOpensItAgain() throws Exception {
        BossActivity activity = Robolectric.buildActivity(BossActivity.class).setup().get();
        final XListView list = activity.findViewById(R.id.list);
        final BossDropDownView filter = activity.findViewById(R.id.filter);
        await(() -> posts(list) == Boss.BOSS_PAGE_SIZE && filter.getChildCount() == 3);
        tap(filter.getChildAt(2));
        PopupWindow first = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();

        // the tab lies outside the popup: the touch closes the popup first, then clicks the tab
        first.dismiss();
        // With the tab still marked as open, this tap closes the filter, and the next tap opens a
        // new popup, which is why again must differ from first.
        tap(filter.getChildAt(2));
        tap(filter.getChildAt(2));

        PopupWindow again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(again != first && again.isShowing());
    }

    /** A feed row's attachment, reused for a post that shares another type, shows one card. */
    @Test
    public void anAttachmentReusedForAnotherShareTypeShowsOneCard() {
        android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ShareAttachment attachment = new ShareAttachment(screen);
        // The two calls with different share types reuse the same view; three children show that
        // the second call replaced the first card instead of adding to it.
        attachment.setData(16, "", "名片交换的礼仪", "");
        attachment.setData(15, "", "创业者联盟", "");
        // the image, the title and the description
        assertEquals(3, attachment.getChildCount());
    }

    @Test
    public void aPostIsLikedFromItsRowInTheFeed() throws Exception {
        BossActivity activity = Robolectric.buildActivity(BossActivity.class).setup().get();
        final XListView list = activity.findViewById(R.id.list);
        await(() -> posts(list) == Boss.BOSS_PAGE_SIZE);
        final BossBean first = post(list, 0);
        // The post starts unliked, so the flag checked after the tap can only have been set by
        // that tap.
        assertTrue(!first.isLauded);

        // 赞 under the post, as a finger taps it
        View row = shownRow(list, list.getHeaderViewsCount());
        tap(row.findViewById(R.id.lt_like_num));
        // The flag changes as soon as the tap happens, before the server answers; the server check
        // below waits separately.
        assertTrue(first.isLauded);
        await(() -> BossApi.laudsOf(first.id).contains(UserUtil.getId()));
        // Waits for the remaining answers so that they do not reach a later test.
        awaitAnswers();
    }

    private static int posts(XListView list) {
        ListAdapter adapter = list.getAdapter();
        // A list without an adapter counts as 0; otherwise header and footer views are removed, so
        // 12 adapter rows with one header and one footer give 10.
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount()
                - list.getFooterViewsCount();
    }

    private static BossBean post(XListView list, int i) {
        // Index i counts from the first data row, past the headers.
        return (BossBean) list.getAdapter().getItem(i + list.getHeaderViewsCount());
    }
}
