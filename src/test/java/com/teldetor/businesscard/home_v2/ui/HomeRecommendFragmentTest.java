/*
 * Tests the recommended-lives tab of the second home. A user with no saved category sees the
 * subscribe screen as a child fragment, picks two categories and commits; the test then reads the
 * saved list back from the backend and waits for the tabs and the live to appear. A user whose
 * categories were saved beforehand opens the manager dialog, changes one pick for another, and the
 * dialog closes once the change is saved. Fragments are looked up through fragment managers, and
 * list rows are found by scrolling through each row in turn.
 */
package com.teldetor.businesscard.home_v2.ui;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.library.recycler.widget.RefreshRecyclerView;
import com.teldetor.mobilecard.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * H11: the second home's recommended lives: with no category subscribed the categories are
 * offered; the ones picked are saved at the backend and the lives of the first one are listed.
 */
public class HomeRecommendFragmentTest extends LiveTest {

    @Test
    public void pickedCategoriesAreSavedAndListed() throws Exception {
        logInWithGroup();
        LiveBean live = liveOf(startVideoLive());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeRecommendFragment recommend = fragment(home, HomeRecommendFragment.class);
        // The subscribe screen is a child of the recommend fragment, so it is waited for in that
        // fragment's child manager.
        SubscribeTypesFragment subscribe = await(recommend, SubscribeTypesFragment.class);
        RecyclerView types = subscribe.getView().findViewById(R.id.layout_recycler);
        await(() -> row(types, "教育") != null);
        // nothing picked: saving is off
        assertEquals(false, subscribe.getView().findViewById(R.id.layout_commit).isClickable());
        tap(row(types, "推荐"));
        tap(row(types, "教育"));
        tap(subscribe.getView().findViewById(R.id.layout_commit));

        // Saving reaches the backend asynchronously; the assertions then expect the two categories
        // back in the order they were tapped.
        await(() -> saved().length() == 2);
        assertEquals("推荐", saved().getJSONObject(0).getString("typeName"));
        assertEquals("教育", saved().getJSONObject(1).getString("typeName"));
        // the subscribe screen gives way to the tabs and the lives of 推荐
        RecyclerView lives = ((RefreshRecyclerView) recommend.getView()
                .findViewById(R.id.layout_refresh_recycler)).getRecyclerView();
        await(() -> row(lives, live.title) != null);
        assertEquals(View.VISIBLE, recommend.getView().findViewById(R.id.layout_tabs).getVisibility());
        // Once saved, the subscribe fragment is removed from the recommend fragment's children.
        assertNull(find(recommend, SubscribeTypesFragment.class));
    }

    @Test
    public void managerChangesTheSubscribedCategories() throws Exception {
        logIn("13800000003");
        // subscribed before, as the subscribe screen sends it
        backend("POST", "api/zm/w/live/type/personal_type", "token=" + UserUtil.getToken()
                + "&typeIds=102,103");
        // The categories were saved before home opens, so the tab loads them and shows the manager
        // button instead of the subscribe screen.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeRecommendFragment recommend = fragment(home, HomeRecommendFragment.class);
        View manager = recommend.getView().findViewById(R.id.img_type_manager);
        await(() -> manager.getVisibility() == View.VISIBLE);
        tap(manager);
        // Two levels of nesting: the manager dialog is a child of the recommend fragment, and the
        // subscribe screen is a child of the dialog.
        TypeManagerFragment dialog = await(recommend, TypeManagerFragment.class);
        SubscribeTypesFragment subscribe = await(dialog, SubscribeTypesFragment.class);
        RecyclerView types = subscribe.getView().findViewById(R.id.layout_recycler);
        await(() -> row(types, "财经") != null);
        // 推荐 and 教育 come checked; 教育 off, 财经 on
        tap(row(types, "教育"));
        tap(row(types, "财经"));
        tap(subscribe.getView().findViewById(R.id.layout_commit));

        // With 教育 turned off and 财经 turned on, two categories remain and 财经 is expected second.
        await(() -> saved().length() == 2 && "财经".equals(saved().getJSONObject(1).getString("typeName")));
        await(() -> find(recommend, TypeManagerFragment.class) == null);
    }

    /** My categories as the backend keeps them. */
    private static JSONArray saved() throws Exception {
        // Reads the current user's categories straight from the backend with their token and
        // returns the result array.
        return backend("GET", "api/zm/live/type/personal_type", "token=" + UserUtil.getToken())
                .getJSONArray("result");
    }

    /**
     * Idles the main looper first so pending fragment transactions are committed, then returns the
     * first fragment of the type in the activity's manager, or null.
     */
    private static <T extends Fragment> T fragment(HomeActivity home, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Waits for both the fragment and its view, because every caller calls getView() on the result
     * straight away.
     */
    private static <T extends Fragment> T await(Fragment parent, Class<T> type) throws Exception {
        await(() -> find(parent, type) != null && find(parent, type).getView() != null);
        return find(parent, type);
    }

    /**
     * Looks only at direct children of parent; a fragment nested deeper needs its own parent
     * passed in.
     */
    private static <T extends Fragment> T find(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The row that shows text, or null: the list is scrolled to each row in turn, as a user looks. */
    private static View row(RecyclerView list, String text) {
        // The adapter is checked again on each step, so a list without an adapter or with no items
        // returns null at once; scrolling then idling lets the row be laid out and bound, without
        // which the holder lookup returns null for rows off screen.
        for (int position = 0; list.getAdapter() != null && position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder != null && find(holder.itemView, text) != null) {
                return holder.itemView;
            }
        }
        return null;
    }
}
