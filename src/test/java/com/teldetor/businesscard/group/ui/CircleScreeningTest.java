/*
 * Tests the industry screenings for groups and for people. The group path goes CircleScreening,
 * then FilterByCircle, then CircleScreenResult; the people path starts from the contacts page and
 * goes through ContactsScreening, FilterByIndustry and ContactsScreenResult. Each next screen is
 * opened from the intent the previous one started. A picker's choice is passed back with
 * receiveResult, carrying its result code and intent. Found lists and loaded types are read from
 * private "mData" fields by reflection. resetChoice() stores the default 全部 choice in preferences
 * before tests that start a screening directly, because the screenings start from that saved
 * choice. One test seeds a cached type list that is longer than the server's list to check a tap
 * on a row that is about to disappear.
 */
package com.teldetor.businesscard.group.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.bean.UserBean;

import com.teldetor.businesscard.common.utils.PreferencesUtils;
import com.teldetor.businesscard.contacts.ContactsMain;
import com.teldetor.businesscard.contacts.ui.FilterByIndustry;
import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.group.bean.CircleFilterBean;
import com.teldetor.mobilecard.R;

import net.tsz.afinal.FinalDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * G39: find groups, or people, by industry (legacy screening): the industry picked from the
 * server's list narrows the groups or people found.
 */
public class CircleScreeningTest extends AppTest {

    private final GroupSteps mSteps = new GroupSteps(AppTest::await);

    @Before
    public void logIn() throws Exception {
        mSteps.logIn(GroupSteps.OWNER);
    }

    @After
    public void closeScreens() {
        mSteps.closeAll();
    }

    @Test
    public void thePickedIndustryFindsItsGroups() throws Exception {
        // Clears any choice saved by an earlier test, so the picker starts from 全部.
        resetChoice();
        final CircleScreening screening = mSteps.open(CircleScreening.class,
                new Intent().putExtra("cityname", ""));
        tap(screening.findViewById(R.id.industry_layout));
        Intent pick = shadowOf(screening).getNextStartedActivity();
        final FilterByCircle filter = mSteps.open(FilterByCircle.class, pick);
        final ListView parents = filter.findViewById(R.id.lv1);
        // Each poll runs the main looper 600 ms ahead, so delayed posts execute. The poll ends
        // once the three server types are loaded and the list has an adapter.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            List<?> data = ReflectionHelpers.getField(filter, "mData");
            return data != null && data.size() == 3 && parents.getAdapter() != null;
        });
        // 互联网, then 电子商务
        tapRow(parents, 1);
        ListView children = filter.findViewById(R.id.lv2);
        tapRow(children, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        // The filter's own result code and intent are delivered to the screening as if the picker
        // had returned.
        shadowOf(screening).receiveResult(pick, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());

        tap(screening.findViewById(R.id.submit));
        Intent search = shadowOf(screening).getNextStartedActivity();
        // The picked child type's id reaches the search intent as "childId".
        assertEquals("11", search.getStringExtra("childId"));
        final CircleScreenResult result = mSteps.open(CircleScreenResult.class, search);
        // The await polls this one list object, so it sees results only if the result screen fills
        // the list in place rather than replacing it.
        final List<?> found = ReflectionHelpers.getField(result, "mData");
        await(() -> found != null && !found.isEmpty());
        List<String> names = new ArrayList<>();
        for (Object group : found) {
            names.add((String) ReflectionHelpers.getField(group, "name"));
        }
        assertEquals(1, names.size());
        assertEquals("电商创业交流圈", names.get(0));
    }

    @Test
    public void aTypeOfALongerCachedListCanBeTappedAsTheServersListArrives() throws Exception {
        // the cache holds a fourth type, 金融, that the server's list no longer has
        FinalDb db = App.getAppLike().getDB();
        // The cache is cleared first, so it holds exactly the four seeded parents. Each has a 全部
        // child whose id is "all" plus the parent's id, such as "all3" for parent "3".
        db.deleteAll(CircleFilterBean.class);
        String[][] types = {{"100", "全部"}, {"1", "互联网"}, {"2", "教育培训"}, {"3", "金融"}};
        for (String[] type : types) {
            CircleFilterBean parent = new CircleFilterBean();
            parent.setTypeId(type[0]);
            parent.setTypeName(type[1]);
            db.save(parent);
            CircleFilterBean all = new CircleFilterBean();
            all.setTypeId("all" + type[0]);
            all.setTypeName("全部");
            all.setParentId(type[0]);
            db.save(all);
        }
        final FilterByCircle filter = mSteps.open(FilterByCircle.class, new Intent());
        ListView parents = filter.findViewById(R.id.lv1);
        // the server's three types have come, and 金融 is tapped within 500 ms
        awaitAnswers();
        // Row 3 is the cached fourth type, which the server's three-type list no longer has. It is
        // tapped after the answers arrive but before the 600 ms idle.
        tapRow(parents, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Three rows after the idle show that the server's list replaced the cached one and the
        // late tap did not stop that.
        assertEquals(3, parents.getAdapter().getCount());
    }

    @Test
    public void thePickedIndustryFindsItsPeople() throws Exception {
        // 全部人脉's 筛选: the list page saves the 全部 choice the screening starts from
        final ContactsMain contacts = mSteps.open(ContactsMain.class, new Intent());
        // The screening button only exists once the contacts page has built its content.
        await(() -> contacts.findViewById(R.id.tv_right) != null);
        // the list is the second page: a user opens its tab first
        View tab = find(contacts.getWindow().getDecorView(), "全部人脉");
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tap(tab);
        ViewPager pager = contacts.findViewById(R.id.viewpager);
        // Item 1 of the pager is the 全部人脉 page that holds the screening button.
        assertEquals(1, pager.getCurrentItem());
        // the pager slides to the page as it draws
        settle(pager);
        tap(contacts.findViewById(R.id.tv_right));
        final ContactsScreening screening = mSteps.open(ContactsScreening.class,
                shadowOf(contacts).getNextStartedActivity());
        tap(screening.findViewById(R.id.industry_layout));
        Intent pick = shadowOf(screening).getNextStartedActivity();
        assertEquals(FilterByIndustry.class.getName(), pick.getComponent().getClassName());
        final FilterByIndustry filter = mSteps.open(FilterByIndustry.class, pick);
        final ListView parents = filter.findViewById(R.id.lv1);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            List<?> data = ReflectionHelpers.getField(filter, "mData");
            return data != null && data.size() == 3 && parents.getAdapter() != null;
        });
        // IT/互联网, then 软件开发
        tapRow(parents, 1);
        ListView children = filter.findViewById(R.id.lv2);
        tapRow(children, 1);
        shadowOf(screening).receiveResult(pick, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // The industry text is the parent name and the child name, each followed by a space, hence
        // the trailing space.
        assertEquals("IT/互联网 软件开发 ",
                ((TextView) screening.findViewById(R.id.huixian_hangye)).getText().toString());

        tap(screening.findViewById(R.id.submit));
        Intent search = shadowOf(screening).getNextStartedActivity();
        final ContactsScreenResult result = mSteps.open(ContactsScreenResult.class, search);
        final List<?> found = ReflectionHelpers.getField(result, "mData");
        await(() -> !found.isEmpty());
        // After the first results appear, any pending answers are let through, so the count of one
        // is checked only once loading has stopped.
        awaitAnswers();
        assertEquals(1, found.size());
        assertEquals("李华", ((UserBean) found.get(0)).name);
    }

    @Test
    public void thePeopleScreeningOpensWithoutACity() throws Exception {
        resetChoice();
        final ContactsScreening screening = mSteps.open(ContactsScreening.class, new Intent());
        // Opened with no extras after the reset, the region reads 全部.
        assertEquals("全部", ((TextView) screening.findViewById(R.id.huixian_diqu)).getText().toString());
    }

    @Test
    public void newFiltersThatFindNobodyEmptyThePeopleFound() throws Exception {
        resetChoice();
        // 软件开发 finds 李华
        final ContactsScreenResult result = mSteps.open(ContactsScreenResult.class,
                new Intent().putExtra("childId", "1001"));
        final List<?> found = ReflectionHelpers.getField(result, "mData");
        await(() -> !found.isEmpty());
        awaitAnswers();
        // 筛选条件, then 电子商务, which no one's card is of
        tap(result.findViewById(R.id.screen_tv));
        Intent screening = shadowOf(result).getNextStartedActivity();
        // The screening's result comes back under request code 1010 with a new childId. The result
        // screen searches again and empties the same list in place when nobody matches.
        shadowOf(result).receiveResult(screening, 1010, new Intent().putExtra("childId", "1002"));
        awaitAnswers();
        assertEquals(0, found.size());
    }

    /** As the legacy lists' menus open the screenings: the saved choice reset to 全部. */
    private static void resetChoice() {
        // Writes the saved choice to preferences: parent 全部 at index 1, with empty ids, an empty
        // child name and a child index of -1.
        Context app = RuntimeEnvironment.getApplication();
        PreferencesUtils.putString(app, "mParentName", "全部");
        PreferencesUtils.putString(app, "mChildName", "");
        PreferencesUtils.putString(app, "mParentId", "");
        PreferencesUtils.putString(app, "mChildId", "");
        PreferencesUtils.putInt(app, "mParentIndex", 1);
        PreferencesUtils.putInt(app, "mChildIndex", -1);
    }
}
