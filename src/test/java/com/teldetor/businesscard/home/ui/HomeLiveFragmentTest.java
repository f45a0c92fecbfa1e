/*
 * Exercises Home's live tab for a user logged in with a group. The category list must load four
 * types, and local storage must hold the same four. Each category is a page in a ViewPager, and
 * its list is checked for a started or a scheduled live. Helpers find things in three steps: the
 * tab fragment, then a child page by class and its index argument, then a list row by the live's
 * id. The tab and page helpers wait until the view exists, so callers can read it at once. The
 * arrow must open a type editor that shows the same four types.
 */
package com.teldetor.businesscard.home.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.businesscard.live.provider.impl.LiveTypeDaoImpl;
import com.teldetor.businesscard.live.ui.LiveAccountFragment;
import com.teldetor.businesscard.live.ui.LiveListFragment;
import com.teldetor.businesscard.live.ui.LiveTypeEditActivity;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * H2: browse lives by category on Home's live tab.
 */
public class HomeLiveFragmentTest extends LiveTest {

    @Before
    public void logIn() throws Exception {
        logInWithGroup();
    }

    @Test
    public void typeTabsListTheLivesOfEachType() throws Exception {
        LiveBean live = liveOf(startVideoLive());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeLiveFragment tab = liveTab(home);
        // Four types: the two pinned ones first, then the server's ones; the count is checked
        // again against storage below.
        await(() -> tab.mDataType.size() == 4);
        // 关注 first, 推荐 second, as their types pin them; then the others in the server's order
        assertEquals("关注", tab.mDataType.get(0).name);
        assertEquals("推荐", tab.mDataType.get(1).name);
        assertEquals("教育", tab.mDataType.get(2).name);
        // The loaded types are also kept in local storage, with the same count of four.
        List<TypeBean> stored = new LiveTypeDaoImpl().findLiveTypes();
        assertEquals(4, stored.size());

        // 推荐 lists every live, my new one with its group's name
        ViewGroup tabs = (ViewGroup) ((ViewGroup) tab.getView().findViewById(R.id.mHorView)).getChildAt(0);
        ViewPager pager = tab.getView().findViewById(R.id.mViewPager);
        tap(tabs.getChildAt(1));
        settle(pager);
        assertEquals(1, pager.getCurrentItem());
        LiveListFragment recommend = page(tab, LiveListFragment.class, 1);
        recommend.refresh();
        // Rows are looked up by live id rather than position, so other lives in the list do not
        // affect the check.
        await(() -> row(recommend, live.id) != null);
        // the page's own load (as it showed) and its banner may land after the refresh, and the
        // list binds its rows again as they do
        awaitAnswers();
        // The row is looked up again after the late answers, because rows may have been rebound
        // and the earlier view reused.
        View row = row(recommend, live.id);
        assertEquals(live.title, ((TextView) row.findViewById(R.id.live_info)).getText().toString());
        // the state label (a BorderView) over the cover
        assertTrue(text(row.findViewById(R.id.text_state), "直播中"));
        // 观看 is in the row's description panel, which its 简介 opens
        tap(row.findViewById(R.id.tv_desc));
        // Tapping 简介 first opens the panel holding the 观看 button, so the order of these two taps
        // matters.
        tap(row.findViewById(R.id.btn_look));
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), detail.getComponent().getClassName());

        // 教育: no live was given that type
        tap(tabs.getChildAt(2));
        settle(pager);
        LiveListFragment education = page(tab, LiveListFragment.class, 2);
        education.refresh();
        // No row is expected, so there is no condition to wait for. A fixed sleep and an idle give
        // the load time to land before absence is asserted.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(row(education, live.id));
    }

    @Test
    public void recommendedRowsShowTheLivesCoverAtTheListSize() throws Exception {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // A live scheduled for tomorrow; the default id of 0 matches no live, so a missing extra
        // makes the row lookup fail.
        int id = scheduleLive(tomorrow, true).getIntExtra("extra_id", 0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeLiveFragment tab = liveTab(home);
        await(() -> tab.mDataType.size() == 4);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) tab.getView().findViewById(R.id.mHorView)).getChildAt(0);
        tap(tabs.getChildAt(1));
        LiveListFragment recommend = page(tab, LiveListFragment.class, 1);
        recommend.refresh();
        await(() -> row(recommend, id) != null);
        // The cover URL must carry the _r720x405 suffix, the size used for rows in this list.
        assertTrue(showsPicture(row(recommend, id), picOf(id) + "_r720x405"));
    }

    @Test
    public void attentionTabListsMyGroupsLives() throws Exception {
        LiveBean live = liveOf(startVideoLive());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeLiveFragment tab = liveTab(home);
        await(() -> tab.mDataType.size() == 4);
        LiveAccountFragment attention = page(tab, LiveAccountFragment.class, 0);
        RecyclerView list = attention.getView().findViewById(R.id.recycler);
        // The RecyclerView is measured and laid out by hand on each poll so its rows are bound.
        // The tall box lets rows below the first screen be searched too.
        await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 20000);
            return text(list, live.title);
        });
    }

    @Test
    public void arrowOpensTheTypeEditorWithTheTabsTypes() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeLiveFragment tab = liveTab(home);
        await(() -> tab.mDataType.size() == 4);
        // Drains startup intents so the next intent read is the editor's.
        while (shadowOf(home).getNextStartedActivity() != null) {
            continue;
        }
        tap(tab.getView().findViewById(R.id.tv_arrow));
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(LiveTypeEditActivity.class.getName(), edit.getComponent().getClassName());
        LiveTypeEditActivity editor = Robolectric.buildActivity(LiveTypeEditActivity.class, edit)
                .setup().get();
        RecyclerView grid = editor.findViewById(R.id.recycler);
        // The editor's grid has one cell per type, the same four the tab loaded.
        assertEquals(4, grid.getAdapter().getItemCount());
    }

    private static HomeLiveFragment liveTab(HomeActivity home) throws Exception {
        final HomeLiveFragment[] found = {null};
        await(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof HomeLiveFragment && f.getView() != null) {
                    found[0] = (HomeLiveFragment) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Pages are told apart by the int "index" in their arguments, so each page of the given class
     * must carry arguments.
     */
    private static <T extends Fragment> T page(HomeLiveFragment tab, Class<T> type, int index)
            throws Exception {
        // An Object array holds the result because the lambda cannot assign a local and a generic
        // T array cannot be created.
        final Object[] found = {null};
        await(() -> {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null
                        && f.getArguments().getInt("index") == index) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** The list row that shows the live of that id, or null. */
    private static View row(LiveListFragment list, int liveId) {
        // Walks adapter items rather than child views, matching by the bean's id, so a live is
        // found whatever its position. shownRow then turns that position into a row view.
        ListView view = list.getListView();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            Object item = view.getAdapter().getItem(i);
            if (item instanceof LiveBean && ((LiveBean) item).id == liveId) {
                return shownRow(view, i);
            }
        }
        return null;
    }

    /**
     * True when any TextView in the tree shows exactly the given text, searched depth first.
     */
    private static boolean text(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (text(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
