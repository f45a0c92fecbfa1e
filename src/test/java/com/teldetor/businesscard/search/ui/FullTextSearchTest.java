/*
 * Drives the full-text search screen through its three result tabs, with the page index mapped to
 * a fragment type by page(). Each test types a keyword and sends it as the keyboard's search
 * action would, then polls shown() until the matching tab's list holds the expected rows. The
 * first test then opens a fresh search screen to read the stored keyword history. The last test
 * seeds 30 lives to check that paging restarts for each new keyword. Tests run logged in through
 * logInWithGroup().
 */
package com.teldetor.businesscard.search.ui;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.group.bean.CircleBean;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.search.entity.SearchHistoryEntity;
import com.teldetor.businesscard.search.ui.adapter.SearchHistoryAdapter;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * H13: search groups, lives and BOSS posts by keyword; the keywords are kept as history.
 */
public class FullTextSearchTest extends LiveTest {

    @Before
    public void logIn() throws Exception {
        // Every test starts from the logged-in user's seeded group, whose name the first test
        // finds.
        logInWithGroup();
    }

    @Test
    public void keywordFindsGroupsAndLivesAndIsKept() throws Exception {
        // A live in the seeded group whose title is later searched on the 直播 tab and then looked
        // for in the history.
        LiveBean live = liveOf(startVideoLive());
        FullTextSearch search = Robolectric.buildActivity(FullTextSearch.class).setup().get();
        // 账号 tab: the seeded group
        search(search, "创业者");
        await(() -> shown(search, 0).size() == 1);
        assertEquals("创业者交流社群", ((CircleBean) shown(search, 0).get(0)).getName());
        // its row's logo has its placeholder where the group has no picture
        ListView groups = page(search, 0).getView().findViewById(R.id.lv_list);
        // Data rows come after any header views, so the first group's row sits at index
        // getHeaderViewsCount().
        assertTrue(((GYImageView) shownRow(groups, groups.getHeaderViewsCount()).findViewById(R.id.mImg))
                .getHierarchy().hasPlaceholderImage());
        // While results are shown, the keyword history panel stays hidden.
        assertEquals(View.GONE, search.findViewById(R.id.layout_history).getVisibility());

        // 直播 tab searches the same keyword as it opens; then a live's title
        ((ViewPager) search.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Opening the tab runs its own search for 创业者, which no live matches. Waiting for that
        // empty state lets the automatic search finish before the title is sent, so the two
        // searches don't overlap.
        await(() -> page(search, 1).getView().findViewById(R.id.no_result).getVisibility()
                == View.VISIBLE);
        search(search, live.title);
        await(() -> shown(search, 1).size() == 1
                && ((LiveBean) shown(search, 1).get(0)).id == live.id);

        // BOSS tab: the posts that say it
        ((ViewPager) search.findViewById(R.id.viewpager)).setCurrentItem(2);
        // The BOSS tab opens with the live's title as its keyword, which matches no post, so it
        // also settles on no_result first.
        await(() -> page(search, 2).getView().findViewById(R.id.no_result).getVisibility()
                == View.VISIBLE);
        search(search, "谈判");
        await(() -> shown(search, 2).size() == 1);

        // a new search page lists the keywords, the latest first
        FullTextSearch again = Robolectric.buildActivity(FullTextSearch.class).setup().get();
        // A fresh screen reads the history that the three searches above left behind.
        RecyclerView history = again.findViewById(R.id.layout_recycler);
        await(() -> history.getAdapter() != null);
        List<String> keywords = new ArrayList<>();
        for (SearchHistoryEntity entry : ((SearchHistoryAdapter) history.getAdapter()).getData()) {
            // Stored keywords are URL-encoded, so they are decoded as UTF-8 before they are
            // compared with the typed text.
            keywords.add(URLDecoder.decode(entry.keyword, "UTF-8"));
        }
        // 谈判 was the last keyword sent, so it heads the list.
        assertEquals("谈判", keywords.get(0));
        assertTrue(keywords.contains(live.title));
        assertTrue(keywords.contains("创业者"));
        assertEquals(View.VISIBLE, again.findViewById(R.id.layout_history).getVisibility());
    }

    @Test
    public void keywordWithoutMatchShowsNoResult() throws Exception {
        FullTextSearch search = Robolectric.buildActivity(FullTextSearch.class).setup().get();
        search(search, "不存在的社群");
        await(() -> page(search, 0).getView().findViewById(R.id.no_result).getVisibility()
                == View.VISIBLE);
    }

    @Test
    public void aNewKeywordLoadsItsOwnSecondPage() throws Exception {
        // 30 lives match both keywords: a page holds 25
        for (int i = 0; i < 30; i++) {
            // Titles 蓝鲸春汛0 to 蓝鲸春汛29 each contain both keywords, so both searches match all 30.
            // That gives a first page of 25 and a second page of 5.
            backend("PUT", "api/app/w/live", "bizId=" + GROUP_ID + "&liveTitle=蓝鲸春汛" + i
                    + "&liveState=0&liveType=1&liveAuth=1&token=" + token("13800000001"));
        }
        FullTextSearch search = Robolectric.buildActivity(FullTextSearch.class).setup().get();
        ((ViewPager) search.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The lives fragment and its view exist only once the pager has moved to page 1, so they
        // are polled before use.
        await(() -> page(search, 1) != null && page(search, 1).getView() != null);
        BaseSearchFragment lives = page(search, 1);
        XListView list = lives.getView().findViewById(R.id.lv_list);
        search(search, "蓝鲸");
        await(() -> shown(search, 1).size() == 25);
        list.startLoadMore();
        // isLoading drops once the load-more reply is in: 25 + 5 = 30 rows.
        await(() -> !lives.isLoading);
        assertEquals(30, shown(search, 1).size());

        // another keyword starts over: its load-more brings its own page 2
        search(search, "春汛");
        // The new keyword replaces the list with its own first page of 25 rather than adding to
        // the 30.
        await(() -> !lives.isLoading && shown(search, 1).size() == 25);
        list.startLoadMore();
        await(() -> !lives.isLoading);
        // Reaching 30 again shows that load-more asked for page 2 of 春汛, not a page past the first
        // keyword's results.
        assertEquals(30, shown(search, 1).size());
    }

    /**
     * Fills the search bar's text field and fires IME_ACTION_SEARCH on it, the same path as the
     * keyboard's search key.
     */
    private static void search(FullTextSearch search, String keyword) {
        EditText edit = search.findViewById(R.id.view_search).findViewById(R.id.edit);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** What the result list of page index (0 groups, 1 lives, 2 BOSS) shows; empty while hidden. */
    private static List<?> shown(FullTextSearch search, int index) {
        // Returns an empty list while the fragment, its view or its result list is missing or
        // hidden. Awaits on size therefore wait for results that are actually shown, not just for
        // mData to fill.
        BaseSearchFragment page = page(search, index);
        if (page == null || page.getView() == null
                || page.getView().findViewById(R.id.lv_list).getVisibility() != View.VISIBLE) {
            return Collections.emptyList();
        }
        return page.mData;
    }

    private static BaseSearchFragment page(FullTextSearch search, int index) {
        // Returns the first attached fragment of the type for the index, or null if that page has
        // not been created. Any index other than 0, 1 or 2 also yields null.
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if ((index == 0 && f instanceof LiveOrderSearch) || (index == 1 && f instanceof LiveSearch)
                    || (index == 2 && f instanceof BossSearch)) {
                return (BaseSearchFragment) f;
            }
        }
        return null;
    }
}
