/*
 * Opens the community list's second tab, waits for the industry rows, and taps the 全部 choice
 * inside the first row. The started intent is used to build CircleTypeList, and the test checks
 * that its groups span several industries and include one with none.
 */
package com.teldetor.businesscard.discovery.circle;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.mobilecard.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 社群列表's 分类: the server's industries, each a row of its choices; a choice lists its groups.
 */
public class CircleListTest extends AppTest {

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
    }

    @Test
    public void allOfAllListsEveryGroup() throws Exception {
        CircleList circles = Robolectric.buildActivity(CircleList.class).setup().get();
        tap(circles.findViewById(R.id.tv_tab2));
        // The tab tap changes the pager. Settling lets the page's list exist before it is looked
        // up.
        settle(circles.mPager);
        ListView types = circles.findViewById(R.id.mlist);
        // The industry rows come from the server, so the test waits for the adapter to have any.
        await(() -> types.getAdapter().getCount() > 0);
        // the seed's first industry, 全部, and its one choice 全部
        View all = shownRow(types, 0);
        assertEquals("全部", ((TextView) all.findViewById(R.id.mTitle)).getText().toString());
        // The choice is searched only inside the first row's grid, so a 全部 elsewhere on screen is
        // not tapped.
        tap(find(all.findViewById(R.id.mLayoutGridView), "全部"));
        Intent opened = shadowOf(circles).getNextStartedActivity();
        // The intent from the tap is passed on, so CircleTypeList loads the group list for that
        // choice.
        CircleTypeList list = Robolectric.buildActivity(CircleTypeList.class, opened).setup().get();
        awaitAnswers();
        List<String> names = new ArrayList<>();
        for (ModelCircle group : list.data) {
            names.add(group.getName());
        }
        // groups of either industry and of none
        assertTrue(names.toString(), names.contains("电商创业交流圈") && names.contains("职业培训讲师圈")
                && names.contains("创业者交流社群"));
    }
}
