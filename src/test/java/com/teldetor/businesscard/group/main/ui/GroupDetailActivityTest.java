package com.teldetor.businesscard.group.main.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.group.main.bean.WatermarkBean;
import com.teldetor.businesscard.group.main.provider.impl.WatermarkDaoImpl;
import com.teldetor.businesscard.group.ui.EditGroupDataActivity;
import com.teldetor.businesscard.im.ui.ChatGroup;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import server.RankingApi;
import testing.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G1: open a group's home page (with its logo); G2: join it (a group anyone may join); the home
 * as its group's creator.
 */
public class GroupDetailActivityTest extends AppTest {

    /** The seeded group (stubs/server/seed-group.json) anyone may join. */
    private static final String OPEN_GROUP = "900001";

    /** Screens opened, destroyed after each test so that none still hears the app's RxBus. */
    private final List<ActivityController<?>> mOpened = new ArrayList<>();
    private final GroupSteps mSteps = new GroupSteps(AppTest::await);

    @After
    public void closeScreens() {
        // the group home's pages may still have answers on the way
        awaitAnswers();
        for (ActivityController<?> screen : mOpened) {
            screen.pause().stop().destroy();
        }
        mSteps.closeAll();
    }

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
    }

    private GroupDetailActivity open(String id) throws Exception {
        return open(new Intent().putExtra("extra_id", id));
    }

    private GroupDetailActivity open(Intent intent) throws Exception {
        ActivityController<GroupDetailActivity> screen =
                Robolectric.buildActivity(GroupDetailActivity.class, intent).setup();
        mOpened.add(screen);
        final GroupDetailActivity detail = screen.get();
        await(() -> "创业者交流社群".contentEquals(
                ((TextView) detail.findViewById(R.id.tv_action_bar_title)).getText()));
        return detail;
    }

    @Test
    public void openGroupShowsItsNameLogoAndJoinForNonMembers() throws Exception {
        final GroupDetailActivity detail = open(OPEN_GROUP);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_join).getVisibility());
        // the seeded logo at the logo size (assets/image_size/server_size.properties)
        await(() -> showsPicture(detail.getWindow().getDecorView(),
                "https://gcs.cardapp.example/api/upload/files/seed/group-900001.png_r200x200"));
        // the group's promoted product over its pages: its picture's placeholder, the countdown's
        // numbers and units, its buyers beside its name, whole
        final View banner = detail.findViewById(R.id.layout_banner);
        await(() -> banner.isShown() && find(banner, "创业者年会门票") != null);
        settle(banner);
        assertTrue(((GYImageView) banner.findViewById(R.id.iv_bannner_icon)).getHierarchy().hasPlaceholderImage());
        assertEquals("00", ((TextView) banner.findViewById(R.id.day)).getText().toString());
        for (View part : new View[]{banner.findViewById(R.id.day), find(banner, "天"), find(banner, "秒")}) {
            assertTrue(part.getGlobalVisibleRect(new Rect()));
        }
        TextView buyers = banner.findViewById(R.id.tv_buy_num);
        assertEquals("3", buyers.getText().toString());
        Rect shown = new Rect();
        assertTrue(buyers.getGlobalVisibleRect(shown) && shown.height() >= buyers.getLineHeight());
    }

    /** S2: a group opened from a member's shared link reports the share for the ranking. */
    @Test
    public void aGroupOpenedFromAShareReportsTheSharer() throws Exception {
        open(new Intent().putExtra("extra_id", OPEN_GROUP).putExtra("parentId", "10086"));
        await(() -> !RankingApi.elements(OPEN_GROUP).isEmpty());
        assertEquals("10086", RankingApi.elements(OPEN_GROUP).get(0).getString("parentId"));
    }

    @Test
    public void joinMakesTheUserAMember() throws Exception {
        final GroupDetailActivity detail = open(OPEN_GROUP);
        tap(detail.findViewById(R.id.tv_join));
        await(() -> detail.findViewById(R.id.tv_join).getVisibility() != View.VISIBLE);

        // opened again, the backend answers the user's role as a member
        final GroupDetailActivity again = open(OPEN_GROUP);
        await(() -> again.findViewById(R.id.tv_join).getVisibility() != View.VISIBLE);
    }

    /** The creator's home keeps the group's live watermark, found again by the group's id. */
    @Test
    public void theCreatorsHomeKeepsTheWatermarkByTheGroupsId() throws Exception {
        final String id = mSteps.createGroup("水印社群");
        mSteps.openHome(id);
        await(() -> new WatermarkDaoImpl().findById(id) != null);
        assertEquals(1, ((WatermarkBean) new WatermarkDaoImpl().findById(id)).type);
    }

    /**
     * As its creator, the home shows 返回, the group's name, 聊天, 管理, 编辑 (on the header's second
     * page, the intro, which a new group hasn't written yet) and the tabs, each inside the window
     * with a size, and a finger's tap on each does its job.
     */
    @Test
    public void theCreatorReachesTheHomesControls() throws Exception {
        String id = mSteps.createGroup("手指测试社群");
        final GroupDetailActivity home = mSteps.openHome(id);
        awaitAnswers();
        TextView title = home.findViewById(R.id.tv_action_bar_title);
        assertEquals("手指测试社群", title.getText().toString());
        assertTrue(title.isShown() && title.getWidth() > 0 && title.getHeight() > 0
                && title.getGlobalVisibleRect(new Rect()));

        tap(home.findViewById(R.id.layout_group_chat));
        assertEquals(ChatGroup.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tap(home.findViewById(R.id.layout_group_manage));
        assertEquals(GroupManagerActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // the header's intro, a swipe away
        ((ViewPager) home.findViewById(R.id.pager_group_header)).setCurrentItem(1, false);
        tap(home.findViewById(R.id.layout_group_edit));
        assertEquals(EditGroupDataActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        ViewPager pages = home.findViewById(R.id.layout_pager);
        tap(find(home.findViewById(R.id.layout_tabs), "文章"));
        assertEquals(2, pages.getCurrentItem());
        tap(find(home.findViewById(R.id.layout_tabs), "直播"));
        assertEquals(0, pages.getCurrentItem());

        tap(home.findViewById(R.id.btn_back));
        assertTrue(home.isFinishing());
    }
}
