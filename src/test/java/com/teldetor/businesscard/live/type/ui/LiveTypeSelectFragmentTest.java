/*
 * Drives a live from category to listing: setUp switches live categories on for the group and adds
 * one through AddType, then the test opens LiveSetting, picks that category in the form's sort
 * sheet and creates the live. It then checks the group's lives filtered by the category's id and
 * follows the group home's chip for it into PushLiveList. The helpers share no fields; they find
 * views and fragments on the screens passed to them.
 */
package com.teldetor.businesscard.live.type.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.teldetor.businesscard.common.bean.TypeBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.main.ui.GroupDetailActivity;
import com.teldetor.businesscard.live.LiveTest;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.main.ui.adapter.LiveListAdapter;
import com.teldetor.businesscard.live.ui.LiveCreate;
import com.teldetor.businesscard.live.ui.LiveSetting;
import com.teldetor.businesscard.live.ui.PushLiveList;
import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * L12: a new live is put into a category from LiveSetting's 分类 sheet; the group's list filtered
 * by that category shows it, and so does the group home's live tab through its category chip.
 */
public class LiveTypeSelectFragmentTest extends LiveTest {

    @Before
    public void setUp() throws Exception {
        logInWithGroup();
        GroupDaoImpl groups = new GroupDaoImpl();
        GroupProfileBean group = groups.findGroupById(GROUP_ID);
        // The stored profile is changed and saved before any screen in this class is built.
        group.auth.liveTypeAuth = 1;
        groups.saveOrUpdate(group);
        // A manager made a category (as 管理分类 → 添加分类 does).
        addType("访谈");
    }

    @Test
    public void liveCreatedInACategoryIsListedUnderIt() throws Exception {
        final LiveSetting setting = Robolectric.buildActivity(LiveSetting.class, videoLive())
                .setup().get();
        // The loop keeps the last LiveCreate whose getType() is 1; if none is found, form stays
        // null and the tap below throws.
        LiveCreate form = null;
        for (Fragment fragment : setting.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LiveCreate && ((LiveCreate) fragment).getType() == 1) {
                form = (LiveCreate) fragment;
            }
        }
        tap(form.getView().findViewById(R.id.layout_live_sort));
        // Both checks are needed because the sheet can be in the fragment manager before its view
        // is made.
        await(() -> sheet(setting) != null && sheet(setting).getView() != null);
        LiveTypeSelectFragment sheet = sheet(setting);
        // The sort list's first child is a container whose first child is the ListView of
        // top-level categories.
        ViewGroup menu = (ViewGroup) ((ViewGroup) sheet.getView().findViewById(R.id.sort_listview))
                .getChildAt(0);
        ListView parents = (ListView) menu.getChildAt(0);
        TypeBean interview = (TypeBean) parents.getAdapter().getItem(0);
        assertEquals("访谈", interview.name);
        // Turns adapter position 0 into a child index: with first visible position 0 this is child
        // 0.
        tap(parents.getChildAt(0 - parents.getFirstVisiblePosition()));
        tap(sheet.getView().findViewById(R.id.btn_save));
        // checkedIds holds the chosen ids as text, so an id of 5 reads "5".
        assertEquals(String.valueOf(interview.id), form.checkedIds);

        tap(setting.findViewById(R.id.text_create));
        await(() -> shadowOf(setting).peekNextStartedActivity() != null);
        int liveId = ((LiveBean) shadowOf(setting).getNextStartedActivity()
                .getParcelableExtra("liveBean")).id;
        List<LiveBean> inCategory = groupLives(interview.id);
        assertEquals(1, inCategory.size());
        assertEquals(liveId, inCategory.get(0).id);
        // An id 1000 past the chosen one must list nothing, so the single result above comes from
        // the filter rather than from every live of the group.
        assertTrue(groupLives(interview.id + 1000).isEmpty());

        // the group home's live tab offers a chip for each category; 访谈's lists its live
        addType("讲座");
        // The second category gives the tab a chip that only appears once categories are loaded,
        // which the await on 讲座 waits for.
        GroupDetailActivity home = Robolectric.buildActivity(GroupDetailActivity.class,
                new Intent().putExtra("extra_id", GROUP_ID)).setup().get();
        final RecyclerView tab = home.findViewById(R.id.layout_pager)
                .findViewById(com.teldetor.library.zm.R.id.layout_recycler);
        await(() -> shown(tab, "讲座") != null);
        tap(shown(tab, "访谈"));
        Intent toList = shadowOf(home).getNextStartedActivity();
        assertEquals(PushLiveList.class.getName(), toList.getComponent().getClassName());
        // getLongExtra returns 0 when the extra is absent, which cannot equal a real category id
        // here.
        assertEquals(interview.id, toList.getLongExtra("mTypeId", 0));
        PushLiveList list = Robolectric.buildActivity(PushLiveList.class, toList).setup().get();
        final RecyclerView lives = list.findViewById(com.teldetor.library.zm.R.id.layout_recycler);
        // The adapter fills only after the list's request answers, so the assertion waits for
        // data.
        await(() -> !((LiveListAdapter) lives.getAdapter()).getData().isEmpty());
        assertEquals(liveId, ((LiveListAdapter) lives.getAdapter()).getData().get(0).id);
    }

    /** The view under list (laid out) that shows text, or null. */
    private static View shown(RecyclerView list, String text) {
        // measure(0, 0) passes unspecified size specs; the tall layout then gives every row a
        // place so find can reach off-screen chips.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        return find(list, text);
    }

    /** Adds a category to the group as 管理分类 → 添加分类 does. */
    private static void addType(String name) throws Exception {
        // extra_string carries the label with its leading spaces, as the add row shows it.
        final AddType add = Robolectric.buildActivity(AddType.class, new Intent(
                RuntimeEnvironment.getApplication(), AddType.class).putExtra("extra_boolean", true)
                .putExtra("circleId", GROUP_ID).putExtra("extra_string", "   添加分类"))
                .setup().get();
        ((EditText) add.findViewById(R.id.edit)).setText(name);
        tap(add.findViewById(R.id.right_button));
        // AddType finishes only once the save has been answered, so the category exists after
        // this.
        await(add::isFinishing);
    }

    private static LiveTypeSelectFragment sheet(LiveSetting setting) {
        for (Fragment fragment : setting.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LiveTypeSelectFragment) {
                return (LiveTypeSelectFragment) fragment;
            }
        }
        // Null while the sheet is not yet added; callers poll until it appears.
        return null;
    }
}
